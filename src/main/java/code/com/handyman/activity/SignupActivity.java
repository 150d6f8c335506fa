/*
 * Completes registration for a user who arrives with a phone number and token in the intent
 * extras, collecting a full name and password. The signup button runs validateInputs and shows a
 * progress dialog. It then hands the form, the Firebase instance token, device language, time-zone
 * offset and app version code to signupViewModel.signupUser. The view model reports back through
 * this activity as its listener. onFetchFail shows the message, while onFetchSuccess stores the
 * returned user, marks the user logged in and opens MainActivity.
 */
package code.com.handyman.activity;

import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import code.com.handyman.R;
import code.com.handyman.model.UsefInfo;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.constants;
import code.com.handyman.util.languageutils.LanguageUtil;
import code.com.handyman.util.languageutils.MyContextWrapper;
import code.com.handyman.viewmodel.signupViewModel;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class SignupActivity extends AppCompatActivity implements signupViewModel.signupViewListener{
    /**
     * Phone and token come unchanged from the starting intent and are passed straight to
     * signupUser.
     */
    String phone;
    String token;
    EditText fullNameEditText;
    ImageView profileImageView;
    Button signupButton;
    RelativeLayout profilePicLayout;
    constants constantsHelper;
    TextInputEditText passwordEditText;
    TextInputLayout passwordInputLayout;
    private signupViewModel signupViewModel;
    private PackageInfo pInfo;
    private ProgressDialog dialog;

    /**
     * Assumes showProgressDialog has run, because dialog is only created there; the view model
     * callbacks follow the click that shows it.
     */
    private void hideProgressDialog(){
        if(dialog.isShowing()){

            dialog.dismiss();
        }
    }
    public static boolean isRTL(Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration config = context.getResources().getConfiguration();
            return config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        return false;
    }

    private void sendverificationemail(){
        // The sign-in screen signs out when it is destroyed, so by now there is usually no
        // Firebase user and nothing is sent. Only success is logged; a failed send is not reported.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) return;
        FirebaseAuth.getInstance().getCurrentUser().sendEmailVerification().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if(task.isSuccessful()){
                    Log.d("EM-status","Email sent.");
                }

            }
        });
    }

    /**
     * A new dialog is made on each click, replacing the reference to any earlier one.
     */
    private void showProgressDialog() {
        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading));
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase, LanguageUtil.getLanguageType(this)));
    }

    /**
     * Checks the network first, then the full name, then the password, and stops at the first
     * failure, so only one error shows at a time. Only the exact empty string counts as missing,
     * so a name made of spaces passes. The password error goes on the TextInputLayout and does not
     * move focus.
     */
    boolean validateInputs(){
        if (!constants.isNetworkAvailable(SignupActivity.this)) {
            constants.InternetChangeAlert(this);
            return false;
        }
        if (fullNameEditText.getText().toString().equals("")) {
            fullNameEditText.setError(getString(R.string.requiredfield));
            fullNameEditText.requestFocus();
            return false;
        }
        if (passwordInputLayout.getEditText().getText().toString().equals("")) {
            passwordInputLayout.setError(getString(R.string.requiredfield));

            return false;
        }

        return true;
    }
    /**
     * Returns the sign and whole hours of the device zone's current offset, with minutes dropped.
     * An offset of +19800000 ms (UTC+5:30) gives 5 and the result "+5", and -12600000 ms gives -3,
     * returned as "-3". Daylight saving is included because the offset is taken for the current
     * instant.
     */
    public String getCurrentTimezoneOffset() {

        TimeZone tz = TimeZone.getDefault();
        int offsetFromUtc = tz.getOffset(GregorianCalendar.getInstance(tz).getTimeInMillis());
        String offset = String.format("%02d:%02d", Math.abs(offsetFromUtc / 3600000), Math.abs((offsetFromUtc / 60000) % 60));
        offset = (offsetFromUtc >= 0 ? "+" : "-") + Math.abs(offsetFromUtc/3600000);
        return offset;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        fullNameEditText = findViewById(R.id.edfullName);
        signupButton = findViewById(R.id.btSignup);
        profilePicLayout = findViewById(R.id.rl_profilepic);
        profileImageView = findViewById(R.id.iv_profile);
        Intent dataIntent = getIntent();
        // The starting intent must carry extras with phone and token, because getExtras() is
        // dereferenced directly.
        phone = dataIntent.getExtras().getString("phone");
        token = dataIntent.getExtras().getString("token");
        passwordInputLayout = findViewById(R.id.textinputpassword);
        passwordEditText = findViewById(R.id.etpasswordinput);
        Log.d("rec_data","phone " + phone + "   token "+ token);
        // The view model is scoped to this activity and receives it as the listener for signup
        // results.
        signupViewModel = ViewModelProviders.of(this).get(signupViewModel.class);
        signupViewModel.setViewListener(this,this,SignupActivity.this);
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateInputs()) {
                    showProgressDialog();
                    // The Firebase instance token is read at click time, and getToken() can return
                    // null before Firebase has issued one.
                    signupViewModel.signupUser(
                            fullNameEditText.getText().toString(),
                            phone,
                            passwordEditText.getText().toString(),
                            token,
                            2,
                            FirebaseInstanceId.getInstance().getToken(),
                            Locale.getDefault().getLanguage(),
                            getCurrentTimezoneOffset(),
                            pInfo.versionCode,
                            3
                    );
                }

            }
        });
    }

    @Override
    public void onFetchFail(String message) {
        hideProgressDialog();
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFetchSuccess(UsefInfo mUserinfo) {
        hideProgressDialog();
        // A null user only closes the dialog; nothing is stored and the screen stays open.
        if(mUserinfo != null) {
            // Copies each field of the returned user into a fresh UsefInfo before saving it.
            UsefInfo userinfo = new UsefInfo(
                    mUserinfo.getId(),
                    mUserinfo.getFullName(),
                    mUserinfo.getEmail(),
                    mUserinfo.getPhoneNumber(),
                    mUserinfo.getCardsInfos(),
                    mUserinfo.getAddressInfos(),
                    mUserinfo.getNotificationCount(),
                    mUserinfo.getBalance(),
                    mUserinfo.getProfileimg(),
                    mUserinfo.getToken(),
                    mUserinfo.getCustomtoken(),
                    mUserinfo.getPromoicon(),
                    mUserinfo.getCurrentWorkers(),
                    mUserinfo.getLanguage(),
                    mUserinfo.getPromoCodeHistory(),
                    mUserinfo.getPendingObject()
            );
            // User info is saved before the login flag is set and before MainActivity opens, so
            // the next screen finds it stored.
            sharedpreferences.saveuserinfo(SignupActivity.this,userinfo);
            sendverificationemail();
            sharedpreferences.saveloginstatus(SignupActivity.this);
            constants.startactivity(SignupActivity.this,MainActivity.class);
        }
    }
}
