/*
 * Runs the home game screen: a game list from register.php, the latest results from
 * home_result.php, the notice text held in Home_Activity, and the wallet balance pushed to
 * Home_Activity on every resume. Four play-type buttons open a game panel and store a type number
 * from 1 to 4, and this number is attached as the "game" extra to the Intent that the game list
 * hands back when a game is tapped. A Timer started in onCreateView reloads the game list from a
 * background thread, which is why getdata posts its work through runOnUiThread; openFragment and
 * onDestroyView cancel it. gameInterface lets the host activity drive back handling and notice
 * updates.
 */
package com.open.pk.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.open.pk.Home_Activity;
import com.open.pk.R;
import com.open.pk.adapter.Adapter;
import com.open.pk.adapter.Game_List_Adapter;
import com.open.pk.interfaces.GameInterface;
import com.open.pk.model.Home_result_res;
import com.open.pk.model.Model;
import com.open.pk.model.Play_game_result;
import com.open.pk.model.Wallet_balance;
import com.open.pk.network.APIClient;
import com.open.pk.network.NetworkInterface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen fragment: lists games, shows the latest results and the notice, and refreshes the
 * game list once a minute until another fragment is opened or its view is destroyed.
 */
public class PlayGame extends Fragment {

    /**
     * Captured in onCreateView and tested by the timer task and by getdata before they use it.
     */
    public Activity activity;
    /**
     * onBackPress returns false after it closes an open game panel and restores the play buttons
     * and results, and true when the panel was already hidden. It reads the view field, so it only
     * works after onCreateView.
     */
    public GameInterface gameInterface = new GameInterface() {
        @Override
        public boolean onBackPress() {
            if (view.findViewById(R.id.game).getVisibility() == View.VISIBLE) {
                view.findViewById(R.id.game).setVisibility(View.GONE);
                view.findViewById(R.id.game_button).setVisibility(View.VISIBLE);
                view.findViewById(R.id.result).setVisibility(View.VISIBLE);
                return false;
            } else {
                return true;
            }
        }

        @Override
        public void goNotice() {
            if (Home_Activity.notice != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    homepage.setText(Html.fromHtml(Home_Activity.notice, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    homepage.setText(Html.fromHtml(Home_Activity.notice));
                }
            }
        }
    };
    private static final String TAG = "PlayGame";
    public GameInterface getGameInterface() {
        return gameInterface;
    }

    TextView playgame;
    ProgressDialog dialog;
    SharedPreferences sharedPreferences;
    String id;
    List<Model> data;
    Button history;
    RecyclerView game_recy, mPager;
    Adapter adapterResultHistory;
    Game_List_Adapter game_list_adapter;
    LinearLayoutManager loopingLayoutManager;

    Timer newTimer;
    TextView homepage;

    View view;
    /**
     * Stays 0 until one of the four play-type buttons is pressed; it is read when a game is
     * tapped, not when the list is built.
     */
    int selectedGame = 0;
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_play_game, container, false);

        activity = getActivity();
        if (getActivity() != null) {
            sharedPreferences = getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
            id = sharedPreferences.getString("id", "");
        }

        game_recy = view.findViewById(R.id.game_recy);
        playgame = view.findViewById(R.id.playgame);

        homepage = view.findViewById(R.id.homepage);

        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        playgame.setOnClickListener(v -> openFragment(new My_Playgame()));

        game_recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        getdata();

        Calendar c = Calendar.getInstance();

        // "hh" is the 12-hour clock, 01 to 12, and the lines below build the start of the next
        // whole minute.
        DateFormat dateFormat = new SimpleDateFormat("hh:mm:ss", Locale.getDefault());

        String getCurrentTime = dateFormat.format(c.getTime());
        String[] timeString = getCurrentTime.split(":");
        String h = timeString[0];
        String m = timeString[1];
        // At minute 59 this gives 60; the string is only logged, and the Calendar below is lenient
        // by default, so minute 60 rolls into the next hour.
        int nm = Integer.parseInt(m) + 1;

        String time = h + ":" + nm + ":" + "00";
        Log.e(TAG, "onCreateView:  current time by sdf: " + getCurrentTime + " new Time: " + time);

        Date date = new Date();
        Calendar firingCal = Calendar.getInstance();
        // Calendar.HOUR runs from 0 to 11, while "hh" gives 12 at noon and midnight, so % 12 maps
        // that to 0, and AM_PM is kept from the current time. For example, 03:41:27 gives a first
        // run at 03:42:00.
        firingCal.set(Calendar.HOUR, Integer.parseInt(h) % 12); // At the hour you wanted to fire
        firingCal.set(Calendar.MINUTE, nm); // Particular minute
        firingCal.set(Calendar.SECOND, 0); // particular second
        long intendedTime = firingCal.getTimeInMillis();
        date.setTime(intendedTime);
        Log.e(TAG, "onCreateView: time: " + date.getTime());

        mPager = view.findViewById(R.id.pager);
        history = view.findViewById(R.id.history);
        history.setOnClickListener(v -> openFragment(new Result_History()));
        try {
            newTimer = new Timer();
            // Timer runs the task on its own background thread, first at date and then every 60000
            // ms with fixed delay, so reloads happen roughly on each minute.
            newTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    // Skips the reload when no activity was captured.
                    if (activity != null) {
                        getdata();
                    }

                }

            }, date, 60000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            loopingLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mPager.setLayoutManager(new LinearLayoutManager(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Results are loaded once per view; the timer reloads only the game list.
        adapter();


        // The four buttons map to play types 1 to 4 in selectedGame.
        view.findViewById(R.id.p_jodi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGame(1, view);
            }
        });

        view.findViewById(R.id.p_haruf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGame(2, view);
            }
        });

        view.findViewById(R.id.p_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGame(3, view);
            }
        });

        view.findViewById(R.id.p_no_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGame(4, view);
            }
        });

        return view;
    }

    /**
     * Shows the game panel in place of the play buttons and results, and records the type;
     * onBackPress reverses the visibility.
     */
    private void selectGame(int game, View view) {
        Log.e(TAG, "selectGame: "+game );
        view.findViewById(R.id.game).setVisibility(View.VISIBLE);
        view.findViewById(R.id.game_button).setVisibility(View.GONE);
        view.findViewById(R.id.result).setVisibility(View.GONE);
        selectedGame = game;
    }

    /**
     * Loads the latest results into mPager, and skips binding when the fragment has lost its
     * activity by the time the reply arrives.
     */
    void adapter() {

        data = new ArrayList<>();
        try {
            NetworkInterface apiService =
                    APIClient.getClient(getActivity(), "home_result.php").create(NetworkInterface.class);
            Call<Home_result_res> call = apiService.Home_result();
            call.enqueue(new Callback<Home_result_res>() {
                @Override
                public void onResponse(Call<Home_result_res> call, Response<Home_result_res> response) {
                    if (response.body() != null && response.body().getResponse().equals("success")) {
                        if (getActivity() == null) {
                            Log.e(TAG, "onResponse: Activity null " );
                        } else {
                            Log.e(TAG, "onResponse: " + response.body().getData().size());
                            adapterResultHistory = new Adapter(response.body().getData(), getActivity());
                            mPager.setAdapter(adapterResultHistory);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Home_result_res> call, Throwable t) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Formats the balance with an "Rs." prefix and hands it to the static listener in
     * Home_Activity; a non-success reply changes nothing.
     */
    void getWallet() {
        try {
            NetworkInterface apiService =
                    APIClient.getClient(getActivity(), "register.php").create(NetworkInterface.class);
            Call<Wallet_balance> call = apiService.wallet_check(id);
            call.enqueue(new Callback<Wallet_balance>() {
                @Override
                public void onResponse(Call<Wallet_balance> call, Response<Wallet_balance> response) {
                    if (response.body() != null && response.body().getRes().equals("success")) {
                        String walletText = "Rs." + response.body().getWallet();
                        Home_Activity.updateWalletListener.updateWallet(walletText);
                    }
                }

                @Override
                public void onFailure(Call<Wallet_balance> call, Throwable t) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

    /**
     * Runs on each return to this screen, for example back from a game, so the notice and the
     * wallet are refreshed every time.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Home_Activity.notice != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                homepage.setText(Html.fromHtml(Home_Activity.notice, Html.FROM_HTML_MODE_COMPACT));
            } else {
                homepage.setText(Html.fromHtml(Home_Activity.notice));
            }
        }
        getWallet();

    }

    /**
     * Called from the main thread and from the timer thread. Every UI change goes through
     * activity.runOnUiThread, which runs at once when the caller is already on the UI thread.
     */
    void getdata() {
        if (activity != null) {
            try {
                Call<Play_game_result> call = APIClient.getClient(getActivity(), "register.php")
                        .create(NetworkInterface.class).game("1");
                call.enqueue(new Callback<Play_game_result>() {
                    @Override
                    public void onResponse(Call<Play_game_result> call, Response<Play_game_result> response) {
                        if (response.body() != null && response.body().getResult().equals("success")) {

                            activity.runOnUiThread(() -> {
                                // A new adapter is built on each load, so the list is rebuilt
                                // every minute; the listener adds selectedGame to the Intent
                                // before starting it.
                                game_list_adapter = new Game_List_Adapter(response.body().getData(), new Game_List_Adapter.OnGameSelectedListener() {
                                    @Override
                                    public void onGameSelected(Intent intent) {
                                        intent.putExtra("game", selectedGame);
                                        startActivity(intent);
                                    }
                                }, getActivity());
                                game_recy.setAdapter(game_list_adapter);
                            });

                        } else {
                            activity.runOnUiThread(() -> Toast.makeText(activity, "Error", Toast.LENGTH_LONG).show());
                        }
                    }

                    @Override
                    public void onFailure(Call<Play_game_result> call, Throwable t) {
                        activity.runOnUiThread(() -> Toast.makeText(activity, t.getMessage(), Toast.LENGTH_LONG).show());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(() -> Toast.makeText(activity, "" + e.toString(), Toast.LENGTH_SHORT).show());
            }
        }
    }

    /**
     * The timer is made with the view, so it ends with it.
     */
    @Override
    public void onDestroyView() {
        newTimer.cancel();
        super.onDestroyView();
    }

    /**
     * The timer is cancelled before the swap so no reload runs while this fragment is replaced.
     * The back stack entry lets back return here, and that rebuilds the view and starts a new
     * timer in onCreateView.
     */
    public void openFragment(Fragment fragment) {
        if (getActivity() != null) {
            newTimer.cancel();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

}
