// Stand-in for the Firebase UI auth library's phone sign-in screen, which no registry here serves.
// Built in code: a phone number field and a "Sign in" button that signs the number in with the
// FirebaseAuth stand-in and returns RESULT_OK; back leaves RESULT_CANCELED with no data.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;

public class PhoneSignInActivity extends Activity {
    EditText phoneEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        phoneEditText = new EditText(this);
        phoneEditText.setHint("Phone number");
        phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        Button signInButton = new Button(this);
        signInButton.setText("Sign in");
        signInButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String phone = phoneEditText.getText().toString().trim();
                if (phone.isEmpty()) {
                    phoneEditText.setError("Enter a phone number");
                    return;
                }
                // Signs in at once with the typed number, unlike FirebaseUI's phone flow, which
                // first verifies the number with a code sent by SMS.
                FirebaseAuth.getInstance().signInWithPhoneNumber(phone);
                // 0: no error
                setResult(RESULT_OK, new IdpResponse(0).toIntent());
                finish();
            }
        });
        layout.addView(phoneEditText);
        layout.addView(signInButton);
        setContentView(layout);
    }
}
