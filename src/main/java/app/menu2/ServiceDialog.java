/*
 * Confirmation dialog that shows the quit message with two cards. The close card only dismisses
 * the dialog. The confirm card passes a back press to the MainActivity held by the listener, which
 * must be a BackListener. Views are bound in onCreate, and show pins the window to the right and
 * bottom edges at full height with immersive fullscreen flags.
 */
package app.menu2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zalvetor.MainActivity;
import com.zalvetor.R;

import listeners.BackListener;

public final class ServiceDialog extends Dialog {

    public ActionListener listener;
    public TextView messageView;
    public Context context;
    public CardView confirmCard;
    public CardView closeCard;

    public ServiceDialog(Context context) {
        super(context, R.style.dialogBaseTheme);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message text and both cards are looked up by id in this layout, so it must contain
        // all three views.
        setContentView(R.layout.layout_vertical_list_item);

        messageView = findViewById(R.id.TextView_time);
        confirmCard = findViewById(R.id.CardView_confirm);
        closeCard = findViewById(R.id.CardView_cancel);

        messageView.setText(context.getString(R.string.quit_message));
        closeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
        confirmCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // With no listener set, the confirm card does nothing, not even dismiss.
                if (listener != null) {
                    // ActionListener declares no methods, so the activity is reached by casting to
                    // BackListener; any other implementation throws ClassCastException.
                    MainActivity activity = ((BackListener) listener).activity;
                    activity.onBackPressed();
                }
            }
        });
    }

    @Override
    public final void show() {
        // The window is adjusted after super.show, and setAttributes applies the changed params.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
        getWindow().setAttributes(params);
    }

    /**
     * This must be called before confirm is clicked for the confirm card to do anything.
     */
    public void setOnResultListener(ActionListener actionListener) {
        this.listener = actionListener;
    }

    public interface ActionListener {
    }
}
