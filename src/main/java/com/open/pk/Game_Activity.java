/*
 * Lets a signed-in user build a set of bets on one game, price them and submit them. onCreate
 * reads the user from the "id" preferences and the game from the intent. It then shows one of four
 * entry modes (jantri and haruf grids, crossing, or a number range) and loads the wallet balance
 * into bal. Entry handlers keep the running stake in the static ttl and the entered rows in
 * game_data or cross_data. Play runs checkNewBhav, which fetches the current rate and turns those
 * rows into jsonArray; checkGameSetting then checks the closing time before playgame shows a
 * confirm popup that posts jsonArray and opens My_Playgame.
 */
package com.open.pk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.open.pk.adapter.Cross_Adapter;
import com.open.pk.adapter.Game_Adapter;
import com.open.pk.adapter.ItemDatamodel;
import com.open.pk.fragment.My_Playgame;
import com.open.pk.halper.CheckTime;
import com.open.pk.halper.UpdateFirebase;
import com.open.pk.model.Add_wallet_Amount;
import com.open.pk.model.Check_Bhav;
import com.open.pk.model.Check_Setting_Module;
import com.open.pk.model.Cross;
import com.open.pk.model.Model;
import com.open.pk.model.Wallet_balance;
import com.open.pk.model.playgame_data;
import com.open.pk.network.APIClient;
import com.open.pk.network.NetworkInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Game_Activity extends AppCompatActivity {
    TextView total, add_btn, no_add_btn;
    RadioGroup parentgrp;
    RecyclerView andr_recy, bhr_recy, game_recy, no_to_no_rcy, cross_rcy;
    EditText no_fst, no_sec, no_amt, first, sec, amnt;
    LinearLayout no_to_no_recy_lay, cross_recy_lay, no_to_no_lay, crossing_lay, jantri_lay;
    RadioButton no_to_no, jantri, crossing;
    TextView play;
    private static Game_Adapter adapter;
    private static ArrayList<ItemDatamodel> data1;
    /**
     * Per-section stakes set by totalamount, andrtotal and bhrtotal; ttl is recomputed as their
     * sum, so each must hold that section's latest total rather than an increment. gameType is the
     * intent "game" extra (0 if absent) and selects both the visible layout and how checkNewBhav
     * builds rows.
     */
    int bhr = 0, andr, jn, gameType;
    List<String> number, game_name, txt;
    ItemDatamodel itemDatamodel;
    /**
     * Grid bets for game types 1 and 2, read only through values() in checkNewBhav. Static, so
     * onCreate replaces it and clear() empties it; otherwise bets from an earlier instance would
     * remain.
     */
    public static HashMap<String, playgame_data> game_data = new HashMap<>();
    String id, g_id, name, referralCode, gameName, time;
    CheckBox jodi;
    /**
     * Request body built by checkNewBhav and sent unchanged by the confirm button in playgame, so
     * checkNewBhav must have run first.
     */
    JSONArray jsonArray;
    List<Model> data;
    /**
     * Current stake shown in the confirm popup and compared with bal. It is static and overwritten
     * by every total handler, so it reflects whichever entry mode last ran.
     */
    public static int ttl = 0;
    View promptsView;
    LayoutInflater li;
    AlertDialog alertDialog;
    RadioButton genderradioButton;
    ProgressDialog dialog;
    SharedPreferences sharedPreferences;
    public volatile int i = 0;
    public static HashMap<Integer, String> numbber = new HashMap<>();
    public static HashMap<Integer, String> data2 = new HashMap<>();
    public static HashMap<Integer, String> game = new HashMap<>();
    /**
     * Guards against a double submit: cleared before the play request and set back to true only on
     * failure or a non-success result.
     */
    private volatile boolean check = true;
    /**
     * Wallet balance loaded by getdata; stays 0 until that request succeeds.
     */
    int bal;
    List<Integer> key_data;
    Thread thread;
    /**
     * Mirrors the jodi checkbox; when true, crossing pairs are deduplicated.
     */
    Boolean checkdata = false;
    /**
     * Rows for the crossing and number-range modes. clear() gives both recyclers this same list,
     * and setCross_data removes rows from it by position.
     */
    List<Cross> cross_data;
    ValueEventListener versionListener;

    private static final String TAG = "Game_Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // A fresh map for this instance, because the static field outlives earlier ones.
        game_data = new HashMap<>();
        sharedPreferences = getSharedPreferences("id", MODE_PRIVATE);
        id = sharedPreferences.getString("id", "");
        name = sharedPreferences.getString("name", "");
        referralCode = sharedPreferences.getString("referralcode", "");
        // g_id, time and gameName come from the launching intent. time must hold at least four
        // space-separated tokens, the fourth being HH:mm:ss, because every closing-time check
        // splits it that way.
        g_id = getIntent().getStringExtra("id");
        time = getIntent().getStringExtra("Closing_Time");
        gameName = getIntent().getStringExtra("game_name");
        gameType = getIntent().getIntExtra("game", 0);
        parentgrp = findViewById(R.id.parentgrp);

        // Runs before the radio-group listener is attached below, so parentgrp.check here changes
        // the selection without calling clear(), whose views are not looked up yet.
        updateUi(gameType);


        // Watches the user's update node; when its "v" value is present and does not match the
        // built-in code string, the activity finishes. The listener is kept so onDestroy can
        // remove it.
        if (FirebaseAuth.getInstance().getCurrentUser() != null)
            versionListener = UpdateFirebase.getUserUpdated(FirebaseAuth.getInstance().getCurrentUser().getUid()).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    if (snapshot.getValue() != null) {
                        // The node's value is read as a map of strings; only the "v" entry affects
                        // behavior.
                        Map<String, String> perms = (Map<String, String>) snapshot.getValue();
                        if (perms != null) {
                            String url = perms.get("url"),
                                    v_code = perms.get("v"),
                                    m_v_code = "1.3";
                            // matches treats v_code as a regular expression tested against the
                            // whole constant, so an equal plain string passes and a missing v is
                            // ignored.
                            if (v_code != null && !m_v_code.matches(v_code)) {
                                finish();
                            }
                        }
                    }

                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            });

        total = findViewById(R.id.total);
        no_to_no_recy_lay = findViewById(R.id.no_to_no_recy_lay);
        cross_recy_lay = findViewById(R.id.cross_recy_lay);
        jodi = findViewById(R.id.jodi);
        game_recy = findViewById(R.id.game_recy);
        cross_rcy = findViewById(R.id.cross_rcy);
        no_to_no_rcy = findViewById(R.id.no_to_no_rcy);
        no_fst = findViewById(R.id.no_fst);
        no_sec = findViewById(R.id.no_sec);
        no_amt = findViewById(R.id.no_amt);
        // One non-cancelable loading dialog is shared by every request in this class; each shows
        // it before the call and dismisses it in both callbacks.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        first = findViewById(R.id.first);
        sec = findViewById(R.id.sec);
        amnt = findViewById(R.id.amnt);
        add_btn = findViewById(R.id.add_btn);
        no_add_btn = findViewById(R.id.no_add_btn);
        // Toggling jodi re-runs the add button, so the crossing list is rebuilt at once with the
        // new dedup setting.
        jodi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkdata = isChecked;
                if (isChecked) {
                    Toast.makeText(getApplicationContext(), "Enable Jodi Cut", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Disable Jodi Cut", Toast.LENGTH_LONG).show();
                }
                add_btn.performClick();
            }
        });
        // Crossing: each digit of first is paired with each digit of sec, and every pair is staked
        // at amnt. Both fields must contain only digits, since each character is parsed on its
        // own.
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amnt.clearFocus();
                ttl = 0;
                key_data = new ArrayList<>();
                // data2 is static and shared, so it is emptied before each rebuild.
                data2.clear();
                if (amnt.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Add Money", Toast.LENGTH_LONG).show();
                } else {
                    // With jodi cut, pairs go into data2 keyed by their integer value, so repeated
                    // pairs collapse: first "11" and sec "2" give "12" twice but only one row. A
                    // leading zero is lost in the key but kept in the value, so "05" is keyed 5.
                    if (checkdata.equals(true)) {
                        int total_amnt = Integer.parseInt(amnt.getText().toString());
                        cross_data = new ArrayList<>();
                        for (int i = 0; i < first.getText().length(); i++) {
                            int a = Integer.parseInt(String.valueOf(first.getText().charAt(i)));
                            Log.d(TAG, String.valueOf(a));
                            for (int j = 0; j < sec.getText().length(); j++) {
                                data2.put(Integer.parseInt(a + "" + Integer.parseInt(String.valueOf(sec.getText().charAt(j)))), a + "" + (Integer.parseInt(String.valueOf(sec.getText().charAt(j)))));
                            }
                        }
                        int pos = 0;
                        // Each unique pair adds one stake: three unique pairs at amount 10 give
                        // ttl 30. Row order follows HashMap key iteration, not entry order.
                        for (int key : data2.keySet()) {
                            pos++;
                            ttl = ttl + total_amnt;
                            cross_data.add(new Cross(pos, data2.get(key), amnt.getText().toString()));
                        }
                        cross_rcy.setAdapter(new Cross_Adapter(cross_data, Game_Activity.this, Game_Activity.this));
                        cross_recy_lay.setVisibility(View.VISIBLE);
                        total.setText(ttl + "");
                    } else {
                        // Without jodi cut, the list data keeps every pair, duplicates included:
                        // first "11" and sec "2" give two "12" rows and a ttl of twice the amount.
                        int total_amnt = Integer.parseInt(amnt.getText().toString());
                        cross_data = new ArrayList<>();
                        List<String> data = new ArrayList<>();
                        for (int i = 0; i < first.getText().length(); i++) {
                            int a = Integer.parseInt(String.valueOf(first.getText().charAt(i)));
                            Log.d(TAG, String.valueOf(a));
                            for (int j = 0; j < sec.getText().length(); j++) {
                                data2.put(Integer.parseInt(a + "" + Integer.parseInt(String.valueOf(sec.getText().charAt(j)))), a + "" + (Integer.parseInt(String.valueOf(sec.getText().charAt(j)))));

                                data.add(a + "" + (Integer.parseInt(String.valueOf(sec.getText().charAt(j)))));
                            }
                        }
                        int pos = 0;
                        for (int key = 0; key < data.size(); key++) {
                            pos++;
                            ttl = ttl + total_amnt;
                            cross_data.add(new Cross(pos, data.get(key), amnt.getText().toString()));
                        }
                        cross_rcy.setAdapter(new Cross_Adapter(cross_data, Game_Activity.this, Game_Activity.this));
                        cross_recy_lay.setVisibility(View.VISIBLE);
                        total.setText(ttl + "");
                    }
                }
            }
        });
        // Number range: every integer from no_fst to no_sec inclusive becomes one row at no_amt.
        // From 5 to 12 gives eight rows, "05" to "12", and at amount 10 a ttl of 80; if the start
        // exceeds the end, no rows are made and ttl is 0.
        no_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_amt.clearFocus();
                if (no_amt.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Add Money", Toast.LENGTH_LONG).show();
                } else {
                    // Both bounds are required; the amount is checked first, so an empty amount is
                    // reported before empty bounds.
                    if (no_fst.getText().toString().isEmpty() || no_sec.getText().toString().isEmpty()) {
                        Toast.makeText(Game_Activity.this, "Please enter number.", Toast.LENGTH_SHORT).show();
                    } else {
                        ttl = 0;
                        int total_amnt = Integer.parseInt(no_amt.getText().toString());
                        cross_data = new ArrayList<>();
                        List<String> data = new ArrayList<>();
                        int pos = 0;

                        // The bounds are reparsed on each pass, and both must be integer text.
                        for (int i = Integer.parseInt(no_fst.getText().toString()); i <= Integer.parseInt(no_sec.getText().toString()); i++) {

                            pos++;
                            ttl = ttl + total_amnt;
                            String val = String.valueOf(i);
                            // Single digits are zero-padded so the labels match the two-digit form
                            // used by the jantri grid.
                            if (i < 10) {
                                val = "0" + i;
                            }
                            cross_data.add(new Cross(pos, val, no_amt.getText().toString()));

                        }

                        no_to_no_rcy.setAdapter(new Cross_Adapter(cross_data, Game_Activity.this, Game_Activity.this));
                        no_to_no_recy_lay.setVisibility(View.VISIBLE);
                        Log.d(TAG, data2.toString());
                        Log.d(TAG, data.toString());
                        total.setText(ttl + "");
                    }
                }
            }

        });
        andr_recy = findViewById(R.id.andr_recy);
        bhr_recy = findViewById(R.id.bhr_recy);
        jantri_lay = findViewById(R.id.jantri_lay);
        no_to_no_lay = findViewById(R.id.no_to_no_lay);
        crossing_lay = findViewById(R.id.crossing_lay);
        jantri = findViewById(R.id.jantri);
        crossing = findViewById(R.id.crossing);
        no_to_no = findViewById(R.id.no_to_no);
        // Also set before the group listener exists, so for game types 3 and 4 it moves the
        // selection without changing which layout updateUi showed.
        jantri.setChecked(true);
        play = findViewById(R.id.play);
        getdata();

        // Play starts the chain checkNewBhav, then checkGameSetting, then playgame.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNewBhav();

            }
        });
        // Switching mode resets ttl and all inputs through clear(), so bets from one mode do not
        // carry into another.
        parentgrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.crossing:
                        ttl = 0;
                        jantri_lay.setVisibility(View.GONE);
                        crossing_lay.setVisibility(View.VISIBLE);
                        no_to_no_lay.setVisibility(View.GONE);
                        clear();
                        break;
                    case R.id.jantri:
                        ttl = 0;
                        jantri_lay.setVisibility(View.VISIBLE);
                        crossing_lay.setVisibility(View.GONE);
                        no_to_no_lay.setVisibility(View.GONE);
                        clear();
                        break;
                    case R.id.no_to_no:
                        ttl = 0;
                        jantri_lay.setVisibility(View.GONE);
                        crossing_lay.setVisibility(View.GONE);
                        no_to_no_lay.setVisibility(View.VISIBLE);
                        clear();
                        break;
                }
            }
        });
        // The grids use five columns: the jantri grid's 100 cells fill 20 rows and each haruf
        // grid's 10 cells fill two rows.
        game_recy.setLayoutManager(new GridLayoutManager(this, 5));
        cross_rcy.setLayoutManager(new LinearLayoutManager(this));
        no_to_no_rcy.setLayoutManager(new LinearLayoutManager(this));
        getnumber();
        andr_recy.setLayoutManager(new GridLayoutManager(this, 5));
        bhr_recy.setLayoutManager(new GridLayoutManager(this, 5));
        andrnumber();
    }

    /**
     * Maps gameType 1 to the jantri grid with its main section, 2 to the same layout with only the
     * haruf section, 3 to crossing and 4 to number range; any other value leaves the layout as
     * inflated.
     */
    private void updateUi(int game) {
        Log.e(TAG, "updateUi: " + game );
        switch (game) {
            case 1:
                findViewById(R.id.jantri_lay).setVisibility(View.VISIBLE);
                findViewById(R.id.jantri_main).setVisibility(View.VISIBLE);
                findViewById(R.id.haruf).setVisibility(View.GONE);
                findViewById(R.id.crossing_lay).setVisibility(View.GONE);
                findViewById(R.id.no_to_no_lay).setVisibility(View.GONE);
                parentgrp.check(R.id.jantri);
                break;
            case 2:
                findViewById(R.id.jantri_lay).setVisibility(View.VISIBLE);
                findViewById(R.id.jantri_main).setVisibility(View.GONE);
                findViewById(R.id.haruf).setVisibility(View.VISIBLE);
                findViewById(R.id.crossing_lay).setVisibility(View.GONE);
                findViewById(R.id.no_to_no_lay).setVisibility(View.GONE);
                parentgrp.check(R.id.jantri);
                break;
            case 3:
                findViewById(R.id.jantri_lay).setVisibility(View.GONE);
                findViewById(R.id.jantri_main).setVisibility(View.GONE);
                findViewById(R.id.haruf).setVisibility(View.GONE);
                findViewById(R.id.crossing_lay).setVisibility(View.VISIBLE);
                findViewById(R.id.no_to_no_lay).setVisibility(View.GONE);
                parentgrp.check(R.id.crossing);
                break;
            case 4:
                findViewById(R.id.jantri_lay).setVisibility(View.GONE);
                findViewById(R.id.jantri_main).setVisibility(View.GONE);
                findViewById(R.id.haruf).setVisibility(View.GONE);
                findViewById(R.id.crossing_lay).setVisibility(View.GONE);
                findViewById(R.id.no_to_no_lay).setVisibility(View.VISIBLE);
                parentgrp.check(R.id.no_to_no);
                break;
            default:
                break;
        }
        Log.e(TAG, "updateUi: " + parentgrp.getCheckedRadioButtonId());
    }

    /**
     * Resets every input, rebuilds the grids, empties game_data and gives both list recyclers one
     * new empty cross_data, so all totals start again from zero.
     */
    private void clear() {
        // The same "₹0/-" text that checkNewBhav treats as no bet.
        total.setText("₹0/-");
        if (first != null) {
            first.getText().clear();
        }
        if (sec.getText() != null) {
            sec.getText().clear();
        }
        if (amnt.getText() != null) {
            amnt.getText().clear();
        }
        if (no_fst != null) {
            no_fst.getText().clear();
        }

        if (no_sec.getText() != null) {
            no_sec.getText().clear();
        }
        if (no_amt.getText() != null) {
            no_amt.getText().clear();
        }

        getnumber();
        andrnumber();

        if (game_data != null) {
            game_data.clear();
        }
        cross_data = new ArrayList<>();
        cross_rcy.setAdapter(new Cross_Adapter(cross_data, Game_Activity.this, this));
        no_to_no_rcy.setAdapter(new Cross_Adapter(cross_data, Game_Activity.this, this));


    }

    /**
     * Asks setting.php about the game. Only when the result is "success" and time is set does it
     * choose between playgame and returning to Home_Activity; any other result shows a toast, and
     * a null time does nothing further.
     */
    private void checkGameSetting(String id) {
        dialog.show();
        Log.e(TAG, "checkGameSetting: " + id);
        try {
            NetworkInterface apiService = APIClient.getClient(this, "setting.php").create(NetworkInterface.class);
            Call<Check_Setting_Module> call = apiService.check_game(id);
            call.enqueue(new Callback<Check_Setting_Module>() {
                @Override
                public void onResponse(Call<Check_Setting_Module> call, Response<Check_Setting_Module> response) {
                    // A null body or a result other than "success" is treated as not found.
                    if (response.body() != null && response.body().getResult().equals("success")) {
                        Log.e(TAG, "onResponse: game id " + response.body().getData());
                        if (time != null) {
                            // Data "1" selects the rule that applies the closing check only before
                            // noon; any other data uses the same check as startEndTimeCheck.
                            if (response.body().getData().matches("1")){
                                Calendar c = Calendar.getInstance();
                                SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                String date = dt.format(c.getTime());
                                SimpleDateFormat dateFormat = new SimpleDateFormat(
                                        "aa", Locale.ENGLISH);
                                // The "aa" pattern with Locale.ENGLISH yields the AM or PM marker,
                                // which is tested in either case.
                                String time1 = dateFormat.format(new Date());
                                Log.e(TAG, "onResponse: time am/pm: "+ time1);
                                if (time1.matches("AM") || time1.matches("am")){
                                    dateFormat = new SimpleDateFormat(
                                            "HHmmss", Locale.getDefault());
                                     time1 = dateFormat.format(new Date());
                                    Log.e(TAG, "onResponse: time : "+ time + "\n"+ time1);
                                    // The closing time is taken from the fourth token of time and
                                    // read as one HHmmss integer: "14:30:00" becomes 143000.
                                    String[] a = time.split(" ");
                                    String h = a[3];
                                    String[] t = h.split(":");
                                    String tt = t[0] + t[1] + t[2];
                                    int ttt = Integer.parseInt(tt);
                                    // Before noon, play is refused only when the current HHmmss
                                    // value is past closing and below the fixed bound 63000; after
                                    // noon this branch allows play.
                                    if (Integer.parseInt(time1) > ttt && Integer.parseInt(time1) < 63000){

                                        startActivity(new Intent(Game_Activity.this, Home_Activity.class));

                                    }else {
                                        playgame();

                                    }
                                }else {
                                    playgame();

                                }
                            }else {
                                String[] a = time.split(" ");
                                String h = a[3];
                                String[] t = h.split(":");
                                String tt = t[0] + t[1] + t[2];
                                int ttt = Integer.parseInt(tt);
                                String date = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(new Date());
                                String date1 = (new SimpleDateFormat("HHmmss", Locale.ENGLISH)).format(new Date());
                                int dt = Integer.parseInt(date1);
                                Log.e(TAG, "run: " + time + "\n" + date + "\n" + date1 + "\n" + ttt + "\n" + t);
                                // Play is allowed unless the clock string equals the closing time
                                // exactly or the current value has passed it. With closing 143000,
                                // play opens at 13:05:10 (130510), while at 14:31:00 (143100) the
                                // user is sent to Home_Activity.
                                if (!(date.matches(h)) && !(ttt < dt)) {

                                    playgame();

                                } else {
                                    Log.i("TAG", "run: thread close");
                                    i = 1;
                                    startActivity(new Intent(Game_Activity.this, Home_Activity.class));
                                }
                            }
                        }

                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        Toast.makeText(Game_Activity.this, "Result Not found", Toast.LENGTH_LONG).show();
                    }
                    dialog.dismiss();
                }

                @Override
                public void onFailure(Call<Check_Setting_Module> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(Game_Activity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(Game_Activity.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

    /**
     * Fetches the current rate for the Firebase user and, if the shown total is a real bet, turns
     * the entered rows into jsonArray and hands on to checkGameSetting. With no signed-in user,
     * nothing is sent and the loading dialog closes.
     */
    private void checkNewBhav() {
        //set dialog for loading
        dialog.show();
        try {
            //create APIClient as a RetrofitClient
            NetworkInterface apiService = APIClient.getClient(this, "p_current_rate.php").create(NetworkInterface.class);
            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                Call<Check_Bhav> call = apiService.check_bhav(FirebaseAuth.getInstance().getCurrentUser().getUid());
                call.enqueue(new Callback<Check_Bhav>() {
                    @Override
                    public void onResponse(Call<Check_Bhav> call, Response<Check_Bhav> response) {
                        Log.e(TAG, "onResponse: " + String.valueOf(response.body()));
                        JSONObject jsonObject;
                        if (response.body() != null && response.body().getRes().matches("success")) {
                            // Defaults apply when the response data is not an integer: 90 per unit
                            // for jantri, crossing and range rows, and 9 for haruf rows; only the
                            // jantri rate is replaced from the server.
                            int jantri_bhav = 90;
                            int haruf_bhav = 9;

                            try {
                                jantri_bhav = Integer.parseInt(response.body().getData());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The total view decides whether anything was entered; an empty text,
                            // "₹0/-" or "0" skips building the request, with no message.
                            TextView textView = findViewById(R.id.total);

                            //check there is values for game send and amount must not be null or zero
                            if (!TextUtils.isEmpty(textView.getText().toString().trim()) && !textView.getText().toString().trim().matches("₹0/-") &&
                                    !textView.getText().toString().trim().matches("0")) {
                                //check game type
                                if (gameType == 1 || gameType == 2) {
                                    // Game types 1 and 2 read their rows from game_data. The three
                                    // lists are filled in one pass, so index i refers to the same
                                    // bet in each.
                                    jsonArray = new JSONArray();
                                    number = new ArrayList<>();
                                    game_name = new ArrayList<>();
                                    txt = new ArrayList<>();
                                    Log.e(TAG, String.valueOf(game_data.size()));
                                    Iterator<playgame_data> p = game_data.values().iterator();
                                    while (p.hasNext()) {
                                        playgame_data pair = p.next();
                                        game_name.add(pair.getName());
                                        txt.add(pair.getAmount());
                                        number.add(pair.getNumber());
                                    }
                                    for (int i = 0; i < number.size(); i++) {
                                        Log.d(TAG, String.valueOf(number.size()));
                                        jsonObject = new JSONObject();
                                        try {
                                            int win_ammount;
                                            String ah;
                                            String bh;
                                            // Win amount is stake times rate: a jantri row of 20
                                            // at rate 90 gives 1800, and an andr row of 20 at rate
                                            // 9 gives 180. ah marks andr rows, and bh marks every
                                            // row named neither jantri nor andr.
                                            if (game_name.get(i).equals("jantri")) {
                                                Log.d(TAG, String.valueOf(i));
                                                win_ammount = (Integer.parseInt(txt.get(i)) * jantri_bhav);
                                                ah = "No";
                                                bh = "No";
                                            } else if (game_name.get(i).equals("andr")) {
                                                win_ammount = (Integer.parseInt(txt.get(i)) * haruf_bhav);
                                                ah = "Yes";
                                                bh = "No";
                                            } else {
                                                win_ammount = (Integer.parseInt(txt.get(i)) * haruf_bhav);
                                                ah = "No";
                                                bh = "Yes";
                                            }

                                            //get current Only Date
                                            Calendar c = Calendar.getInstance();
                                            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                            String date = dt.format(c.getTime());

                                            // Each row carries today's date, the game, the user
                                            // and referral code from preferences, the number, the
                                            // stake and the computed win amount, under the
                                            // server's field names.
                                            jsonObject.put("datee", date);
                                            jsonObject.put("game_id", g_id);
                                            jsonObject.put("user_id", id);
                                            jsonObject.put("user_name", name);
                                            jsonObject.put("number", number.get(i));
                                            jsonObject.put("amount", txt.get(i));
                                            jsonObject.put("ah", ah);
                                            jsonObject.put("bh", bh);
                                            jsonObject.put("win_amount", "" + win_ammount);
                                            jsonObject.put("refer_id", referralCode);
                                            jsonArray.put(jsonObject);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Passed on to the closing-time check; the request itself is
                                    // posted later by playgame. The helper lists are cleared
                                    // afterward, while game_data is kept.
                                    checkGameSetting(g_id);
                                    Log.e("value", String.valueOf(jsonArray));
                                    number.clear();
                                    data2.clear();
                                    game.clear();

                                } else if (gameType == 3) {
                                    // Crossing rows come from cross_data; all are priced at the
                                    // jantri rate, with ah and bh set to No.
                                    jsonArray = new JSONArray();
                                    for (int i = 0; i < cross_data.size(); i++) {
                                        jsonObject = new JSONObject();
                                        try {
                                            Log.d(TAG, String.valueOf(i));
                                            int win_ammount = (Integer.parseInt(cross_data.get(i).getPrice()) * jantri_bhav);
                                            String ah = "No";
                                            String bh = "No";
                                            //get current Only Date
                                            Calendar c = Calendar.getInstance();
                                            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                            String date = dt.format(c.getTime());

                                            jsonObject.put("datee", date);
                                            jsonObject.put("game_id", g_id);
                                            jsonObject.put("user_id", id);
                                            jsonObject.put("user_name", name);
                                            jsonObject.put("number", cross_data.get(i).getNumber());
                                            jsonObject.put("amount", cross_data.get(i).getPrice());
                                            jsonObject.put("ah", ah);
                                            jsonObject.put("bh", bh);
                                            jsonObject.put("win_amount", "" + win_ammount);
                                            jsonObject.put("refer_id", referralCode);
                                            jsonArray.put(jsonObject);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    checkGameSetting(g_id);

                                    Log.e("value", String.valueOf(jsonArray));


                                } else {
                                    // Any other game type, including number range, uses the same
                                    // cross_data rows and pricing as crossing.
                                    jsonArray = new JSONArray();
                                    for (int i = 0; i < cross_data.size(); i++) {
                                        jsonObject = new JSONObject();
                                        try {
                                            Log.d(TAG, String.valueOf(i));
                                            int win_ammount = (Integer.parseInt(cross_data.get(i).getPrice()) * jantri_bhav);
                                            String ah = "No";
                                            String bh = "No";

                                            //get current Only Date
                                            Calendar c = Calendar.getInstance();
                                            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                            String date = dt.format(c.getTime());

                                            jsonObject.put("datee", date);
                                            jsonObject.put("game_id", g_id);
                                            jsonObject.put("user_id", id);
                                            jsonObject.put("user_name", name);
                                            jsonObject.put("number", cross_data.get(i).getNumber());
                                            jsonObject.put("amount", cross_data.get(i).getPrice());
                                            jsonObject.put("ah", ah);
                                            jsonObject.put("bh", bh);
                                            jsonObject.put("win_amount", "" + win_ammount);
                                            jsonObject.put("refer_id", referralCode);
                                            jsonArray.put(jsonObject);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    checkGameSetting(g_id);

                                    Log.d("value", String.valueOf(jsonArray));

                                }
                            }

                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Check_Bhav> call, Throwable t) {
                        dialog.dismiss();
                        Toast.makeText(Game_Activity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

            } else {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

    /**
     * Same closing rule as the non-morning branch of checkGameSetting, applied only when time is
     * set: it plays when the clock has not reached the closing second and otherwise opens
     * Home_Activity.
     */
    private void startEndTimeCheck() {
        if (!(time == null)) {
            String[] a = time.split(" ");
            String h = a[3];
            String[] t = h.split(":");
            String tt = t[0] + t[1] + t[2];
            int ttt = Integer.parseInt(tt);
            String date = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(new Date());
            String date1 = (new SimpleDateFormat("HHmmss", Locale.ENGLISH)).format(new Date());
            int dt = Integer.parseInt(date1);
            Log.e(TAG, "run: " + time + "\n" + date + "\n" + date1 + "\n" + ttt + "\n" + t);
            if (!(date.matches(h)) && !(ttt < dt)) {
                playgame();

            } else {
                Log.i("TAG", "run: thread close");
                i = 1;
                startActivity(new Intent(Game_Activity.this, Home_Activity.class));
            }
        }
    }

    /**
     * Final check at confirm time: returns false and opens Home_Activity only when the current
     * HH:mm:ss string equals the closing time exactly; any other second returns true. Requires
     * time to be non-null.
     */
    private boolean checkGameTime() {
        String[] a = time.split(" ");
        String h = a[3];
        String date = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(new Date());
        if (date.matches(h)) {
            Log.i("TAG", "run: thread close");
            startActivity(new Intent(Game_Activity.this, Home_Activity.class));
            return false;
        } else {
            return true;
        }

    }

    /**
     * Builds the 100-cell jantri grid, labelled "01" to "09" and then "10" to "100", with data1
     * holding a parallel ItemDatamodel per cell. The static adapter is replaced on each call, so
     * clear() rebuilds the grid from scratch.
     */
    void getnumber() {
        data = new ArrayList<>();
        data1 = new ArrayList<>();
        for (int i = 1; i <= 100; i++) {
            if (i < 10) {
                itemDatamodel = new ItemDatamodel(i, i);
                data1.add(itemDatamodel);
                data.add(new Model("0" + i));
            } else {
                itemDatamodel = new ItemDatamodel(i, i);
                data1.add(itemDatamodel);
                data.add(new Model("" + i));
            }
        }
        adapter = new Game_Adapter(data, this, Game_Activity.this, "jantri");
        game_recy.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Builds ten haruf cells labelled "1" to "9" and then "0", and gives that same list to two
     * adapters tagged "andr" and "bhr", one per recycler.
     */
    void andrnumber() {
        data = new ArrayList<>();
        data1 = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            if (i == 10) {
                itemDatamodel = new ItemDatamodel(i, 0);
                data1.add(itemDatamodel);
                data.add(new Model("0"));
            } else {
                data1.add(itemDatamodel);
                data.add(new Model("" + i));
            }
        }
        adapter = new Game_Adapter(data, this, Game_Activity.this, "andr");
        andr_recy.setAdapter(adapter);
        adapter = new Game_Adapter(data, this, Game_Activity.this, "bhr");
        bhr_recy.setAdapter(adapter);
    }

    /**
     * Shows the confirm popup with the balance and ttl. Confirm posts jsonArray only when bal
     * covers ttl, no submission is in flight and the closing second has not arrived; a balance of
     * 500 against a ttl of 600 shows the insufficient-money toast instead.
     */
    void playgame() {
        li = LayoutInflater.from(this);
        promptsView = li.inflate(R.layout.play_popup, null);
        TextView gameNameTitle = promptsView.findViewById(R.id.game_name_title);
        gameNameTitle.setText(gameName);
        TextView view_bal = promptsView.findViewById(R.id.view_bal);
        TextView view_bid = promptsView.findViewById(R.id.view_bid_amount);
        TextView cancel_button = promptsView.findViewById(R.id.cancel_button);
        TextView confirm_button = promptsView.findViewById(R.id.confirm_button);
        view_bal.setText("Your Balance is : " + bal + "/-");
        view_bid.setText("Bid Amount is : " + ttl + "/-");
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, ttl + "," + bal);
                if (bal < ttl) {
                    Toast.makeText(getApplicationContext(), "Insufficiant Money", Toast.LENGTH_LONG).show();
                } else {
                    // check is tested and cleared before the request, so a second tap while
                    // waiting does nothing.
                    if (check && checkGameTime()) {
                        Log.e(TAG, "onClick: I am in " );
                        check = false;
                        dialog.show();
                        try {
                            //create APIClient as a RetrofitClient
                            NetworkInterface apiService = APIClient.getClient(Game_Activity.this, "register.php").create(NetworkInterface.class);
                            // Sends the rows built by the last checkNewBhav run, not the current
                            // inputs.
                            Call<Add_wallet_Amount> call = apiService.playgame(jsonArray.toString());
                            call.enqueue(new Callback<Add_wallet_Amount>() {
                                @Override
                                public void onResponse(Call<Add_wallet_Amount> call, Response<Add_wallet_Amount> response) {
                                    //check result code
                                    if (response.body() != null && response.body().getResult().equals("success")) {
                                        //get current Only Date
                                        Calendar c = Calendar.getInstance();
                                        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                        String date = dt.format(c.getTime());

                                        // On success the entry area is hidden and My_Playgame
                                        // opens for today's date and this game.
                                        findViewById(R.id.bottom).setVisibility(View.GONE);
                                        openFragment(new My_Playgame(date, g_id));
                                        if (alertDialog.isShowing()) {
                                            alertDialog.dismiss();

                                        }
                                    } else {
                                        // A non-success result re-enables confirm so the user can
                                        // try again; check stays false after a success.
                                        check = true;
                                    }

                                    dialog.dismiss();
                                }

                                @Override
                                public void onFailure(Call<Add_wallet_Amount> call, Throwable t) {
                                    check = true;
                                    dialog.dismiss();
                                    Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "" + e.toString(), Toast.LENGTH_SHORT).show();
                            check = true;
                            dialog.dismiss();
                        }
                    }
                }
            }
        });

        ImageView close = promptsView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();

                }
            }
        });
        // The popup cannot be dismissed by tapping outside it; only cancel, close or a successful
        // submit closes it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.DialogTheme);
        alertDialogBuilder.setView(promptsView);
        alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT, // Setting width of dialog box.
                WindowManager.LayoutParams.WRAP_CONTENT); //Setting height of dialog box.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().getAttributes().gravity = Gravity.CENTER; // Center the dialog on screen.
        alertDialog.show();
    }

    /**
     * Records the jantri section total and sets ttl to the sum of all three sections: jn 50, andr
     * 20 and bhr 10 give 80.
     */
    public void totalamount(String op) {
        jn = Integer.parseInt(op);
        total.setText("" + (jn + andr + bhr));
        ttl = 0;
        ttl = jn + andr + bhr;
    }

    /**
     * Same as totalamount, for the andr section.
     */
    public void andrtotal(String op) {
        andr = Integer.parseInt(op);
        total.setText("" + (jn + andr + bhr));
        ttl = 0;
        ttl = jn + andr + bhr;
    }

    /**
     * Same as totalamount, for the bhr section.
     */
    public void bhrtotal(String op) {
        bhr = Integer.parseInt(op);
        total.setText("" + (jn + andr + bhr));
        ttl = 0;
        ttl = jn + andr + bhr;
    }

    /**
     * Loads the wallet balance into bal. A null wallet leaves bal at 0, and a non-success result
     * keeps the previous value. Called once from onCreate, so bal is not refreshed after a play.
     */
    void getdata() {
        //set dialog for loading
        dialog.show();
        try {
            //create APIClient as a RetrofitClient
            NetworkInterface apiService = APIClient.getClient(this, "register.php").create(NetworkInterface.class);
            Call<Wallet_balance> call = apiService.wallet_check(id);
            call.enqueue(new Callback<Wallet_balance>() {
                @Override
                public void onResponse(Call<Wallet_balance> call, Response<Wallet_balance> response) {
                    //check result code
                    if (response.body() != null && response.body().getRes().equals("success")) {
                        int p = 0;
                        if (response.body().getWallet() == null) {
                            Log.e(TAG, "onResponse: wallet null");
                        } else {
                            p = Integer.parseInt(response.body().getWallet());
                        }
                        bal = p;
                    }
                    dialog.dismiss();
                }

                @Override
                public void onFailure(Call<Wallet_balance> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

    /**
     * Replaces the container content and adds the change to the back stack, so back returns to the
     * entry screen.
     */
    public void openFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    /**
     * Removes the row at pos and recomputes ttl as row count times the given stake, which assumes
     * every row has that stake: four rows of 10, less one, give 30. gameType picks the recycler to
     * refresh: 3 for crossing, any other value for number range.
     */
    public void setCross_data(int pos, int total_amnt) {
        cross_data.remove(pos);
        ttl = 0;
        ttl = cross_data.size() * total_amnt;
        total.setText(ttl + "");
        if (gameType == 3) {
            cross_rcy.setAdapter(new Cross_Adapter(cross_data, Game_Activity.this, this));
        } else {
            no_to_no_rcy.setAdapter(new Cross_Adapter(cross_data, Game_Activity.this, this));

        }
    }

    /**
     * Finishes the activity after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        i = 10;
        finish();
    }

    /**
     * Each return to the foreground reruns the CheckTime setting check; on false it opens
     * Home_Activity without finishing this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!new CheckTime(this).SettingCheck()) {
            startActivity(new Intent(this, Home_Activity.class));
        }
    }

    /**
     * Runs only while a user is signed in, because the node path is built from the current uid.
     */
    @Override
    protected void onDestroy() {
        if (versionListener != null && FirebaseAuth.getInstance().getCurrentUser() != null) {
            UpdateFirebase.getUserUpdated(FirebaseAuth.getInstance().getCurrentUser().getUid()).removeEventListener(versionListener);
        }
        super.onDestroy();
    }

    /**
     * Same check as onResume, run when the activity restarts from stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!new CheckTime(this).SettingCheck()) {
            startActivity(new Intent(this, Home_Activity.class));
        }
    }
}
