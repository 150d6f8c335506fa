/*
 * Entry screen for phone sign-in. The button first checks connectivity and, when there is no
 * connection, shows a dialog offering system settings. Otherwise it launches the FirebaseUI phone
 * flow. A successful result with a phone number fetches a fresh ID token, then passes the phone
 * and token to SignupActivity and finishes. Other results end in a toast. Destroying the activity
 * signs the Firebase user out.
 */
package code.com.handyman.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import code.com.handyman.R;
import code.com.handyman.util.NetworkManager;
import code.com.handyman.util.languageutils.LanguageUtil;
import code.com.handyman.util.languageutils.MyContextWrapper;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;

import java.util.Arrays;

public class AuthinticationActivity extends AppCompatActivity {
    Button authenticateButton;
    private FirebaseAuth mAuth;

    /**
     * The dialog cannot be cancelled, so the user must tap one of its two buttons; the settings
     * button opens the general system settings screen.
     */
    private void InternetChangeAlert(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection ")
                .setMessage("You Have No Internet Connection ")
                .setPositiveButton("GO TO SETTINGS",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id){
                        startActivity(new Intent(Settings.ACTION_SETTINGS));

                    }
                })
                .setNegativeButton("LATER", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id){
                        dialog.dismiss();

                    }

                }).setCancelable(false)
                .create()
                .show();

    }

    private void fireDefaulUI() {
        // Only the phone provider is offered in the sign-in list.
        AuthUI.IdpConfig.Builder phoneAuth = new AuthUI.IdpConfig.Builder("phone");

        // The flow is started under request code 1000, but onActivityResult handles every result
        // the same way, whatever its code.
        startActivityForResult(AuthUI.getInstance().createSignInIntentBuilder().setAvailableProviders(Arrays.asList(phoneAuth.build())).build(), 1000);

    }

    private boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, so that case counts as
        // offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase, LanguageUtil.getLanguageType(this)));
    }

    /**
     * Returns false and shows the settings dialog when offline, so the sign-in flow starts only
     * when a network is up.
     */
    boolean checkNetwork() {
        if (!isNetworkAvailable(this)) {
            InternetChangeAlert(this);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read before the result check so the failure branches can inspect its error code.
        IdpResponse response = IdpResponse.fromResultIntent(data);
        // Successfully signed in
        // Assumes a signed-in user with a phone number whenever the result is OK.
        if (resultCode == RESULT_OK && !FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber().isEmpty()) {
            // Passing true forces a fresh token from the server instead of a cached one.
            FirebaseAuth.getInstance().getCurrentUser().getToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                public void onComplete(@NonNull Task<GetTokenResult> task) {
                    if (!task.isSuccessful()) {
                        Toast.makeText(AuthinticationActivity.this, "Sign In Failed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // SignupActivity receives the verified phone number and the fresh token as the
                    // extras phone and token.
                    Intent intent = new Intent(AuthinticationActivity.this, SignupActivity.class);
                    intent.putExtra("phone", FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
                    intent.putExtra("token", task.getResult().getToken());
                    startActivity(intent);
                    // Finishing also triggers onDestroy, which signs the user out after the token
                    // has been handed on.
                    finish();
                }
            });
            return;
        } else {
            // A result other than OK, or OK with an empty phone number: a cancelled sign-in
            // has no response.
            if (response == null) {
                // A null response means the flow was backed out of.
                Toast.makeText(this, "Sign In Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // FirebaseUI error codes: 10 = no network, 20 = unknown error
            if (response.getErrorCode() == 10) {
                Toast.makeText(this, "No Network", Toast.LENGTH_SHORT).show();
                return;
            }
            // Error codes other than 10 and 20 fall through with no message.
            if (response.getErrorCode() == 20) {
                Toast.makeText(this, "unkown Error", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authintication);
        NetworkManager.getInstance(this);
        mAuth = FirebaseAuth.getInstance();
        authenticateButton = (Button) findViewById(R.id.btauthenticate);
        authenticateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (checkNetwork()) {
                    fireDefaulUI();

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including after a successful hand-off, so the Firebase session
        // does not outlast this screen.
        mAuth.signOut();
    }
}
