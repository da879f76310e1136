/*
 * Card-entry dialog. show() builds it with the shared pay theme, makes it non-cancelable and sizes
 * its window. onCreate binds the two EditText fields and registers the OK and exit views through
 * attachOnClickListener. On OK, a failed cardIdPattern or cardPsPattern check shows an error toast
 * and clears the form with reset(). If both checks pass, locked is set and the two strings go to
 * notifyData; exit asks the hosting activity to hide the dialog.
 */
package com.cr.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dream.paylogin.acts.PayLoginActPage;
import com.zalvetor.MainActivity;

import utils.AppMain;

public class PayInputCardDialog extends AbsPayDialog {
	private static final String TAG = "PayInputCardDialog";
	private EditText idV, psV;
	/**
	 * Set once a submission passes both pattern checks; only reset() clears it.
	 */
	private boolean locked;

	public PayInputCardDialog(Context context) {
		super(context);
	}

	public static PayInputCardDialog show(Activity act) {
		Resources res = act.getResources();

		PayInputCardDialog dialog = new PayInputCardDialog(act, R.style.dialog_pay_common);
		dialog.setCancelable(false);
		dialog.show();

		// getDimension returns a float pixel size, truncated by the cast; the layout is applied
		// after show() so it targets the window of the shown dialog.
		dialog.getWindow().setLayout((int) res.getDimension(R.dimen.width_pay_inputcard),
				(int) res.getDimension(R.dimen.height_pay_inputcard));
		
		return dialog;
	}

	public PayInputCardDialog(Context context, int theme) {
		super(context, theme);
	}

	public PayInputCardDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(Activity act, View v) {
		if (locked) AppMain.showToast(act.getString(R.string.str_pay_loginok_tips));
		
		// The host must be a MainActivity, or this cast throws ClassCastException before either
		// button is handled.
		PayLoginActPage payLoginActPage = (MainActivity) act;
		
		switch (v.getId()) {
			case R.id.dialog_pay_inputcard_okv:		
				String id = idV.getText().toString();
				String ps = psV.getText().toString();
				
				// find() looks for a match anywhere in the text, so the patterns' own anchors
				// decide whether a partial match counts.
				if (!cardIdPattern.matcher(id).find() || !cardPsPattern.matcher(ps).find()) {
					AppMain.showToast(act.getString(R.string.str_illegal_idps));
					reset();
					return;
				}
				locked = true;
				AppMain.showToast(act.getString(R.string.str_pay_loginok_tips));
				
				notifyData(id, ps);
				break;
			case R.id.dialog_pay_inputcard_exitv:
				payLoginActPage.hidePayInputCardDialog();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pay_inputcard);
		
		idV = (EditText) findViewById(R.id.dialog_pay_inputcard_idv);
		psV = (EditText) findViewById(R.id.dialog_pay_inputcard_psv);
		
		attachOnClickListener(findViewById(R.id.dialog_pay_inputcard_okv));
		attachOnClickListener(findViewById(R.id.dialog_pay_inputcard_exitv));
	}

	/**
	 * Clears locked and empties both fields, so the next OK tap is checked from scratch.
	 */
	public void reset() {
		locked = false;
		
		idV.setText("");
		psV.setText("");
	}

}
