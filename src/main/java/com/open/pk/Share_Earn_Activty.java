/*
 * Shows the share-and-earn terms and lets the player share their own referral code. The code is
 * the "sharecode" value stored in the "id" preferences at registration, or empty if none is
 * stored, and the terms are HTML held in Home_Activity.tc.
 */
package com.open.pk;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.open.pk.halper.CheckTime;

public class Share_Earn_Activty extends AppCompatActivity {
    TextView tc, share;
    String code;
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share__earn__activty);
        sharedPreferences = getSharedPreferences("id", MODE_PRIVATE);
        code=sharedPreferences.getString("sharecode","");
        getSupportActionBar().hide();
        tc=findViewById(R.id.tc);
        share=findViewById(R.id.share);
        // Nothing is shown until the terms have been loaded; API 24 and later take the flags
        // argument.
        if (Home_Activity.tc != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tc.setText(Html.fromHtml(Home_Activity.tc, Html.FROM_HTML_MODE_COMPACT));
            } else {
                tc.setText(Html.fromHtml(Home_Activity.tc));
            }
        }
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from CheckTime is shown as a toast instead of crashing the screen.
                try {
                    new CheckTime(Share_Earn_Activty.this).ShareAndEarn(code);

                } catch (Exception e) {
                    Toast.makeText(Share_Earn_Activty.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
