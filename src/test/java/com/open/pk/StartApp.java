package com.open.pk;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: starts the app in Robolectric against the stand-in backend, signed
 * in as the seeded player, and prints what the home screen shows.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        signInSeededPlayer();
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        idleUntil(() -> rows(home.findViewById(R.id.game_recy)).size() > 0 && rows(home.findViewById(R.id.pager)).size() > 0
                && !text(home, R.id.wallet).isEmpty() && !text(home, R.id.homepage).isEmpty());
        View screen = home.findViewById(android.R.id.content);
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        for (String text : texts(screen)) {
            System.out.println(text);
        }
    }
}
