package com.open.pk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs each test against a fresh stand-in backend on the port of R.string.base_url, with the
 * device's time automatic, as the game screens require.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static int mobiles = 0;
    protected BackendServer server;
    protected Context context = RuntimeEnvironment.getApplication();
    private final List<ActivityController<Home_Activity>> homes = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(Uri.parse(context.getString(R.string.base_url)).getPort());
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1);
    }

    @After
    public void stopBackend() {
        for (ActivityController<Home_Activity> home : homes) {
            home.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Opens the home screen. It is closed after the test, so that its refresh timer can't fire
     * into a later test.
     */
    protected Home_Activity launchHome() {
        ActivityController<Home_Activity> home = Robolectric.buildActivity(Home_Activity.class).setup();
        homes.add(home);
        return home.get();
    }

    /** Signs in as the seeded player, as a registration on this device would have left it. */
    protected void signInSeededPlayer() {
        context.getSharedPreferences("id", Context.MODE_PRIVATE).edit().putString("id", "1").putString("name", "Ravi")
                .putString("mob", "9000000001").putString("sharecode", "482913").putString("referralcode", "").apply();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("+91900000" + (1000 + ++mobiles) + "@gmail.com", "ravi123");
        idle();
    }

    /** Runs the main looper until the condition holds, while the backend answers on its threads. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for a while, so that answers the backend lets go late get in. */
    protected static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the rows a list shows, each row's texts joined by a space. */
    protected static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" ", texts(list.getChildAt(i))));
        }
        return rows;
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
