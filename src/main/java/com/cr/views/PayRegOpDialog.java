/*
 * Registration dialog with the same id and ps form as the login dialog, but it keeps what was
 * submitted. On OK, once ps passes cardPsPattern, the raw id and ps are stored in idStr and psStr
 * and locked is set. notifyData then gets the id with str_account_suffix appended. getCardID and
 * getCardPS later return the stored, unsuffixed values, and while locked every click routed to
 * onClick only repeats the registering toast until reset() runs.
 */
package com.cr.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvetor.MainActivity;

import utils.AppMain;

public class PayRegOpDialog extends AbsPayDialog {
	private static final String TAG = "PayRegOpDialog";
	private EditText idV, psV;
	private boolean locked;
	private Button exitV, okV;
	private String idStr, psStr;
	/**
	 * Set only by the (Activity, int) constructor, which show() uses; the exit button's listener
	 * calls through it.
	 */
	private MainActivity mainActivity;

	public PayRegOpDialog(Context context) {
		super(context);
	}

	public static PayRegOpDialog show(Activity act) {
		Resources res = act.getResources();

		PayRegOpDialog dialog = new PayRegOpDialog(act, R.style.dialog_pay_common);
		dialog.setCancelable(false);
		dialog.show();

		dialog.getWindow().setLayout((int) res.getDimension(R.dimen.width_pay_regop),
				(int) res.getDimension(R.dimen.height_pay_regop));

		return dialog;
	}

	public PayRegOpDialog(Activity activity, int theme) {
		super(activity, theme);
		mainActivity = (MainActivity) activity;
	}

	public PayRegOpDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(Activity act, View v) {
		if (locked) {
			AppMain.showToast(act.getString(R.string.str_pay_registering_tips));
			return;
		}
		switch (v.getId()) {
			case R.id.dialog_pay_regop_okbtn:
				String id = idV.getText().toString();
				String ps = psV.getText().toString();

				if (!cardPsPattern.matcher(ps).find()) {
					AppMain.showToast(act.getString(R.string.str_illegal_idps));
					reset();
					return;
				}
				AppMain.showToast(act.getString(R.string.str_pay_registering_tips));
				// Stored before the suffix is added: entering user1 leaves idStr as user1, while
				// notifyData receives user1 followed by the suffix.
				idStr = id;
				psStr = ps;

				locked = true;
				notifyData(id + getContext().getString(R.string.str_account_suffix), ps);
				break;
			case R.id.dialog_pay_regop_exitv:
				((MainActivity) act).hidePayRegOpDialog();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pay_regop);

		idV = (EditText) findViewById(R.id.dialog_pay_regop_idv);
		psV = (EditText) findViewById(R.id.dialog_pay_regop_psv);
		exitV = (Button) findViewById(R.id.dialog_pay_regop_exitv);
		okV = (Button) findViewById(R.id.dialog_pay_regop_okbtn);

		attachOnClickListener(okV);
		// Exit gets its own listener instead of attachOnClickListener, so it bypasses the locked
		// check in onClick and still hides the dialog while a registration is pending.
		exitV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.hidePayRegOpDialog();
			}
		});
		idV.setKeyListener(new DigitsKeyListener() {
			@Override
			public char[] getAcceptedChars() {
				char[] data = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890".toCharArray();
				return data;
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}
		});
	}

	/**
	 * Besides clearing the form, this empties the stored values, so getCardID and getCardPS return
	 * empty strings afterwards; before the first submit they return null.
	 */
	public void reset() {
		locked = false;
		psStr = "";
		idStr = "";

		idV.setText("");
		psV.setText("");
	}

	public String getCardID() {
		return idStr;
	}

	public String getCardPS() {
		return psStr;
	}
}
