/*
 * Decides at launch, from the saved player id, whether to show registration or the home screen.
 * For the home screen it sets up the wallet text, the buttons that open the other activities, the
 * PlayGame fragment in the container, and a fetch of the notice texts. The notice answer is kept
 * in static fields that other screens can read, and PlayGame is asked to show it once its view
 * exists. Other code updates the wallet display through the static updateWalletListener. Back
 * presses go to PlayGame first, which decides whether the activity handles them.
 */
package com.open.pk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.open.pk.fragment.PlayGame;
import com.open.pk.model.Notice_Module;
import com.open.pk.network.APIClient;
import com.open.pk.network.NetworkInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start: a player who has not registered yet gets the registration form; a registered one
 * the home screen (PlayGame), with the wallet and the way to the other screens.
 */
public class Home_Activity extends AppCompatActivity {

    /**
     * Only a successful notice answer fills these; they stay null until then and are shared by
     * every Home_Activity instance because they are static.
     */
    public static String notice, tc, terms;
    /**
     * Set in onCreate to write into this activity's wallet TextView, so a later Home_Activity
     * replaces it. Callers must be on the main thread because it touches a view.
     */
    public static UpdateWalletListener updateWalletListener;
    PlayGame playGame;

    public interface UpdateWalletListener {
        void updateWallet(String wallet);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("id", MODE_PRIVATE);
        // An empty or missing id means no player is saved on this device, so the activity hands
        // over to registration with an empty "mob" extra and finishes. The return keeps the rest
        // of onCreate, which needs the activity_home layout, from running.
        if (sharedPreferences.getString("id", "").isEmpty()) {
            startActivity(new Intent(this, Register_Activity.class).putExtra("mob", ""));
            finish();
            return;
        }
        setContentView(R.layout.activity_home);
        TextView wallet = findViewById(R.id.wallet);
        updateWalletListener = wallet::setText;
        findViewById(R.id.pending).setOnClickListener(v -> startActivity(new Intent(this, PendingActivity.class)));
        findViewById(R.id.qr).setOnClickListener(v -> startActivity(new Intent(this, QrActivity.class)));
        findViewById(R.id.share_earn).setOnClickListener(v -> startActivity(new Intent(this, Share_Earn_Activty.class)));
        findViewById(R.id.terms).setOnClickListener(v -> startActivity(new Intent(this, TermCondition_Activity.class)));
        findViewById(R.id.profile).setOnClickListener(v -> startActivity(new Intent(this, Register_Activity.class)));

        playGame = new PlayGame();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, playGame).commit();
        getNotice();
    }

    void getNotice() {
        try {
            NetworkInterface apiService = APIClient.getClient(this, "notice.php").create(NetworkInterface.class);
            apiService.notice().enqueue(new Callback<Notice_Module>() {
                @Override
                public void onResponse(Call<Notice_Module> call, Response<Notice_Module> response) {
                    // APIClient posts this callback to the main thread, so the static fields and
                    // the fragment can be touched directly. An answer with no body, or with a
                    // result other than "success", is dropped without notice; only a transport
                    // failure shows a toast.
                    if (response.body() != null && response.body().getResult().equals("success")) {
                        notice = response.body().getNotice();
                        tc = response.body().getTc();
                        terms = response.body().getTerms();
                        // If the answer arrives before PlayGame has created its view, goNotice is
                        // skipped and the notice just waits in the static field.
                        if (playGame.getView() != null) {
                            playGame.getGameInterface().goNotice();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Notice_Module> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "" + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // Example: with PlayGame in the container and its onBackPress returning false, the press
        // is consumed and the activity stays open. Any other fragment, or none, gets the default
        // back behaviour.
        if (!(fragment instanceof PlayGame) || ((PlayGame) fragment).getGameInterface().onBackPress()) {
            super.onBackPressed();
        }
    }
}
