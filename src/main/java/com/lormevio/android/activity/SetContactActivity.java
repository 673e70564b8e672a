package com.lormevio.android.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.android.R;
import com.lormevio.android.util.FormValidator;

public class SetContactActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_contact);
		setUpViews();
	}

	@Override
	protected Class<?> getTargetActivity() {
		return ContactActivity.class;
	}

	@Override
	protected void initTopBarTitle() {
		((TextView)findViewById(R.id.top_bar_main_title)).setText(getText(R.string.setContact));
	}
	
	public void submit(View v) {
		String email = ((EditText)findViewById(R.id.email)).getText().toString();
		String phone = ((EditText)findViewById(R.id.phone)).getText().toString();
		// At least one contact is required. Each filled-in field must then pass its own format
		// check, and a blank field is never validated.
		if(FormValidator.isEmpty(email) && FormValidator.isEmpty(phone)) {
			showMessage(getText(R.string.email_or_phone_requried).toString());
		} else if (! FormValidator.isEmpty(email) && ! FormValidator.isValidEmail(email)) {
			showMessage(getText(R.string.invalid_email).toString());
		} else if (! FormValidator.isEmpty(phone) && ! FormValidator.isValidPhone(phone)) {
			showMessage(getText(R.string.invalid_phone).toString());
		} else {
			// The loading indicator is shown before the task starts, so it covers the whole
			// submission.
			showLoading();
			// The task receives email first and phone second. Either one may be an empty string.
			new SubmitContactTask(SetContactActivity.this).execute(new String[]{email, phone});
		}
	}
	
	final void showSuccessDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(SetContactActivity.this);
		builder.setMessage(getText(R.string.setContact_success).toString());
		builder.setTitle(getText(R.string.tip));
		// The OK button's behaviour is handled by ContactSuccessListener, which is given this
		// activity.
		builder.setPositiveButton(R.string.ok, new ContactSuccessListener(SetContactActivity.this));
		builder.create().show();
	}
}
