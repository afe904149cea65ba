/*
 * Registers a new player through three chained asynchronous steps. The register button validates
 * the form and creates a Firebase Auth account keyed on the mobile number. Its success stores the
 * uid in mUserId and calls startSaving, which writes a UserModule under Users/<uid>. That write's
 * success calls register, which posts the form to register.php and, on a "success" reply, fills
 * the "id" preferences and opens Home_Activity. Launched without a "mob" extra, the screen instead
 * shows the saved profile and bank details and saves edits to those preferences.
 */
package com.open.pk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.open.pk.halper.UpdateFirebase;
import com.open.pk.model.Reffer_model;
import com.open.pk.model.Register_Result;
import com.open.pk.model.Register_data;
import com.open.pk.model.UserModule;
import com.open.pk.network.APIClient;
import com.open.pk.network.NetworkInterface;

import org.jetbrains.annotations.NotNull;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Register_Activity extends AppCompatActivity {

    private static final String TAG = "Register_Activity";
    TextView commissionRate;
    TextInputEditText f_name, l_name, mob, pass, re_pass;
    TextInputEditText reffer;
    MaterialButton reg_btn;
    ProgressDialog dialog;
    /**
     * Uid of the Auth account just created in check(); startSaving uses it as the key under Users,
     * so it must be set before that call.
     */
    private String mUserId = null;
    public String act = null;
    private FirebaseAuth mAuth;
    private DatabaseReference myRef;
    private FirebaseUser mCurrentUser;
    /**
     * Parent id returned by a successful referral check; it stays empty unless check_reffer
     * succeeded before startSaving writes the user record.
     */
    private String parentId = "";
    /**
     * Live listener on the user's node, registered only in profile mode and detached in onDestroy.
     */
    private ValueEventListener userListener;

    /**
     * Set to 1 after a referral code is accepted and to 0 after one is rejected or after a
     * registration reply; the register tap only logs it.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_);
        getSupportActionBar().hide();
        commissionRate = findViewById(R.id.commission_rate);
        re_pass = findViewById(R.id.re_pass);
        pass = findViewById(R.id.pass);
        mob = findViewById(R.id.mob);
        l_name = findViewById(R.id.l_name);
        f_name = findViewById(R.id.f_name);
        reffer = findViewById(R.id.reffer);
        reg_btn = findViewById(R.id.reg_btn);

        mAuth = FirebaseAuth.getInstance();
        // Every read and write in this screen goes under the Users node, keyed by the Auth uid.
        myRef = FirebaseDatabase.getInstance().getReference().child("Users");
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");

        // The user cannot dismiss the dialog while a request runs, so each callback path has to
        // dismiss it itself.
        dialog.setCancelable(false);

        // Keep the +91 country prefix in the mobile field
        mob.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Any text not beginning with +91 is replaced by the bare prefix, so deleting into
                // it discards the whole number: editing "+911234" to "91234" leaves "+91". The
                // setText call re-enters this watcher, which then stops because the new text
                // passes the check.
                if (!editable.toString().startsWith("+91")) {
                    mob.setText("+91");
                    if (mob.getText() != null) {
                        // Moves the cursor past the prefix so typing continues at the end.
                        Selection.setSelection(mob.getText(),
                                mob.getText().length());
                    }

                }

            }
        });
        reg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, String.valueOf(count));
                // Password checks use the trimmed text, so " abc12 " counts as five characters and
                // is rejected, while six or more pass.
                if (pass.getText() == null) {
                    pass.setError("Enter password");
                    pass.requestFocus();
                    return;
                } else if (pass.getText().toString().trim().isEmpty()) {
                    pass.setError("Password should be not empty");
                    pass.requestFocus();
                    return;
                } else if (pass.getText().toString().trim().length() < 6) {
                    pass.setError("Password should be greater then 6 digits.");
                    pass.requestFocus();
                    return;

                } else if (mob.getText() == null) {
                    mob.setError("Enter Mobile Number");
                    mob.requestFocus();
                    return;

                } else if (mob.getText().toString().isEmpty()) {
                    mob.setError("Invalid Mobile No");
                    mob.requestFocus();
                    return;
                }
                else {

                    // check() only starts the asynchronous chain and returns at once, so the
                    // keyboard is hidden before any result arrives.
                    check();
                    hideKeyboard();


                }


            }
        });

        reffer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends a server check each time the text reaches exactly six characters; shorter
                // or longer codes trigger nothing, and a later edit back to six checks again.
                if (s.length() == 6) {
                    check_reffer();
                } else if (s.length() < 6) {

                } else {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        TextInputEditText an = findViewById(R.id.account_number);
        TextInputEditText can = findViewById(R.id.c_account_number);
        TextInputEditText upi = findViewById(R.id.upi_number);
        // Edits to the UPI, account number, holder name or IFSC fields re-enable the save button
        // after a save has disabled it.
        upi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                findViewById(R.id.save_account_detail).setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        an.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                findViewById(R.id.save_account_detail).setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                findViewById(R.id.save_account_detail).setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only shows a warning; the blocking length check happens on the register tap.
                if (s.toString().length() < 6) {
                    pass.setError("Password Must be greater then 6 digits.");
                }
            }
        });
        re_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                findViewById(R.id.save_account_detail).setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() < 6) {
                    re_pass.setError("Password Must be greater then 6 digits.");
                }
            }
        });
        if (getIntent() != null) {
            // Without a "mob" extra this sets empty text, which the prefix watcher turns into
            // "+91".
            mob.setText(getIntent().getStringExtra("mob"));
            // Opened without a mobile number: show the saved profile and account details
            if (!getIntent().hasExtra("mob")) {
                f_name.setEnabled(false);
                reg_btn.setVisibility(View.GONE);
                l_name.setVisibility(View.VISIBLE);
                findViewById(R.id.t_3).setVisibility(View.VISIBLE);
                findViewById(R.id.t_4).setVisibility(View.VISIBLE);
                findViewById(R.id.t_5).setVisibility(View.VISIBLE);
                findViewById(R.id.account_detail_title).setVisibility(View.VISIBLE);
                findViewById(R.id.divider2).setVisibility(View.VISIBLE);
                an.setVisibility(View.VISIBLE);
                can.setVisibility(View.VISIBLE);
                findViewById(R.id.re_pass).setVisibility(View.VISIBLE);
                findViewById(R.id.save_account_detail).setVisibility(View.VISIBLE);
                commissionRate.setVisibility(View.VISIBLE);
                findViewById(R.id.l_name).setEnabled(false);


                // Fills the fields from values stored by register() and by the save handler below;
                // in this mode pass carries the account holder name and re_pass the IFSC code,
                // matching the keys that handler writes.
                SharedPreferences preferences = getSharedPreferences("id", MODE_PRIVATE);
                mob.setText(preferences.getString("mob", ""));
                f_name.setText(preferences.getString("name", ""));
                String accountHolderName = preferences.getString("accountHolderName", "");
                String accountNumber = preferences.getString("accountNumber", "");
                String accountIfsc = preferences.getString("accountIfsc", "");
                String upiNumber = preferences.getString("upiNumber", "");
                String cANumber = preferences.getString("cAccountNumber", "");
                if (!accountNumber.trim().isEmpty())
                    findViewById(R.id.save_account_detail).setEnabled(false);
                an.setText(accountNumber);
                can.setText(cANumber);
                re_pass.setText(accountIfsc);
                pass.setText(accountHolderName);
                upi.setText(upiNumber);
                // Keeps the fields in step with the user's Firebase node for as long as the screen
                // lives, overwriting the stored values above whenever data arrives; l_name shows
                // the commission.
                userListener = UpdateFirebase.getUser(mAuth.getCurrentUser().getUid()).addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // A missing node yields a null value, and the preference values then stay
                        // on screen.
                        if (snapshot.getValue() != null) {
                            UserModule module = snapshot.getValue(UserModule.class);
                            if (module != null) {
                                mob.setText(module.getPhone());
                                f_name.setText(module.getName());
                                l_name.setText(module.getCommission());


                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
        }


        // Both account number fields must be non-blank, and the confirmation must then match the
        // account number before the five payout values are saved, trimmed, to the "id"
        // preferences.
        findViewById(R.id.save_account_detail).setOnClickListener(view -> {
            if (validateEditText(can) && validateEditText(an)) {
                if (can.getText().toString().matches(an.getText().toString())) {
                    // Disabled after saving; the text watchers enable it again on the next edit.
                    findViewById(R.id.save_account_detail).setEnabled(false);

                    SharedPreferences.Editor editor = getSharedPreferences("id", MODE_PRIVATE).edit();
                    editor.putString("accountHolderName", pass.getText().toString().trim());
                    editor.putString("accountNumber", an.getText().toString().trim());
                    editor.putString("accountIfsc", re_pass.getText().toString().trim());
                    editor.putString("upiNumber", upi.getText().toString().trim());
                    editor.putString("cAccountNumber", can.getText().toString().trim());
                    editor.apply();
                    Toast.makeText(this, "Saved Successful", Toast.LENGTH_SHORT).show();
                } else {
                    can.setError("Account Number should be same.");
                }
            }
        });

    }

    /**
     * Sets an error on the field and returns false when it is empty or only whitespace.
     */
    boolean validateEditText(TextInputEditText editText) {
        if (editText.getText() == null || editText.getText().toString().trim().isEmpty()) {
            editText.setError("This filed must be field.");
            return false;
        }

        return true;
    }

    /**
     * Third step of the chain, called from startSaving's success listener. It sends the first
     * name, the mobile number without +91, the signed-in user's uid, the raw referral text, the
     * password and the typed e-mail.
     */
    void register(String emailId, String phone, String password) {
        dialog.show();
        try {
            // Without a signed-in user nothing is sent and only the dialog is closed.
            if (f_name.getText() != null && mob.getText() != null && FirebaseAuth.getInstance().getCurrentUser() != null) {
                NetworkInterface apiService =
                        APIClient.getClient(this, "register.php").create(NetworkInterface.class);

                Call<Register_Result> call = apiService.register(f_name.getText().toString(), mob.getText().toString().replace("+91", ""), FirebaseAuth.getInstance().getCurrentUser().getUid(), reffer.getText().toString(), password, emailId);
                call.enqueue(new Callback<Register_Result>() {
                    @Override
                    public void onResponse(@NotNull Call<Register_Result> call, @NotNull Response<Register_Result> response) {
                        // Only a body whose res is "success" counts, and the first entry of its
                        // data supplies every stored value.
                        if (response.body() != null && response.body().getRes().equals("success")) {
                            SharedPreferences.Editor editor = getSharedPreferences("id", MODE_PRIVATE).edit();
                            editor.putString("id", response.body().getData().get(0).getPlayerId());
                            editor.putString("wallet", response.body().getData().get(0).getWallet());
                            editor.putString("name", response.body().getData().get(0).getpFName());
                            editor.putString("mob", response.body().getData().get(0).getpMobile());
                            // sharecode is this player's own code, later read by
                            // Share_Earn_Activty; the same value is written to the Firebase node
                            // as referCode below.
                            editor.putString("sharecode", String.valueOf(response.body().getData().get(0).getCode()));
                            editor.putString("referralcode", response.body().getData().get(0).getParentId());
                            editor.putString("change_pwd", response.body().getData().get(0).getpPassword());
                            editor.apply();
                            UpdateFirebase.getUser(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("referCode").setValue(String.valueOf(response.body().getData().get(0).getCode()));
                            startActivity(new Intent(Register_Activity.this, Home_Activity.class));
                            dialog.dismiss();

                        }
                        // Runs for every reply, successful or not, so the dialog closes and the
                        // server's res text is shown either way; this screen is not finished here.
                        dialog.dismiss();
                        count = 0;

                        if (response.body() != null) {
                            Toast.makeText(getApplicationContext(), response.body().getRes(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<Register_Result> call, @NotNull Throwable t) {
                        // Network or parsing failure; count is left as it was.
                        dialog.dismiss();
                        Log.e(TAG, "onFailure: " + t.getMessage());
                        Toast.makeText(getApplicationContext(), "Register Failed " + t.getMessage(), Toast.LENGTH_SHORT).show();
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
     * Checks the typed referral code with the server: a "success" reply stores its parent id for
     * startSaving, and any other reply marks the field invalid.
     */
    void check_reffer() {
        dialog.show();
        try {
            if (reffer.getText() != null) {
                NetworkInterface apiService =
                        APIClient.getClient(this, "register.php").create(NetworkInterface.class);

                Call<Reffer_model> call = apiService.check_refferid(reffer.getText().toString());
                call.enqueue(new Callback<Reffer_model>() {
                    @Override
                    public void onResponse(@NotNull Call<Reffer_model> call, @NotNull Response<Reffer_model> response) {
                        if (response.body() != null && response.body().getRes().equals("success")) {
                            Register_Activity.this.parentId = response.body().getParentId();
                            count = 1;
                        } else {
                            reffer.setError("Invalid Refer Id");
                            count = 0;
                        }

                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(@NotNull Call<Reffer_model> call, @NotNull Throwable t) {
                        dialog.dismiss();

                        Toast.makeText(getApplicationContext(), "No Internet connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }

    }

    /**
     * First step of the chain: it validates the name and mobile number, builds the Auth
     * credentials and creates the account.
     */
    void check() {
        if (!validate_f_name())
            return;
        if (!validateMobile())
            return;
        // The typed e-mail is optional and only goes into the user record and the server call,
        // never into Auth.
        EditText email = findViewById(R.id.email);
        String emailId = null;
        if (email.getText() != null) {
            emailId = email.getText().toString().trim();
        }
        // Firebase sign-in uses the mobile number as the account e-mail
        String finalEmailId = null;
        if (mob.getText() != null) {
            finalEmailId = mob.getText().toString().trim() + "@gmail.com";
        }
        String password = "";
        if (pass.getText() != null) {
            password = pass.getText().toString().trim();
        }

        // finalEmailId is null only when mob has no Editable; a blank password also stops here.
        if (finalEmailId == null || password.trim().isEmpty()) {
            Toast.makeText(this, "Try Again", Toast.LENGTH_SHORT).show();
            return;

        }
        // Effectively final copy so the callback can pass the typed e-mail on.
        String finalEmailId1 = emailId;
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(finalEmailId, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                // On success Firebase signs the new user in, which register() later relies on
                // through getCurrentUser.
                if (task.isSuccessful() && task.getResult().getUser() != null) {
                    Register_Activity.this.mUserId = task.getResult().getUser().getUid();
                    startSaving(finalEmailId1);

                } else {
                    if (task.getException() != null) {
                        // Auth failures, such as an already existing account, are shown as the
                        // exception's message.
                        Toast.makeText(Register_Activity.this, "" + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(Register_Activity.this, "Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Returns false for null or empty input, otherwise whether Android's EMAIL_ADDRESS pattern
     * matches the whole text.
     */
    public boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    /**
     * Second step: writes the new user's record under Users/<mUserId>, then calls register on
     * success. New users start with points "0", temp "0", access "1", commission "90" and an empty
     * refer code, which register fills in later.
     */
    public void startSaving(String email) {
        dialog.setMessage("Saving....");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final String names = f_name.getText().toString().trim();
        final Timestamp createdAt = new Timestamp(new Date(System.currentTimeMillis()));
        final String phones = mob.getText().toString().trim();
        final String password = pass.getText().toString().trim();


        // If any of these is blank the record is not written and register is never called.
        if (!names.isEmpty() && !phones.isEmpty() && !password.isEmpty()) {

            final UserModule userModule = new UserModule();
            userModule.setPoints("0");
            userModule.setTemp("0");
            userModule.setAccess("1");
            userModule.setCommission("90");
            userModule.setReferCode("");
            userModule.setParentId(this.parentId);
            userModule.setName(names);
            // The e-mail is stored only when the user typed one.
            if (email != null && !email.trim().isEmpty())

                userModule.setEmail(email);
            userModule.setPhone(phones);
            // push().getKey() only generates a unique key on the client; nothing is written until
            // setValue below stores the whole record.
            String token = myRef.child(mUserId).child("createdAt").push().getKey();
            HashMap<String, String> perms = new HashMap<>();
            // The value is a 14-digit local-time string ordered from year down to second.
            perms.put(token, new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new java.util.Date()));
            userModule.setCreatedAt(perms);
            userModule.setFcmToken("");


            // setValue replaces the whole node, so any data already under this uid is overwritten.
            myRef.child(mUserId)
                    .setValue(userModule)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Toast.makeText(Register_Activity.this, "Successfully Saved!", Toast.LENGTH_SHORT).show();

                            register(email, phones, password);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // The Auth account created in check() is left in place when this write
                            // fails.
                            Toast.makeText(Register_Activity.this, "No Internet connection", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });

        } else {
            Toast.makeText(getApplicationContext(), "Please fill up all the fields", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }


    /**
     * Rejects a blank or whitespace-only first name and moves focus to the mobile field.
     */
    private boolean validate_f_name() {
        if (f_name.getText().toString().trim().isEmpty()) {
            f_name.setError("First Name");
            requestFocus(mob);
            return false;
        }

        return true;

    }

    /**
     * Strips the +91 prefix first, so a field holding only the prefix counts as empty.
     */
    private boolean validateMobile() {
        if (mob.getText().toString().trim().replace("+91", "").isEmpty()) {
            mob.setError("Mobile Number");
            requestFocus(mob);
            return false;
        }
        return true;

    }

    /**
     * Requires a non-blank password that equals re_pass exactly, with the comparison made on
     * untrimmed text.
     */
    private boolean validatePassword() {
        if (pass.getText().toString().trim().isEmpty()) {
            pass.setError("Password");
            requestFocus(pass);
            return false;
        } else if (!(pass.getText().toString().equals(re_pass.getText().toString()))) {
            re_pass.setError("Password Not Correct");
            requestFocus(re_pass);
            return false;

        }


        return true;
    }


    @Override
    protected void onDestroy() {
        // Detaches only when a listener was registered and a user is still signed in, because the
        // node path is built from the current uid.
        if (userListener != null && mAuth.getCurrentUser() != null) {
            UpdateFirebase.getUser(mAuth.getCurrentUser().getUid()).removeEventListener(userListener);
        }
        super.onDestroy();
    }

    /**
     * Forces the soft keyboard visible only if the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Any view in the window can supply the token; pass is used here.
        imm.hideSoftInputFromWindow(pass.getWindowToken(), 0);
    }


}
