/*
 * Collects an email and a phone number, requires at least one, and checks that each filled-in
 * value is well formed. Only when every check passes does it show a popup and start a background
 * task with both values. A success dialog passes its OK button to a separate listener.
 */
package com.lormevio.android.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.android.R;
import com.lormevio.android.util.StringUtils;
import com.lormevio.android.util.ValidationUtils;

public class SetContactActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_contact);
		setupTopBar();
	}

	@Override
	protected Class<?> getBackTarget() {
		return ContactActivity.class;
	}

	@Override
	protected void updateTitle() {
		((TextView)findViewById(R.id.top_bar_main_title)).setText(getText(R.string.setContact));
	}
	
	public void submit(View v) {
		String email = ((EditText)findViewById(R.id.email)).getText().toString();
		String phone = ((EditText)findViewById(R.id.phone)).getText().toString();
		// The checks run in order and only the first failure is shown; for example, an empty email
		// with phone "abc" skips the email check and reports an invalid phone.
		if(ValidationUtils.isEmpty(email) && ValidationUtils.isEmpty(phone)) {
			showMessage(getText(R.string.email_or_phone_requried).toString());
		} else if (! ValidationUtils.isEmpty(email) && ! StringUtils.isValidEmail(email)) {
			showMessage(getText(R.string.invalid_email).toString());
		} else if (! ValidationUtils.isEmpty(phone) && ! StringUtils.isValidPhone(phone)) {
			showMessage(getText(R.string.invalid_phone).toString());
		} else {
			showPopup();
			// Both strings are passed, email first, even when one of them is empty.
			new SubmitContactTask(SetContactActivity.this).execute(new String[]{email, phone});
		}
	}
	
	final void showSuccessDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(SetContactActivity.this);
		builder.setMessage(getText(R.string.setContact_success).toString());
		builder.setTitle(getText(R.string.tip));
		// The OK press is handled by ContactSuccessListener, which receives this activity.
		builder.setPositiveButton(R.string.ok, new ContactSuccessListener(SetContactActivity.this));
		builder.create().show();
	}
}
