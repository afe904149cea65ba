package com.open.pk.halper;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class CheckTime {
    Context context;

    public CheckTime(Context context) {
        this.context = context;
    }

    /**
     * True while the device takes its time from the network, so the game clock can't be set by
     * hand.
     */
    public boolean SettingCheck() {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    /**
     * Opens the share chooser with the player's referral code.
     */
    public void ShareAndEarn(String code) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Play with me and earn: use my refer id " + code + " when you register.");
        context.startActivity(Intent.createChooser(intent, "Share and earn"));
    }
}
