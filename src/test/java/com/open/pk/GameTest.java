/*
 * Drives the betting screen end to end for the jodi, haruf, crossing and no-to-no forms, and for
 * the refusals, inside a Robolectric run against the test backend held in server. Each test enters
 * through openGame, which signs in the seeded player, opens the home screen, taps a game button
 * and then the first listed game, and builds Game_Activity from the intent the home screen
 * started. Amounts are typed with bet or straight into the form fields. playAndConfirm then plays,
 * checks the confirm popup against a wallet of 500, confirms and returns the history rows. Because
 * of that fixed 500, a test that changes the wallet puts it back before calling playAndConfirm.
 */
package com.open.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.open.pk.halper.UpdateFirebase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** Bets of the four kinds, from the home screen's game buttons to the play history. */
public class GameTest extends AppTest {
    /**
     * Kept as a field so playsJodi can drive the activity through a stop and restart after
     * openGame returns it.
     */
    ActivityController<Game_Activity> controller;

    /** Opens the open game ("Day Game") from the home screen with the given game button. */
    Game_Activity openGame(int button) {
        signInSeededPlayer();
        Home_Activity home = launchHome();
        RecyclerView games = home.findViewById(R.id.game_recy);
        idleUntil(() -> games.getAdapter() != null);
        home.findViewById(button).performClick();
        rows(games);
        games.getChildAt(0).performClick();
        // Robolectric does not launch the next activity by itself, so the started intent is taken
        // from the home screen's shadow and built here. setup runs the activity through create,
        // start and resume.
        controller = Robolectric.buildActivity(Game_Activity.class, shadowOf(home).getNextStartedActivity()).setup();
        Game_Activity game = controller.get();
        // Returning only once game.dialog has closed keeps the following clicks from landing while
        // it still covers the screen.
        idleUntil(() -> !game.dialog.isShowing());
        return game;
    }

    /** Types an amount into the grid cell of a number. */
    static void bet(RecyclerView grid, String number, String amount) {
        for (String row : rows(grid)) {
            // Rows are matched on the number followed by a space, so "3" finds the row for 3 and
            // not a row such as 30 that merely begins with 3.
            if (row.startsWith(number + " ")) {
                ((EditText) grid.getChildAt(rows(grid).indexOf(row)).findViewById(R.id.amount)).setText(amount);
                return;
            }
        }
        // An absent number fails the test at once instead of leaving the amount untyped.
        throw new AssertionError("no cell " + number);
    }

    /** Plays, checks the confirm popup, confirms, and gives the history rows that follow. */
    List<String> playAndConfirm(Game_Activity game, String bid) {
        game.findViewById(R.id.play).performClick();
        // The wait also requires view_bal, so an earlier dialog without that view is not mistaken
        // for the confirm popup.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.view_bal) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Your Balance is : 500/-", ((TextView) popup.findViewById(R.id.view_bal)).getText().toString());
        assertEquals("Bid Amount is : " + bid + "/-", ((TextView) popup.findViewById(R.id.view_bid_amount)).getText().toString());
        popup.findViewById(R.id.confirm_button).performClick();
        idleUntil(() -> game.findViewById(R.id.recy) != null && ((RecyclerView) game.findViewById(R.id.recy)).getAdapter() != null);
        // The wallet must drop by exactly the bid: a bid of "30" leaves "470" for the seeded
        // player.
        assertEquals(String.valueOf(500 - Integer.parseInt(bid)), server.data.players.get(0).get("wallet"));
        return rows(game.findViewById(R.id.recy));
    }

    @Test
    public void playsJodi() {
        Game_Activity game = openGame(R.id.p_jodi);
        bet(game.findViewById(R.id.game_recy), "05", "10");
        // The screen is stopped and restarted between the two bets, so a total of 30 shows that
        // the 10 typed on 05 survived the cycle.
        controller.pause().stop().restart().start().resume();
        bet(game.findViewById(R.id.game_recy), "42", "20");
        assertEquals("30", text(game, R.id.total));
        // Each row reads game, number, two Yes/No flags, amount and winnings. Jodi pays 90 times,
        // so 10 wins 900 and 20 wins 1800. The rows are compared as sets, so their order is not
        // checked.
        assertEquals(new HashSet<>(Arrays.asList("Day Game 05 No No 10 900", "Day Game 42 No No 20 1800")),
                new HashSet<>(playAndConfirm(game, "30")));
    }

    @Test
    public void letsABetBeTriedAgainWhenItCouldNotBeSent() throws Exception {
        Game_Activity game = openGame(R.id.p_jodi);
        bet(game.findViewById(R.id.game_recy), "05", "10");
        // Reflection clears FirebaseAuth's private currentUser so the play is tried with nobody
        // signed in. The saved user is put back afterwards.
        Field signedIn = FirebaseAuth.class.getDeclaredField("currentUser");
        signedIn.setAccessible(true);
        Object user = signedIn.get(FirebaseAuth.getInstance());
        signedIn.set(FirebaseAuth.getInstance(), null);
        game.findViewById(R.id.play).performClick();
        idle();
        // The failed send must leave the dialog closed, since the retry below clicks play on the
        // same screen.
        assertFalse(game.dialog.isShowing());
        signedIn.set(FirebaseAuth.getInstance(), user);

        // A wallet of 5 on the backend makes the confirmed bid of 10 fail there, and no bet may be
        // stored.
        server.data.players.get(0).put("wallet", "5");
        game.findViewById(R.id.play).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        idleUntil(() -> !game.dialog.isShowing());
        assertEquals(0, server.data.bets.size());
        // Restoring 500 lets the same screen, with the same 10 still typed, send the bet
        // successfully.
        server.data.players.get(0).put("wallet", "500");
        assertEquals(Collections.singletonList("Day Game 05 No No 10 900"), playAndConfirm(game, "10"));
    }

    @Test
    public void showsTheDayBeforeJustAfterMidnightForAGameOfTheEarlyMorningRule() {
        // The default zone is global to the JVM, so it is saved here and put back in finally to
        // keep the change out of later tests.
        TimeZone zone = TimeZone.getDefault();
        ZonedDateTime utc = ZonedDateTime.now(ZoneOffset.UTC);
        // Chooses a zone offset that makes the local time 00:30 now. At 10:00 UTC, 30 - 600 = -570
        // and floorMod gives 870. Since that exceeds 720, the offset becomes -570 minutes and
        // local time reads 00:30. Offsets stay within twelve hours either side.
        int minutes = Math.floorMod(30 - utc.getHour() * 60 - utc.getMinute(), 1440);
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((minutes > 720 ? minutes - 1440 : minutes) * 60)));
        try {
            // Setting "1" on the first seeded game selects the early-morning rule the test is
            // named for.
            server.data.games.get(0).put("setting", "1");
            Game_Activity game = openGame(R.id.p_jodi);
            bet(game.findViewById(R.id.game_recy), "05", "10");
            // Under this rule the play still succeeds, but the history comes back empty and the
            // screen's date reads the day before.
            assertEquals(Collections.emptyList(), playAndConfirm(game, "10"));
            assertEquals(LocalDate.now().minusDays(1).toString(), text(game, R.id.date));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void playsHaruf() {
        Game_Activity game = openGame(R.id.p_haruf);
        // Haruf has two grids: a bet in andr_recy sets the first flag to Yes, and one in bhr_recy
        // sets the second.
        bet(game.findViewById(R.id.andr_recy), "3", "10");
        bet(game.findViewById(R.id.bhr_recy), "7", "5");
        assertEquals("15", text(game, R.id.total));
        // Haruf pays 9 times, so 10 wins 90 and 5 wins 45.
        assertEquals(new HashSet<>(Arrays.asList("Day Game 3 Yes No 10 90", "Day Game 7 No Yes 5 45")),
                new HashSet<>(playAndConfirm(game, "15")));
    }

    @Test
    public void playsCrossing() {
        Game_Activity game = openGame(R.id.p_cross);
        game.findViewById(R.id.add_btn).performClick();
        // Tapping add with the fields empty only shows the "Add Money" toast.
        assertEquals("Add Money", ShadowToast.getTextOfLatestToast());
        ((EditText) game.findViewById(R.id.first)).setText("112");
        ((EditText) game.findViewById(R.id.sec)).setText("34");
        ((EditText) game.findViewById(R.id.amnt)).setText("10");
        // Three first digits times two second digits give six rows.
        game.findViewById(R.id.add_btn).performClick();
        RecyclerView rows = game.findViewById(R.id.cross_rcy);
        assertEquals(6, rows(rows).size());
        // After the jodi button the list holds the four distinct pairs, because the repeated 1 in
        // "112" adds no new pair. Each pair costs 10, so the total is 40.
        game.findViewById(R.id.jodi).performClick();
        assertEquals(new HashSet<>(Arrays.asList("13 10 Delete", "14 10 Delete", "23 10 Delete", "24 10 Delete")),
                new HashSet<>(rows(rows)));
        assertEquals("40", text(game, R.id.total));
        // Deleting 14 must remove just that row and lower the total by its 10, to 30.
        rows.getChildAt(rows(rows).indexOf("14 10 Delete")).findViewById(R.id.delete).performClick();
        assertEquals(new HashSet<>(Arrays.asList("13 10 Delete", "23 10 Delete", "24 10 Delete")), new HashSet<>(rows(rows)));
        assertEquals("30", text(game, R.id.total));
        assertEquals(new HashSet<>(Arrays.asList("Day Game 13 No No 10 900", "Day Game 23 No No 10 900", "Day Game 24 No No 10 900")),
                new HashSet<>(playAndConfirm(game, "30")));
    }

    @Test
    public void playsNoToNo() {
        Game_Activity game = openGame(R.id.p_no_no);
        ((EditText) game.findViewById(R.id.no_sec)).setText("9");
        ((EditText) game.findViewById(R.id.no_amt)).setText("10");
        game.findViewById(R.id.no_add_btn).performClick();
        // Without a first number, the add is refused with this toast.
        assertEquals("Please enter number.", ShadowToast.getTextOfLatestToast());
        ((EditText) game.findViewById(R.id.no_fst)).setText("5");
        game.findViewById(R.id.no_add_btn).performClick();
        // Going from 5 to 9 gives five two-digit numbers, 05 through 09, each at 10, for a total
        // of 50. Here the order is checked.
        assertEquals(Arrays.asList("05 10 Delete", "06 10 Delete", "07 10 Delete", "08 10 Delete", "09 10 Delete"),
                rows(game.findViewById(R.id.no_to_no_rcy)));
        assertEquals("50", text(game, R.id.total));
        assertEquals(5, playAndConfirm(game, "50").size());
    }

    @Test
    public void refusesAShortBalanceAClockSetByHandAndAnOldVersion() {
        Game_Activity game = openGame(R.id.p_jodi);
        // 600 exceeds the seeded 500, so the confirm must be refused by a toast, with the wallet
        // and the bet list left as they were.
        bet(game.findViewById(R.id.game_recy), "01", "600");
        game.findViewById(R.id.play).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        idle();
        assertEquals("Insufficiant Money", ShadowToast.getTextOfLatestToast());
        assertEquals("500", server.data.players.get(0).get("wallet"));
        assertEquals(0, server.data.bets.size());

        // With automatic time turned off, a newly built game screen sends the player back to the
        // home screen.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        Game_Activity byHand = Robolectric.buildActivity(Game_Activity.class, game.getIntent()).setup().get();
        assertEquals(Home_Activity.class.getName(), shadowOf(byHand).getNextStartedActivity().getComponent().getClassName());

        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Map<String, String> version = new HashMap<>();
        version.put("url", "http://localhost/app.apk");
        version.put("v", "2.0");
        // A newer version written to the user's update node makes the next game screen finish
        // itself.
        UpdateFirebase.getUserUpdated(FirebaseAuth.getInstance().getCurrentUser().getUid()).setValue(version);
        Game_Activity old = Robolectric.buildActivity(Game_Activity.class, game.getIntent()).setup().get();
        idle();
        assertTrue(old.isFinishing());
    }
}
