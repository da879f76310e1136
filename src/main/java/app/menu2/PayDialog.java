/*
 * Card and password entry dialog whose views and listeners are set up in the constructor. The
 * field and button listeners share two flags. inputLocked makes the click that follows a touch
 * skip work the touch listener already did. confirmed records whether the dialog closed through
 * confirm. When the dialog stops, onStop reads the trimmed fields. If a result listener is set, it
 * may start a payment through PayManager using the activity behind that listener's handler. Both
 * fields are then cleared.
 */
package app.menu2;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.zalvetor.MainActivity;
import com.zalvetor.R;

import listeners.KeyBoardResultListener;
import payment.PayManager;
import utils.AppMain;

public final class PayDialog extends FocusFixDialog implements View.OnFocusChangeListener {

    public Context context;
    public InputMethodManager inputMethodManager;
    public EditText firstInput, secondInput;
    public Button confirmButton, cancelButton;
    public ResultCallback resultListener;
    /**
     * Touch listeners set this so the following click skips its work. The field click listeners
     * reset it to false.
     */
    public boolean inputLocked = false;
    /**
     * The confirm listeners set this to true, and cancel and back set it to false. onStop reads it
     * to decide whether to show a toast.
     */
    public boolean confirmed = false;

    public PayDialog(Context context) {
        super(context);
        // Keeps the soft keyboard hidden when the window gains focus. It appears only through the
        // field listeners' toggle.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The content is set in the constructor, so the views can be looked up immediately below.
        setContentView(R.layout.dialog_pay);

        this.context = context;
        firstInput = findViewById(R.id.EditText_card);
        secondInput = findViewById(R.id.EditText_pw);
        confirmButton = findViewById(R.id.Button_confirm);
        cancelButton = findViewById(R.id.Button_cancel);

        SpannableString spanString = new SpannableString(this.context.getResources().getString(R.string.pay_enter_card));
        int defaultSize = (int)this.context.getResources().getDimension(R.dimen.dialog_pay_edittext_hint);
        // One span, sized in dip because the second argument is true, is reused for both hints.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(defaultSize, true);
        spanString.setSpan(ass, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        firstInput.setHint(new SpannedString(spanString));
        spanString = new SpannableString(this.context.getResources().getString(R.string.pay_enter_pw));
        spanString.setSpan(ass, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        secondInput.setHint(new SpannedString(spanString));

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        firstInput.setOnFocusChangeListener(this);
        secondInput.setOnFocusChangeListener(this);
        confirmButton.setOnFocusChangeListener(this);
        cancelButton.setOnFocusChangeListener(this);
        // Each field and button gets both a touch and a click listener. For finger input the touch
        // listener runs first and the click only resets the lock; for a key press, the click
        // listener alone does the work.
        firstInput.setOnTouchListener(new FirstFieldTouchListener(this));
        secondInput.setOnTouchListener(new SecondFieldTouchListener(this));
        firstInput.setOnClickListener(new FirstFieldClickListener(this));
        secondInput.setOnClickListener(new SecondFieldClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        confirmButton.setOnTouchListener(new ConfirmTouchListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        cancelButton.setOnTouchListener(new CancelTouchListener(this));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Back is treated like cancel for the confirmed flag.
        confirmed = false;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        // Focus moving onto or off either field hides the keyboard. Both cases use secondInput's
        // token, which is valid because both fields live in the same dialog window.
        switch (view.getId()) {
            case R.id.EditText_card:
                inputMethodManager.hideSoftInputFromWindow(secondInput.getWindowToken(), 0);
                break;
            case R.id.EditText_pw:
                inputMethodManager.hideSoftInputFromWindow(secondInput.getWindowToken(), 0);
                break;
            case R.id.Button_confirm:
                // A focused button gets black text and an unfocused one white; "#ffffff" parses as
                // opaque white.
                if (focused) {
                    confirmButton.setTextColor(Color.parseColor("#ff000000"));
                } else {
                    confirmButton.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
            case R.id.Button_cancel:
                if (focused) {
                    cancelButton.setTextColor(Color.parseColor("#ff000000"));
                } else {
                    cancelButton.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Both fields are read before they are cleared at the end of onStop.
        String card = firstInput.getText().toString().trim();
        String pw = secondInput.getText().toString().trim();
        if(resultListener!=null){
            // The casts require the listener to be a KeyBoardResultListener whose handler is a
            // MainActivity.MainHandler; any other ResultCallback throws ClassCastException here.
            MainActivity.MainHandler handler = (MainActivity.MainHandler) ((KeyBoardResultListener) resultListener).handler;
            if (confirmed) {
                // The toast is shown only when the dialog closed through confirm.
                AppMain.showToast(AppMain.res().getString(2131755414));
            }
            // A payment starts when both fields are non-empty, or with whatever was entered when
            // PayManager reports no successful login. For example, empty fields while logged in
            // start nothing.
            if (!TextUtils.isEmpty(card) && !TextUtils.isEmpty(pw)) {
                PayManager.getInstance().pay(handler.activity, card, pw);
            } else if (!PayManager.getInstance().isLoginOK()) {
                PayManager.getInstance().pay(handler.activity, card, pw);
            }
        }
        // Clearing the fields here means that showing the same dialog again starts with empty
        // fields.
        firstInput.setText("");
        secondInput.setText("");
    }

    public void setOnResultListener(ResultCallback listener) {
        this.resultListener = listener;
    }

    /**
     * This interface declares no methods; onStop relies on the listener's concrete type instead.
     */
    public interface ResultCallback {
    }
}
