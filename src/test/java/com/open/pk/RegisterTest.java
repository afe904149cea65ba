/*
 * Drives the registration form: a valid sign-up, the field checks that stop one, and the referral
 * code check. A sign-up counts as done when the "id" preferences file gets an id. The test then
 * reads the saved profile there, the new player row appended to server's data after the seeded
 * one, and the Firebase user node. Each field check opens a fresh form, so one error does not
 * carry into the next.
 */
package com.open.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.open.pk.halper.UpdateFirebase;
import com.open.pk.model.UserModule;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** Registration and the referral code. */
public class RegisterTest extends AppTest {

    Register_Activity openForm() {
        return Robolectric.buildActivity(Register_Activity.class,
                new Intent(context, Register_Activity.class).putExtra("mob", "")).setup().get();
    }

    /**
     * The mobile is appended rather than set, so any text already in the field stays in front of
     * it. The register button is then tapped.
     */
    void fill(Register_Activity form, String name, String mobile, String password) {
        ((EditText) form.findViewById(R.id.f_name)).setText(name);
        ((EditText) form.findViewById(R.id.mob)).append(mobile);
        ((EditText) form.findViewById(R.id.pass)).setText(password);
        form.findViewById(R.id.reg_btn).performClick();
    }

    @Test
    public void registersANewPlayer() {
        Register_Activity form = openForm();
        fill(form, "Asha", "9876543210", "secret1");
        SharedPreferences prefs = context.getSharedPreferences("id", 0);
        // Registration is finished once an id is stored in the "id" preferences.
        idleUntil(() -> !prefs.getString("id", "").isEmpty());

        assertEquals(Home_Activity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Asha", prefs.getString("name", ""));
        assertEquals("9876543210", prefs.getString("mob", ""));
        assertEquals("0", prefs.getString("wallet", ""));
        // A sign-up without a referral stores an empty referralcode rather than none, hence the
        // null default.
        assertEquals("", prefs.getString("referralcode", null));
        String code = prefs.getString("sharecode", "");
        // The new player's share code is six characters long and is also stored on the backend
        // row.
        assertEquals(6, code.length());
        // Index 1 is the new player, after the seeded one at 0.
        assertEquals(prefs.getString("id", ""), server.data.players.get(1).get("player_id"));
        assertEquals(code, server.data.players.get(1).get("code"));

        // One-element arrays hold the listener's results, since the anonymous class can only
        // capture effectively final locals.
        UserModule[] user = new UserModule[1];
        Object[] node = new Object[1];
        UpdateFirebase.getUser(FirebaseAuth.getInstance().getCurrentUser().getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                user[0] = snapshot.getValue(UserModule.class);
                node[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        idle();
        assertEquals("Asha", user[0].getName());
        // The phone is saved with the +91 country prefix and the commission as 90, and the node
        // has no password key.
        assertEquals("+919876543210", user[0].getPhone());
        assertEquals("90", user[0].getCommission());
        assertFalse(((Map<?, ?>) node[0]).containsKey("password"));
    }

    @Test
    public void refusesAShortPasswordAMissingNameAndAMissingMobile() {
        // The signed-in user is noted first, to show that none of the refused forms signs anyone
        // in.
        FirebaseUser before = FirebaseAuth.getInstance().getCurrentUser();
        Register_Activity form = openForm();
        fill(form, "Asha", "9876500001", "abc");
        idle();
        // A three-character password is refused with this error on the password field.
        assertEquals("Password should be greater then 6 digits.", ((EditText) form.findViewById(R.id.pass)).getError().toString());

        form = openForm();
        fill(form, "", "9876500002", "secret1");
        idle();
        assertEquals("First Name", ((EditText) form.findViewById(R.id.f_name)).getError().toString());

        form = openForm();
        fill(form, "Asha", "", "secret1");
        idle();
        assertEquals("Mobile Number", ((EditText) form.findViewById(R.id.mob)).getError().toString());
        assertEquals(before, FirebaseAuth.getInstance().getCurrentUser());
        // Only the seeded player remains on the backend.
        assertEquals(1, server.data.players.size());
    }

    @Test
    public void checksTheReferralCode() {
        Register_Activity form = openForm();
        EditText reffer = form.findViewById(R.id.reffer);
        reffer.setText("012345");
        // An unknown code puts an error on the field once the check answers.
        idleUntil(() -> reffer.getError() != null);
        assertEquals("Invalid Refer Id", reffer.getError().toString());

        Register_Activity second = openForm();
        EditText seededCode = second.findViewById(R.id.reffer);
        seededCode.setText("482913");
        // The seeded player's code, 482913, passes once the check's dialog closes, leaving no
        // error.
        idleUntil(() -> !second.dialog.isShowing());
        assertNull(seededCode.getError());
        fill(second, "Meena", "9876500003", "secret2");
        SharedPreferences prefs = context.getSharedPreferences("id", 0);
        idleUntil(() -> !prefs.getString("id", "").isEmpty());
        // The new player is linked to player 1, both in preferences and as parent_id on the
        // backend.
        assertEquals("1", prefs.getString("referralcode", ""));
        assertEquals("1", server.data.players.get(1).get("parent_id"));
    }
}
