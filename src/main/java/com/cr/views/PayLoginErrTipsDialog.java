/*
 * Error-tip dialog that shows a message and offers two actions. The register button asks the host
 * activity to show the login-op dialog, and the exit view asks it to hide this one. show() stores
 * the text with setShowText before calling show(), because onCreate runs on that first show and
 * copies the text into the tips TextView.
 */
package com.cr.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dream.paylogin.acts.PayLoginActPage;
import com.zalvetor.MainActivity;

public class PayLoginErrTipsDialog extends AbsPayDialog {
		private static final String TAG = "PayLoginErrTipsDialog";

	public PayLoginErrTipsDialog(Context context) {
		super(context);
	}

		public static PayLoginErrTipsDialog show(Activity act, String err) {
		Resources res = act.getResources();

		PayLoginErrTipsDialog dialog = new PayLoginErrTipsDialog(act, R.style.dialog_pay_common);
		dialog.setCancelable(false);
		dialog.setShowText(err);
		dialog.show();

		dialog.getWindow().setLayout((int) res.getDimension(R.dimen.width_pay_loginerr),
				(int) res.getDimension(R.dimen.height_pay_loginerr));
		
		return dialog;
	}

	public PayLoginErrTipsDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Read only in onCreate; a null or empty value is shown as an empty string.
	 */
	private String showText = "";

	public PayLoginErrTipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(Activity act, View v) {
		// The host must be a MainActivity; any other Activity makes this cast throw
		// ClassCastException.
		PayLoginActPage payLoginActPage = (MainActivity) act;
		switch (v.getId()) {
			case R.id.dialog_pay_loginerr_regbtn:
				payLoginActPage.showPayLoginOpDialog();
				break;
			case R.id.dialog_pay_loginerr_exitv:
				payLoginActPage.hidePayLoginErrTipsDialog();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pay_loginerr);
		
		TextView show_txt = (TextView) findViewById(R.id.dialog_pay_loginerr_tips);
		show_txt.setText(TextUtils.isEmpty(showText) ? "" : showText);
	
		attachOnClickListener(findViewById(R.id.dialog_pay_loginerr_regbtn));
		attachOnClickListener(findViewById(R.id.dialog_pay_loginerr_exitv));
	}

	/**
	 * Takes effect only if called before the dialog is first shown; a later call doesn't update
	 * the TextView.
	 */
	public void setShowText(String showText) {
		this.showText = showText;
	}

}
