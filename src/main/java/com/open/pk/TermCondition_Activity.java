/*
 * Displays the terms and conditions held as HTML in Home_Activity.terms, leaving the view empty
 * when they are not set.
 */
package com.open.pk;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class TermCondition_Activity extends AppCompatActivity {
    TextView term;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_condition_);
        getSupportActionBar().hide();
        term=findViewById(R.id.term);
        if(Home_Activity.terms!=null) {
            // API 24 and later use fromHtml with compact mode, and older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                term.setText(Html.fromHtml(Home_Activity.terms, Html.FROM_HTML_MODE_COMPACT));
            } else {
                term.setText(Html.fromHtml(Home_Activity.terms));
            }
        }

    }
}
