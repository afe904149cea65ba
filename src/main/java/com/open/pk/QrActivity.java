/*
 * Asks the qr_code.php endpoint for an image URL and loads that image into the screen's ImageView
 * with Glide. A dialog that the user cannot cancel covers the screen from creation until a
 * response, a failure or a setup error dismisses it. The request is kept in a field so that
 * onDestroy can cancel it, and both the callbacks and onDestroy dismiss the same dialog.
 */
package com.open.pk;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.open.pk.model.QrModule;
import com.open.pk.network.APIClient;
import com.open.pk.network.NetworkInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QrActivity extends AppCompatActivity {
    private static final String TAG = "QrActivity";
    ImageView imageView;
    ProgressDialog dialog;
    /**
     * Stays null if building the client throws, which is why onDestroy checks it before
     * cancelling.
     */
    Call<QrModule> call;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading");
        // Since it cannot be cancelled, only the code paths below can remove the dialog, so each
        // one must dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        imageView = findViewById(R.id.qr_image);
        try {
            NetworkInterface apiService =
                    APIClient.getClient(this,"qr_code.php").create(NetworkInterface.class);

            call = apiService.Qr_image();
            call.enqueue(new Callback<QrModule>() {
                @Override
                public void onResponse(Call<QrModule> call, Response<QrModule> response) {
                    // The null check comes first so that getResponse is never called on a missing
                    // body, and equals requires exactly "success".
                    if (response.body()!= null && response.body().getResponse().equals("success"))
                    {
                        Log.e(TAG, "onResponse: "+response.body().getUrl());
                        Glide.with(QrActivity.this).load(response.body().getUrl()).into(imageView);
                    }else {
                        Log.e(TAG, "onResponse: Url Not found");
                    }
                    // Dismissed in both branches, so a missing URL still frees the screen.
                    dialog.dismiss();
                }

                @Override
                public void onFailure(Call<QrModule> call, Throwable t) {
                    dialog.dismiss();
                    // A call cancelled in onDestroy ends here, with no one left to tell.
                    if (!call.isCanceled()) {
                        Toast.makeText(QrActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(this,""+e.toString(),Toast.LENGTH_SHORT).show();
            // Without this dismiss, a setup error would leave the uncancellable dialog up with no
            // request that could ever clear it.
            dialog.dismiss();
        }
    }

    /**
     * Cancels the request, so its answer never reaches Glide after this activity is gone, and
     * takes the dialog down with the window.
     */
    @Override
    protected void onDestroy() {
        // Cancelling an enqueued call sends it to onFailure, where the isCanceled check suppresses
        // the toast.
        if (call != null) {
            call.cancel();
        }
        dialog.dismiss();
        super.onDestroy();
    }
}
