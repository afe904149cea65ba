/*
 * Shows the signed-in user's play history for one game on one day. The user id comes from the "id"
 * shared preferences. The day goes from the date picker through showDate into datee, and the game
 * goes from the picker dialog built in game() through getname into g_id. The search button sends
 * all three to play_game_history.php through my_play_game and fills the list. getdata loads the
 * game list from register.php, both to label the current game and to fill the picker once it is
 * open, and when a game id is given at construction checkGameSetting runs first and may move the
 * day back before querying.
 */
package com.open.pk.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.open.pk.Home_Activity;
import com.open.pk.R;
import com.open.pk.adapter.Game_Name_Adapter;
import com.open.pk.adapter.My_Playgame_Adapter;
import com.open.pk.model.Check_Setting_Module;
import com.open.pk.model.Model;
import com.open.pk.model.My_play_game_res;
import com.open.pk.model.Play_game_Data;
import com.open.pk.model.Play_game_result;
import com.open.pk.network.APIClient;
import com.open.pk.network.NetworkInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One progress dialog is shared by every network call here, so each callback path dismisses it on
 * success, on a non-success body and on failure.
 */
public class My_Playgame extends Fragment {

    private static final String TAG = "My_Playgame";
    SharedPreferences sharedPreferences;
    /**
     * User id read once in onCreateView; it is an empty string when nothing is stored, and it is
     * sent unchanged to the history call.
     */
    String id;
    RecyclerView recy, game_recy;
    TextView game_name;
    TextView date;
    LinearLayout search;
    ProgressDialog dialog;
    View promptsView;
    LayoutInflater li;
    // date
    private DatePicker datePicker;
    private Calendar calendar;
    /**
     * Today's date, captured in onCreateView with the month 0-based as Calendar gives it. The date
     * listener's parameters shadow these fields, so the picker always reopens at today rather than
     * at the last chosen day.
     */
    private int year, month, day;
    /**
     * dayy holds the zero-padded day from the last showDate call.
     */
    String dayy, monthh;
    List<Model> data;
    AlertDialog alertDialog;
    /**
     * An empty string means no game is chosen; onCreateView tests it to decide whether to run the
     * setting check, and it is sent as is to the history call.
     */
    String g_id = "";
    String mob,name;

    /**
     * DatePicker reports months 0-based, so 1 is added before showDate, which expects 1 to 12.
     */
    private final DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view,
                              int year, int month, int dayOfMonth) {
            showDate(year, month + 1, dayOfMonth);
        }
    };
    /**
     * The day in yyyy-MM-dd form that my_play_game sends; it is written by showDate or by the
     * before-3 AM shift in checkGameSetting.
     */
    String datee;

    public My_Playgame() {

    }

    /**
     * The date given here does not last: onCreateView calls showDate with today, which overwrites
     * datee, so only g_id carries over to steer the setting check and the game label.
     */
    public My_Playgame(String date, String g_id) {
        this.datee = date;
        this.g_id = g_id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my__playgame, container, false);

        if (getActivity() != null) {
            // The user id lives under key "id" in the private preferences file also named "id";
            // without an activity, id stays null.
            sharedPreferences = getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
            id = sharedPreferences.getString("id", "");
        }

        date = view.findViewById(R.id.date);

        search = view.findViewById(R.id.search);
        recy = view.findViewById(R.id.recy);

        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        game_name = view.findViewById(R.id.game_name);
        game_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                game();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                my_play_game();
            }
        });


        // Filling both the label and datee with today lets a search run without the user ever
        // opening the picker.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        showDate(year, month + 1, day);

        recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DatePickerDialog(getActivity(), myDateListener, year, month,
                        day).show();

            }
        });

        // With a game id, the setting check runs first, and its success callback calls
        // my_play_game itself, so the list loads without pressing search.
        if (!g_id.equals("")) {
            checkGameSetting(g_id);
        }

        // The root view must hold focus to receive the key events handled below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back starts Home_Activity as a new screen instead of popping this fragment;
                // returning true stops the default back handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("TAG", "onKey: back");

                    if (getActivity() != null) {
                        getActivity().startActivity(new Intent(getContext(), Home_Activity.class));
                    }

                    return true;

                } else {
                    return false;
                }

            }
        });
        // Here game_recy is still null, so this call only sets the game label for g_id; the picker
        // list is filled when game() calls it again.
        getdata();
        return view;
    }

    /**
     * Asks setting.php for the game's setting; a data value of exactly "1" turns on the
     * early-morning rule that moves the day back.
     */
    private void checkGameSetting(String gameID) {
        dialog.show();
        Log.e(TAG, "checkGameSetting: "+gameID);
        try {
            NetworkInterface apiService =
                    APIClient.getClient(getActivity(), "setting.php").create(NetworkInterface.class);
            Call<Check_Setting_Module> call = apiService.check_game(gameID);
            call.enqueue(new Callback<Check_Setting_Module>() {
                @Override
                public void onResponse(Call<Check_Setting_Module> call, Response<Check_Setting_Module> response) {
                    if (response.body() != null && response.body().getResult().equals("success")) {

                        Log.e(TAG, "onResponse: game id " + response.body().getData());
                        // matches needs the whole string to be "1", so values such as "01" or " 1"
                        // leave the day unchanged.
                        if (response.body().getData().matches("1")) {

                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                            // dateCurrent and the day split from it below are only logged; the
                            // actual shift is done on the Calendar c.
                            String dateCurrent = dt.format(c.getTime());

                            // The "aa" marker is read in English, so "AM" enables the shift
                            // whatever the device locale.
                            String timeAm = new SimpleDateFormat("aa", Locale.ENGLISH).format(new Date());
                            Log.e(TAG, "onResponse: time am/pm: " + timeAm);

                            if (timeAm.matches("AM") || timeAm.matches("am")) {

                                // HH is the 24-hour clock with a leading zero, which parseInt
                                // drops: 02:45:10 AM gives "024510", read as 24510, below 30000,
                                // so the date steps back one day; 00:30 gives 3000.
                                String time = new SimpleDateFormat("HHmmss", Locale.getDefault()).format(new Date());
                                Log.e(TAG, "onResponse: time : " + time);
                                if (Integer.parseInt(time) <= 120000) {

                                    // Before 3 AM, show the previous day
                                    if (Integer.parseInt(time) < 30000) {
                                        String[] newDate = dateCurrent.split("-");
                                        String d = newDate[2];
                                        Log.e(TAG, "onResponse: time day " + d);
                                        int newDateFor = Integer.parseInt(d) - 1;
                                        Log.e(TAG, "onResponse: new day " + newDateFor);

                                        // Adding -1 to DAY_OF_MONTH rolls across month and year
                                        // ends, so the first of a month becomes the last day of
                                        // the previous month.
                                        c.add(Calendar.DAY_OF_MONTH, -1);
                                        String ld = dt.format(c.getTime());
                                        // The shifted day is shown in yyyy-MM-dd form, unlike the
                                        // dd/MM/yyyy text from showDate, and datee gets the same
                                        // string so the history call asks for the previous day.
                                        date.setText(ld);
                                        datee = ld;

                                    }

                                }
                            }

                        }
                        // Runs on every success, whether or not the shift happened, using whatever
                        // datee now holds.
                        my_play_game();
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), "Result Not found", Toast.LENGTH_LONG).show();
                    }
                    dialog.dismiss();
                }

                @Override
                public void onFailure(Call<Check_Setting_Module> call, Throwable t) {
                    dialog.dismiss();

                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }


    /**
     * month must be 1 to 12. Day and month below 10 get a leading zero; the label is dd/MM/yyyy
     * and datee is yyyy-MM-dd. For example, day 7 and month 11 give the label "07/11/" plus the
     * year and datee the year plus "-11-07". The two day branches are exclusive, so exactly one of
     * them runs.
     */
    private void showDate(int year, int month, int day) {

        if (day < 10) {
            dayy = "0" + day;
            if (month < 10) {
                String monthText = "0" + month;
                date.setText(dayy + "/" + monthText + "/" + year);

                this.datee = year + "-" + monthText + "-" + dayy;
            } else {

                date.setText(dayy + "/" + month + "/" + year);
                this.datee = year + "-" + month + "-" + dayy;
            }

        }
        if (day >= 10) {
            dayy = String.valueOf(day);

            if (month < 10) {
                Log.d("cr", String.valueOf(month));
                String monthText = "0" + month;
                date.setText(dayy + "/" + monthText + "/" + year);

                this.datee = year + "-" + monthText + "-" + dayy;
            } else {
                date.setText(dayy + "/" + month + "/" + year);
                this.datee  = year + "-" + month + "-" + dayy;
             }

        }


    }

    /**
     * Builds the game picker. game_recy is assigned before getdata is called, so the asynchronous
     * response finds the list and fills it. The dialog is not cancelable, so it only closes
     * through getname.
     */
    void game() {
        li = LayoutInflater.from(getActivity());
        promptsView = li.inflate(R.layout.game_name, null);

        game_recy = promptsView.findViewById(R.id.game_recy);
        game_recy.setLayoutManager(new LinearLayoutManager(getActivity()));

        getdata();
        if (getActivity() != null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);

            alertDialogBuilder.setView(promptsView);

            alertDialog = alertDialogBuilder.create();
            alertDialog.setCancelable(false);
            // The window is resized, stripped of its title and background, and centred after
            // create and before show.
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            alertDialog.show();
        }
    }

    /**
     * Fetches the game list with game("1") from register.php. It labels game_name with the entry
     * whose id equals g_id; if several match, the last one wins, and an empty g_id matches only an
     * entry with an empty id.
     */
    void getdata() {
        dialog.show();
        try {
            Call<Play_game_result> call = APIClient.getClient(getActivity(), "register.php").create(NetworkInterface.class).game("1");
            call.enqueue(new Callback<Play_game_result>() {
                @Override
                public void onResponse(Call<Play_game_result> call, Response<Play_game_result> response) {
                    if (response.body() != null && response.body().getResult().equals("success")) {

                        List<Play_game_Data> list = response.body().getData();
                        for (Play_game_Data p : list) {
                            if (p.getgId().equals(g_id)) {
                                game_name.setText(p.getgName());

                            }
                        }
                        // game_recy is null until game() has run, so the list is only bound while
                        // the picker exists.
                        if (game_recy != null) {
                            game_recy.setAdapter(new Game_Name_Adapter(list, getActivity(), My_Playgame.this));
                        }
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), "Result Not found", Toast.LENGTH_LONG).show();
                    }
                    dialog.dismiss();
                }

                @Override
                public void onFailure(Call<Play_game_result> call, Throwable t) {
                    dialog.dismiss();

                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

    /**
     * Needs game() to have run first, since that is where alertDialog is created. It records the
     * picked game but does not query; the search button must still be pressed.
     */
    public void getname(String name, String gid) {
        alertDialog.dismiss();
        game_name.setText(name);
        this.g_id = gid;
    }

    /**
     * Sends the user id, datee and g_id to play_game_history.php and shows the returned rows.
     */
    void my_play_game() {
        dialog.show();
       Log.d(TAG, datee);
        try {
            NetworkInterface apiService =
                    APIClient.getClient(getActivity(), "play_game_history.php").create(NetworkInterface.class);
            Call<My_play_game_res> call = apiService.play_game_history(id, datee, g_id);
            call.enqueue(new Callback<My_play_game_res>() {
                @Override
                public void onResponse(Call<My_play_game_res> call, Response<My_play_game_res> response) {
                    if (response.body() != null && response.body().getResult().equals("success")) {
                        recy.setAdapter(new My_Playgame_Adapter(response.body().getData(), getActivity()));

                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        if (response.body() != null) {
                            // When the body is present but not a success, the list is still
                            // replaced with whatever data the body carries, so rows from an
                            // earlier search do not stay on screen.
                            recy.setAdapter(new My_Playgame_Adapter(response.body().getData(), getActivity()));
                        }

                        Toast.makeText(getActivity(), "Result Not Found", Toast.LENGTH_LONG).show();
                    }
                    dialog.dismiss();
                }

                @Override
                public void onFailure(Call<My_play_game_res> call, Throwable t) {
                    dialog.dismiss();

                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

}
