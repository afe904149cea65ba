/*
 * Opens each secondary screen the way a player would: it taps the screen's button on the home
 * screen, builds the activity from the intent the home screen started, and checks what it shows
 * against server's data. The pending withdrawals list is refreshed with a simulated pull gesture.
 * The QR test closes a screen while server.hold keeps its answer back, then releases the hold so
 * the answer arrives after the screen is gone.
 */
package com.open.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.open.pk.halper.UpdateFirebase;
import com.open.pk.model.UserModule;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** The screens reached from the home screen. */
public class ScreensTest extends AppTest {

    /** Opens the home screen, waits for the backend's texts, and taps one of its buttons. */
    <T extends Activity> T openFromHome(int button, Class<T> screen) {
        Home_Activity home = launchHome();
        // Waiting for the notice text means the home screen has had its answers before the button
        // is tapped.
        idleUntil(() -> !text(home, R.id.homepage).isEmpty());
        home.findViewById(button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Robolectric does not start the next activity itself, so it is built here from the
        // captured intent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Pulls the list down as a finger would. Robolectric doesn't draw, so the spinner's animation,
     * whose end calls the refresh listener, never ends: the listener is called as that end would.
     */
    static void pull(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        // The finger goes down 10 pixels from the top, in the middle of the width, then moves down
        // 50 pixels at a time over twenty moves to 1000 and lifts there. That is far enough for
        // the layout to be refreshing.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 50; y <= 1000; y += 50) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 1000, 0));
        assertTrue(swipe.isRefreshing());
        // mListener is private, so reflection is used to read it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void listsPendingWithdrawalsAndRefreshes() throws Exception {
        signInSeededPlayer();
        PendingActivity pending = openFromHome(R.id.pending, PendingActivity.class);
        RecyclerView list = pending.findViewById(R.id.pending_list);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // Each row shows date, amount and status, newest first.
        assertEquals(Arrays.asList("2026-12-10 200 pending", "2026-12-01 100 approved"), rows(list));

        Map<String, String> third = new HashMap<>();
        third.put("user_id", "1");
        third.put("date", "2026-12-15");
        third.put("amount", "300");
        third.put("status", "pending");
        server.data.withdrawals.add(third);
        // A third withdrawal added on the backend appears only after the pull reloads the list.
        pull(pending.findViewById(R.id.swipe));
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // The extra idle after the count reaches 3 lets the list bind the new row before its rows
        // are read.
        idle();
        assertEquals(3, rows(list).size());

        // Player 2 has no withdrawals, so a fresh screen shows the "No data found" toast.
        context.getSharedPreferences("id", Context.MODE_PRIVATE).edit().putString("id", "2").apply();
        Robolectric.buildActivity(PendingActivity.class).setup();
        idleUntil(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsThePaymentQrCode() {
        signInSeededPlayer();
        QrActivity qr = openFromHome(R.id.qr, QrActivity.class);
        // The QR image is set once the backend's answer arrives.
        idleUntil(() -> ((ImageView) qr.findViewById(R.id.qr_image)).getDrawable() != null);

        // Closed before the answer comes: the dialog goes with it and the late answer is dropped.
        server.hold = new CountDownLatch(1);
        ActivityController<QrActivity> closed = Robolectric.buildActivity(QrActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Destroying the screen must dismiss its loading dialog. Releasing the hold afterwards
        // sends the answer to a screen that no longer exists, and the test passes if nothing
        // throws.
        closed.pause().stop().destroy();
        assertFalse(loading.isShowing());
        server.hold.countDown();
        idleFor(1000);
    }

    @Test
    public void sharesTheReferralCode() {
        signInSeededPlayer();
        Share_Earn_Activty share = openFromHome(R.id.share_earn, Share_Earn_Activty.class);
        // The share screen shows the backend's "tc" setting as its text.
        assertEquals(server.data.settings.get("tc"), text(share, R.id.tc));
        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text, wrapped in a chooser intent, carries the seeded player's referral code.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("482913"));
    }

    @Test
    public void showsTheTerms() {
        signInSeededPlayer();
        TermCondition_Activity terms = openFromHome(R.id.terms, TermCondition_Activity.class);
        assertEquals(server.data.settings.get("terms"), text(terms, R.id.term));
    }

    @Test
    public void showsTheProfileAndSavesAccountDetails() {
        signInSeededPlayer();
        UserModule user = new UserModule();
        user.setName("Ravi");
        user.setPhone("+919000000001");
        user.setCommission("90");
        // The Firebase user node is written before the profile opens, and the profile fills its
        // fields from that node.
        UpdateFirebase.getUser(FirebaseAuth.getInstance().getCurrentUser().getUid()).setValue(user);
        Register_Activity profile = openFromHome(R.id.profile, Register_Activity.class);
        idle();
        assertEquals("Ravi", text(profile, R.id.f_name));
        assertEquals("+919000000001", text(profile, R.id.mob));
        // The commission appears in the l_name field.
        assertEquals("90", text(profile, R.id.l_name));

        EditText confirm = profile.findViewById(R.id.c_account_number);
        ((EditText) profile.findViewById(R.id.account_number)).setText("123456");
        confirm.setText("123457");
        // Account numbers that don't match are refused with an error on the confirm field.
        profile.findViewById(R.id.save_account_detail).performClick();
        assertEquals("Account Number should be same.", confirm.getError().toString());
        confirm.setText("123456");
        profile.findViewById(R.id.save_account_detail).performClick();
        assertEquals("Saved Successful", ShadowToast.getTextOfLatestToast());

        // A freshly built profile screen shows the saved account number in both fields.
        Register_Activity reopened = Robolectric.buildActivity(Register_Activity.class).setup().get();
        assertEquals("123456", text(reopened, R.id.account_number));
        assertEquals("123456", text(reopened, R.id.c_account_number));
    }
}
