/*
 * Account login dialog. onCreate binds the id and ps fields, limits the id field's keys and
 * registers the OK and exit controls. On OK only the ps text is checked against cardPsPattern: on
 * failure a toast appears and reset() clears both fields. Otherwise locked is set and notifyData
 * receives the id with the str_account_suffix string appended, plus the ps text; exit asks the
 * hosting activity to hide the dialog.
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

import com.dream.paylogin.acts.PayLoginActPage;
import com.zalvetor.MainActivity;

import utils.AppMain;

public class PayLoginOpDialog extends AbsPayDialog {
	private static final String TAG = "PayLoginOpDialog";
	private EditText idV, psV;
	private boolean locked;

	public PayLoginOpDialog(Context context) {
		super(context);
	}

	public static PayLoginOpDialog show(Activity act) {
		Resources res = act.getResources();

		PayLoginOpDialog dialog = new PayLoginOpDialog(act, R.style.dialog_pay_common);
		dialog.setCancelable(false);
		dialog.show();

		dialog.getWindow().setLayout((int) res.getDimension(R.dimen.width_pay_loginop),
				(int) res.getDimension(R.dimen.height_pay_loginop));
		
		return dialog;
	}

	public PayLoginOpDialog(Context context, int theme) {
		super(context, theme);
	}

	public PayLoginOpDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(Activity act, View v) {
		// The toast text is looked up from a literal resource id rather than an R constant; the
		// same id is used again after a successful submit.
		if (locked) AppMain.showToast(act.getString(2131755316));
		
		PayLoginActPage payLoginActPage = (MainActivity) act;
		switch (v.getId()) {
			case R.id.dialog_pay_loginop_okbtn:
				String id = idV.getText().toString();
				String ps = psV.getText().toString();
				
				// The id field is not pattern-checked here; its content is limited only by the key
				// listener set in onCreate.
				if (!cardPsPattern.matcher(ps).find()) {
					AppMain.showToast(act.getString(R.string.str_illegal_idps));
					reset();
					return;
				}
				locked = true;
				AppMain.showToast(act.getString(2131755316));
				// The suffix is read from the dialog's own context; for example, an id of user1 is
				// sent as user1 followed by that suffix string.
				notifyData(id + getContext().getString(R.string.str_account_suffix), ps);
				break;
			case R.id.dialog_pay_loginop_exitv:
				payLoginActPage.hidePayLoginOpDialog();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pay_loginop);
		
		idV = (EditText) findViewById(R.id.dialog_pay_loginop_idv);
		psV = (EditText) findViewById(R.id.dialog_pay_loginop_psv);
		
		attachOnClickListener((Button) findViewById(R.id.dialog_pay_loginop_okbtn));
		attachOnClickListener(findViewById(R.id.dialog_pay_loginop_exitv));

		// Overriding getAcceptedChars limits typed characters to the 62 ASCII letters and digits;
		// getInputType reports the password text variation to the input method.
		idV.setKeyListener(new DigitsKeyListener(){  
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

	public void reset() {
		locked = false;
		
		idV.setText("");
		psV.setText("");
	}

}
