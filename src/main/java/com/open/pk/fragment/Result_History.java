/*
 * Builds a list of the current month and the eleven before it and shows it through
 * Game_history_month_adapter, which is handed this fragment. getmonth posts a month id to
 * home_result.php and, on a "success" answer, replaces the results list's adapter with one over
 * the returned rows. A failed request shows a toast. An answer with no body or another status
 * leaves the list as it was.
 */
package com.open.pk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.open.pk.R;
import com.open.pk.adapter.Adapter;
import com.open.pk.adapter.Game_history_month_adapter;
import com.open.pk.model.Home_result_res;
import com.open.pk.model.Model1;
import com.open.pk.network.APIClient;
import com.open.pk.network.NetworkInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result history: the last twelve months, newest first; picking one lists that month's results.
 */
public class Result_History extends Fragment {
    RecyclerView month_recy, result_recy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result_history, container, false);
        month_recy = view.findViewById(R.id.month_recy);
        result_recy = view.findViewById(R.id.result_recy);
        month_recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        result_recy.setLayoutManager(new LinearLayoutManager(getActivity()));

        List<Model1> months = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        // The loop starts at the current month and steps back one month per pass. Calendar rolls
        // the year over, so the entry after January is December of the year before.
        for (int i = 0; i < 12; i++) {
            // The label uses the device locale for display. The id uses Locale.ENGLISH so it keeps
            // ASCII digits in "yyyy-MM" form whatever the device language. Two new formatters are
            // made on each pass.
            months.add(new Model1(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(c.getTime()),
                    new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(c.getTime())));
            c.add(Calendar.MONTH, -1);
        }
        month_recy.setAdapter(new Game_history_month_adapter(months, getActivity(), this));
        return view;
    }

    /**
     * Lists the results of the month whose id ("yyyy-MM") is given.
     */
    public void getmonth(String name, String id) {
        try {
            NetworkInterface apiService =
                    APIClient.getClient(getActivity(), "home_result.php").create(NetworkInterface.class);
            apiService.month_result(id).enqueue(new Callback<Home_result_res>() {
                @Override
                public void onResponse(Call<Home_result_res> call, Response<Home_result_res> response) {
                    // getActivity() is checked because the fragment may be detached when the
                    // answer arrives, and the Adapter needs a context. Each answer replaces the
                    // shown list rather than adding to it.
                    if (response.body() != null && response.body().getResponse().equals("success") && getActivity() != null) {
                        result_recy.setAdapter(new Adapter(response.body().getData(), getActivity()));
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
}
