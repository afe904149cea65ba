/*
 * Checks what the home screen shows once the seeded backend answers, and how its back button
 * closes a game panel before it finishes the activity. It also checks which tapped slot starts a
 * game, and that closing the screen cancels the game list's refresh timer and drops answers that
 * fail afterwards. The last test binds Game_List_Adapter directly to games built by the game
 * helper, whose open and close times sit around the current clock, and reads each row's slot
 * label.
 */
package com.open.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.open.pk.adapter.Game_List_Adapter;
import com.open.pk.fragment.PlayGame;
import com.open.pk.model.Play_game_Data;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

/** The home screen, and the rule that labels a game's slot. */
public class HomeTest extends AppTest {

    @Test
    public void showsGamesResultsNoticeAndWallet() {
        signInSeededPlayer();
        Home_Activity home = launchHome();
        RecyclerView games = home.findViewById(R.id.game_recy);
        // The wait covers the game list, wallet, notice and results pager together before any of
        // them is checked.
        idleUntil(() -> games.getAdapter() != null && text(home, R.id.wallet).equals("Rs.500")
                && !text(home, R.id.homepage).isEmpty() && ((RecyclerView) home.findViewById(R.id.pager)).getAdapter() != null);
        // Each row reads name, window and slot label. The Early Game's one-minute window after
        // midnight is labelled Time out, and Night Game is Close.
        assertEquals(Arrays.asList("Day Game 12:00AM - 11:59PM Play Game", "Early Game 12:00AM - 12:01AM Time out",
                "Night Game 12:00AM - 11:59PM Close"), rows(games));
        String today = LocalDate.now().toString();
        assertEquals(Arrays.asList("Day Game   " + today + "   42", "Early Game   " + today + "   17"),
                rows(home.findViewById(R.id.pager)));
        assertTrue(text(home, R.id.homepage).startsWith("Welcome! Results are declared"));

        // A game button swaps the home page for the game panel, and back swaps it back without
        // finishing the activity.
        home.findViewById(R.id.p_cross).performClick();
        assertTrue(home.findViewById(R.id.game).isShown());
        assertFalse(home.findViewById(R.id.game_button).isShown());
        assertFalse(home.findViewById(R.id.result).isShown());
        home.onBackPressed();
        assertFalse(home.findViewById(R.id.game).isShown());
        assertTrue(home.findViewById(R.id.game_button).isShown());
        assertTrue(home.findViewById(R.id.result).isShown());
        assertFalse(home.isFinishing());

        home.findViewById(R.id.p_cross).performClick();
        rows(games);
        // The second row is timed out, so tapping it starts nothing.
        games.getChildAt(1).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        games.getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Game_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("id"));
        assertEquals("Day Game", intent.getStringExtra("game_name"));
        // The game extra is 3 for the crossing button that opened the panel. The closing time
        // carries the 23:59 end of Day Game's window.
        assertEquals(3, intent.getIntExtra("game", 0));
        assertTrue(intent.getStringExtra("Closing_Time").contains(" 23:59:00 "));

        // The first back closes the game panel, and the second finishes the activity.
        home.onBackPressed();
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void stopsRefreshingAndDropsLateFailuresWhenClosed() throws Exception {
        signInSeededPlayer();
        // Holding the backend keeps the screen's requests pending until after the activity is
        // destroyed.
        server.hold = new CountDownLatch(1);
        ActivityController<Home_Activity> home = Robolectric.buildActivity(Home_Activity.class).setup();
        // The fragment's private newTimer is read by reflection to see whether it was cancelled.
        Field field = PlayGame.class.getDeclaredField("newTimer");
        field.setAccessible(true);
        Timer timer = (Timer) field.get(home.get().getSupportFragmentManager().findFragmentById(R.id.container));
        home.pause().stop().destroy();
        // java.util.Timer throws IllegalStateException when asked to schedule on a cancelled
        // timer, so this shows that destroy cancelled it.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));

        // The pages that read results and wallets now fail, after the screen is gone.
        server.data.results = null;
        // Nulling both makes the held requests fail when released, after the screen is gone.
        // idleFor gives them time, and the test passes if nothing throws.
        server.data.players = null;
        server.hold.countDown();
        idleFor(1000);
    }

    @Test
    public void labelsEachSlotByItsWindowAndStatus() {
        // Windows around now; one that wraps past midnight closes the next day (result_date 1).
        // The device speaks Korean, whose AM/PM markers aren't the backend's.
        Locale locale = Locale.getDefault();
        // The locale is global to the JVM, so it is restored in finally.
        Locale.setDefault(Locale.KOREA);
        try {
            List<Play_game_Data> data = new ArrayList<>();
            // A game opened an hour ago and closing in an hour with status 1 is playable. One that
            // closed an hour ago is timed out, and status 0 is closed whatever the window.
            data.add(game(-60, 60, "1"));
            data.add(game(-120, -60, "1"));
            data.add(game(-60, 60, "0"));
            // An open time of "10:00", with no AM/PM marker, is also labelled Close.
            data.add(new Gson().fromJson("{g_id:'9', g_name:'G', open_time:'10:00', close_time:'11:00PM', result_date:'0', status:'1'}",
                    Play_game_Data.class));
            Game_List_Adapter adapter = new Game_List_Adapter(data, intent -> { }, context);
            FrameLayout parent = new FrameLayout(context);
            List<String> slots = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                Game_List_Adapter.Object holder = adapter.onCreateViewHolder(parent, 0);
                adapter.onBindViewHolder(holder, i);
                // The third text of a row is its slot label.
                slots.add(texts(holder.itemView).get(2));
            }
            assertEquals(Arrays.asList("Play Game", "Time out", "Close", "Close"), slots);
        } finally {
            Locale.setDefault(locale);
        }
    }

    Play_game_Data game(int openMinutes, int closeMinutes, String status) {
        // English is fixed here so the markers are AM and PM whatever the default locale, giving
        // for example "09:30PM".
        SimpleDateFormat format = new SimpleDateFormat("hh:mmaa", Locale.ENGLISH);
        Calendar open = Calendar.getInstance();
        open.add(Calendar.MINUTE, openMinutes);
        Calendar close = Calendar.getInstance();
        close.add(Calendar.MINUTE, closeMinutes);
        // wraps is 1 when the close time falls on another date. At 23:30, an open time of 22:30
        // and a close time of 00:30 the next day give result_date 1.
        int wraps = close.get(Calendar.DATE) != open.get(Calendar.DATE) ? 1 : 0;
        return new Gson().fromJson(String.format("{g_id:'9', g_name:'G', open_time:'%s', close_time:'%s', result_date:'%d', status:'%s'}",
                format.format(open.getTime()), format.format(close.getTime()), wraps, status), Play_game_Data.class);
    }
}
