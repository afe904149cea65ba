/*
 * Checks the home screen's two history pages: the player's own bets, filtered by game and date,
 * and the results listed by month. Bets go straight into server's data through addBet. search
 * clears the list's adapter before tapping search, so its wait sees a fresh answer rather than the
 * old one. The last steps leave the screen while a held answer is pending, then let that answer
 * fail.
 */
package com.open.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.open.pk.adapter.Game_Name_Adapter;
import com.open.pk.fragment.Result_History;
import com.open.pk.model.Play_game_Data;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** The player's own play history and the result history. */
public class HistoryTest extends AppTest {

    Home_Activity openHome() {
        signInSeededPlayer();
        Home_Activity home = launchHome();
        idleUntil(() -> ((RecyclerView) home.findViewById(R.id.game_recy)).getAdapter() != null);
        return home;
    }

    /**
     * Each bet is dated today, belongs to user 1 and records winnings at 90 times the amount, so
     * "10" gives "900".
     */
    void addBet(String game, String number, String amount) {
        Map<String, String> bet = new HashMap<>();
        bet.put("datee", LocalDate.now().toString());
        bet.put("game_id", game);
        bet.put("user_id", "1");
        bet.put("number", number);
        bet.put("amount", amount);
        bet.put("ah", "No");
        bet.put("bh", "No");
        bet.put("win_amount", String.valueOf(Integer.parseInt(amount) * 90));
        server.data.bets.add(bet);
    }

    void pickGame(Home_Activity home, String name) {
        home.findViewById(R.id.game_name).performClick();
        // Waiting for three rows means the dialog's game list has fully arrived before a name is
        // looked up in it.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.game_recy) != null
                && rows(ShadowDialog.getLatestDialog().findViewById(R.id.game_recy)).size() == 3);
        RecyclerView games = ShadowDialog.getLatestDialog().findViewById(R.id.game_recy);
        games.getChildAt(rows(games).indexOf(name)).performClick();
        assertEquals(name, text(home, R.id.game_name));
    }

    int search(Home_Activity home) {
        RecyclerView list = home.findViewById(R.id.recy);
        // Clearing the adapter first is what lets the wait below tell the new answer from the
        // previous one.
        list.setAdapter(null);
        home.findViewById(R.id.search).performClick();
        idleUntil(() -> list.getAdapter() != null);
        return rows(list).size();
    }

    @Test
    public void listsThePlayersBetsByGameAndDate() {
        addBet("1", "05", "10");
        addBet("1", "42", "20");
        addBet("2", "13", "10");
        Home_Activity home = openHome();
        home.findViewById(R.id.playgame).performClick();
        idle();
        pickGame(home, "Day Game");
        // Game 1 holds two of the added bets, and "Early Game" holds the one bet on game 2.
        assertEquals(2, search(home));
        pickGame(home, "Early Game");
        assertEquals(1, search(home));

        home.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // DatePickerDialog counts months from 0, hence the minus one.
        picker.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // No bet is dated yesterday, so the list is empty and a toast says so.
        assertEquals(0, search(home));
        assertEquals("Result Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsAMonthsResults() {
        Home_Activity home = openHome();
        home.findViewById(R.id.history).performClick();
        idle();
        RecyclerView months = home.findViewById(R.id.month_recy);
        // The months page lists twelve months, the first ending with the current year.
        assertEquals(12, rows(months).size());
        assertTrue(((TextView) months.getChildAt(0)).getText().toString().endsWith(" " + LocalDate.now().getYear()));

        RecyclerView results = home.findViewById(R.id.result_recy);
        months.getChildAt(0).performClick();
        idleUntil(() -> results.getAdapter() != null);
        String today = LocalDate.now().toString();
        // The first month lists today's two seeded results, in this order.
        assertEquals(Arrays.asList("Day Game   " + today + "   42", "Early Game   " + today + "   17"), rows(results));

        // Clearing the adapter again lets the next wait see the answer for the sixth month rather
        // than the first.
        results.setAdapter(null);
        rows(months);
        months.getChildAt(5).performClick();
        idleUntil(() -> results.getAdapter() != null);
        assertEquals(Collections.emptyList(), rows(results));

        // A game list made for this screen ignores taps: it has no game to hand them to.
        Game_Name_Adapter names = new Game_Name_Adapter(Collections.singletonList(new Gson().fromJson("{g_id:'1', g_name:'Day Game'}",
                Play_game_Data.class)), home, (Result_History) home.getSupportFragmentManager().findFragmentById(R.id.container));
        Game_Name_Adapter.Object row = names.onCreateViewHolder(new FrameLayout(home), 0);
        names.onBindViewHolder(row, 0);
        row.itemView.performClick();

        // A month whose results fail to come after the screen is left.
        server.hold = new CountDownLatch(1);
        // The month is tapped while server.hold keeps the answer back, and the screen is left
        // before the hold is released.
        months.getChildAt(0).performClick();
        home.onBackPressed();
        // Nulling the results makes the held request fail once released. idleFor gives that late
        // failure time to arrive, and the test passes if nothing throws.
        server.data.results = null;
        server.hold.countDown();
        idleFor(1000);
    }
}
