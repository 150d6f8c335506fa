/*
 * Lets a user set a new password once an earlier screen hands over a phone number and a token as
 * intent extras. onCreate reads those extras and sets up two text fields. In right-to-left
 * layouts, text watchers switch each field's direction and input type. A button click runs
 * validateInput, then shows a progress dialog and calls changepass, which sends a PUT with the
 * token, the phone and the confirmed password. Both Volley listeners dismiss that dialog, so it
 * has to exist before changepass runs; on success the app moves to AuthinticationActivity.
 */
package code.com.handyman.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import code.com.handyman.R;
import code.com.handyman.util.MySingleton;
import code.com.handyman.util.constants;
import code.com.handyman.util.languageutils.LanguageUtil;
import code.com.handyman.util.languageutils.MyContextWrapper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {
	/**
	 * Filled from the launching intent's extras in onCreate and passed unchanged to changepass.
	 */
	String phone, token;

	EditText newPasswordField, confirmPasswordField;
	Button changeButton;
	/**
	 * Created in the button handler just before changepass and dismissed in whichever Volley
	 * listener fires.
	 */
	private ProgressDialog progressDialog;

	/* Check Text Direction */
	public static boolean isRTL(Context context) {
		// The layout direction is only looked up on API 17 and above, because && short-circuits;
		// older devices always get false here.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
				&& context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Replaces the base context with the one MyContextWrapper.wrap builds from
		// LanguageUtil.getLanguageType, before any resources are loaded through it.
		super.attachBaseContext(MyContextWrapper.wrap(newBase, LanguageUtil.getLanguageType(this)));
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: constants.checkenablegps,
	 * constants.isOnline, an empty new password, an empty confirmation, then a mismatch. The two
	 * constants checks show dialogs, while the field checks set an error on the field and focus
	 * it. Example: "abc" and "abd" pass both empty checks and fail on the mismatch, marking the
	 * confirmation field. The comparison is exact, so a trailing space makes two entries differ.
	 */
	boolean validateInput() {

		if (!constants.checkenablegps(ChangePasswordActivity.this)) {
			constants.Alert_Askforgps(ChangePasswordActivity.this);
			return false;
		} else
		if (!constants.isOnline(ChangePasswordActivity.this)) {

			constants.showerrorDialog(ChangePasswordActivity.this, ChangePasswordActivity.this.getString(R.string.nointernet));
			return false;
		} else if (newPasswordField.getText().toString().equals("")) {
			newPasswordField.setError(getString(R.string.requiredfield));
			newPasswordField.requestFocus();
			return false;
		} else if (confirmPasswordField.getText().toString().equals("")) {
			confirmPasswordField.setError(getString(R.string.requiredfield));
			confirmPasswordField.requestFocus();
			return false;
		} else if (!newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
			confirmPasswordField.setError(getString(R.string.passwordnotmatch));
			confirmPasswordField.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * The body uses the keys regToken, phoneNumber and newPass. The newPass value is the
	 * confirmation text, which validateInput has already required to equal the new password.
	 */
	public void changepass(String confrimpass,  String phone, String token) {

		final JSONObject body = new JSONObject();
		try {
			body.put("regToken", token);
			body.put("phoneNumber", phone);
			body.put("newPass", confrimpass);
		} catch (Exception e) {
			// A failed put is only logged, and the request is still sent with whatever keys were
			// added.
			e.printStackTrace();
		}

		Log.d("urlz"," url"+ constants.URL_Forgetpassword);

		// Volley delivers both listeners on the main thread, so they can dismiss the dialog and
		// start activities directly.
		final JsonObjectRequest req = new JsonObjectRequest(Request.Method.PUT,
				constants.URL_Forgetpassword, body, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

				progressDialog.dismiss();

				Log.d("URL_registerPhone_req", "url: " + constants.URL_LOGIN);
				Log.d("forget_response", "resp: " + response.toString());

				// The response body is only logged; any successful reply leads to
				// AuthinticationActivity through constants.startactivity.
				constants.startactivity(ChangePasswordActivity.this, AuthinticationActivity.class);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

				progressDialog.dismiss();

				// constants.error_parser receives the raw VolleyError, and the user stays on this
				// screen to try again.
				constants.error_parser(ChangePasswordActivity.this, error);
			}
		});
		// disable response caching
		req.setShouldCache(false);
		MySingleton.getmInstance(ChangePasswordActivity.this).addToRequestque(req);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);

		Intent intent = getIntent();
		// getExtras() is used without a check, so this activity needs an extras bundle; a missing
		// key leaves phone or token null.
		phone = intent.getExtras().getString("phone");
		token = intent.getExtras().getString("token");
		Log.d("Changepass","phone "+ phone);
		newPasswordField = findViewById(R.id.ednewpass);
		confirmPasswordField = findViewById(R.id.edconfirm);

		// In RTL layouts the EditText direction and input type are reset depending on whether it holds text
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isRTL(ChangePasswordActivity.this)) {
			// Starts as plain text without the password variation; the watcher below adds that
			// variation once text appears.
			newPasswordField.setTextDirection(View.TEXT_DIRECTION_RTL);
			newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		}

		newPasswordField.addTextChangedListener(new TextWatcher() {

			// Records whether the RTL branch has already switched to the password type, so the
			// switch happens only on the first character after the field was empty.
			boolean hasText;

			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
			public void afterTextChanged(Editable etd) {

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isRTL(ChangePasswordActivity.this)) {

					if (etd.length() > 0) {
						// Example: typing "abc" switches the type on "a" and returns early for "b"
						// and "c".
						if (hasText)
							return;

						newPasswordField.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
						newPasswordField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
						// Moves the cursor to the end after the type and direction change.
						newPasswordField.setSelection(etd.length());

						hasText = true;
					} else {
						// Emptying the field goes back to plain text and clears hasText, so the
						// next first character switches again.
						newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
						hasText = false;
					}
				} else {
					// Outside RTL, the LTR direction and the password type are applied on every
					// change, with no hasText guard.
					newPasswordField.setTextDirection(View.TEXT_DIRECTION_LTR);
					newPasswordField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
					newPasswordField.setSelection(etd.length());

				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isRTL(ChangePasswordActivity.this)) {
			confirmPasswordField.setTextDirection(View.TEXT_DIRECTION_RTL);
			confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		}

		// Behaves like the new-password watcher, applied to the confirmation field with its own
		// hasText flag.
		confirmPasswordField.addTextChangedListener(new TextWatcher() {

			boolean hasText;

			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
			public void afterTextChanged(Editable etd) {

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isRTL(ChangePasswordActivity.this)) {

					if (etd.length() > 0) {
						if (hasText)
							return;

						confirmPasswordField.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
						confirmPasswordField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
						confirmPasswordField.setSelection(etd.length());

						hasText = true;
					} else {
						confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
						hasText = false;
					}
				} else {
					confirmPasswordField.setTextDirection(View.TEXT_DIRECTION_LTR);
					confirmPasswordField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
					confirmPasswordField.setSelection(etd.length());

				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

		changeButton = findViewById(R.id.btchange);
		changeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The dialog is only created after validation passes, so a failed check shows no
				// spinner.
				if (validateInput()) {
					progressDialog = ProgressDialog.show(ChangePasswordActivity.this, "", getString(R.string.loading));
					// Reads the confirmation field at click time; phone and token come from the
					// intent.
					changepass(confirmPasswordField.getText().toString(), phone, token);
				}
			}
		});
	}
}
