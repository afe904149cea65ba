/*
 * Checks the first launch. With no one signed in, the home screen starts registration, whose form
 * shows "+91" and a visible register button. After the seeded player signs in, home opens on the
 * PlayGame fragment and fills the game list to three rows.
 */
package com.open.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.open.pk.fragment.PlayGame;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start. */
public class StartTest extends AppTest {

    @Test
    public void startsWithRegistrationOrHomeScreen() {
        Home_Activity first = launchHome();
        // The shadow gives back the intent the home screen started, so the test reads where it was
        // sent without that activity having run.
        Intent started = shadowOf(first).getNextStartedActivity();
        assertEquals(Register_Activity.class.getName(), started.getComponent().getClassName());
        Register_Activity register = Robolectric.buildActivity(Register_Activity.class, started).setup().get();
        assertEquals("+91", text(register, R.id.mob));
        assertTrue(register.findViewById(R.id.reg_btn).isShown());

        signInSeededPlayer();
        Home_Activity home = launchHome();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PlayGame);
        idleUntil(() -> rows(home.findViewById(R.id.game_recy)).size() == 3);
    }
}
