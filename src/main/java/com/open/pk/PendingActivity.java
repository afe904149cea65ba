/*
 * Loads the entries that the wallet_check_withdrawal.php endpoint returns for the saved user id
 * and shows them as a vertical list. The adapter is given the pendingModules list itself, so
 * getData updates that one list in place and then notifies the adapter. Data is loaded once when
 * the screen is created and again on every swipe-to-refresh, and each path that ends a request
 * stops the refresh spinner.
 */
package com.open.pk;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.open.pk.adapter.PendingAdapter;
import com.open.pk.model.PendingModule;
import com.open.pk.model.Pending_Module;
import com.open.pk.network.APIClient;
import com.open.pk.network.NetworkInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * The adapter holds this same list instance, so it must only be cleared and refilled, never
     * reassigned, or the adapter would keep drawing the old list.
     */
    List<PendingModule> pendingModules;
    PendingAdapter pendingAdapter;
    SwipeRefreshLayout swip;
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending);
        if (getSupportActionBar()!= null)
        {
            getSupportActionBar().hide();
        }
        // The id is read from the preferences file named "id" under the key "id"; if it was never
        // stored, an empty string is sent to the server.
        sharedPreferences = getSharedPreferences("id",MODE_PRIVATE);
        pendingModules = new ArrayList<>();
        swip = findViewById(R.id.swipe);
        recyclerView = findViewById(R.id.pending_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is created first so the adapter starts with an empty list rather than null.
        pendingAdapter = new PendingAdapter(this,pendingModules);
        recyclerView.setAdapter(pendingAdapter);
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // First load on create; later loads come only from the swipe listener.
        getData();
    }

    void getData() {
        try {
            NetworkInterface apiService = APIClient.getClient(this,"wallet_check_withdrawal.php")
                    .create(NetworkInterface.class);
            Call<Pending_Module> call = apiService.pending(sharedPreferences.getString("id",""));
            // enqueue returns at once, and Retrofit on Android runs these callbacks on the main
            // thread, so they can touch the views directly.
            call.enqueue(new Callback<Pending_Module>() {
                @Override
                public void onResponse(Call<Pending_Module> call, Response<Pending_Module> response) {
                    if (response.body()!= null) {
                        // matches treats the argument as a regular expression that must cover the
                        // whole result, so only the exact text "success" passes.
                        if (response.body().getResult().matches("success")) {
                            // Clearing before addAll keeps repeated refreshes from stacking
                            // duplicate rows.
                            pendingModules.clear();
                   pendingModules.addAll(response.body().getData());
                   pendingAdapter.notifyDataSetChanged();
                        }else {
                            // Any other result empties the list, so stale rows do not stay on
                            // screen.
                            pendingModules.clear();
                            pendingAdapter.notifyDataSetChanged();
                            Toast.makeText(PendingActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // A null body leaves the list as it was but still stops the spinner.
                    swip.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<Pending_Module> call, Throwable t) {
                    swip.setRefreshing(false);
                    Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            swip.setRefreshing(false);
            Toast.makeText(getApplicationContext(),""+e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
}
