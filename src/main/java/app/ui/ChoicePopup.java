/*
 * Shows a focusable popup of choice buttons whose labels and tags come from two string-array
 * resources. One shared click listener saves the tapped button's tag as a string preference under
 * a fixed key and then closes the popup.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.rendara.utils.AppAdapter;

public final class ChoicePopup {

    public ChoiceClickListener listener;
    public Button[] buttons;
    public PopupWindow popup;

    public ChoicePopup(Context context) {
        super();

        this.listener = new ChoiceClickListener(this);

        final LayoutInflater inflater = LayoutInflater.from(context);

        final View layout = inflater.inflate(R.layout.choice_popup, null);

        final int[] viewIds = { R.id.btn_choice0, R.id.btn_choice1, R.id.btn_choice2, R.id.btn_choice3 };
        final Resources res = context.getResources();
        final String[] textValues = res.getStringArray(R.array.pref_entries);
        final String[] tagValues = res.getStringArray(R.array.pref_values);

        // The labels array sets the button count; it may hold at most four entries because only
        // four view ids exist, and the values array needs at least as many entries.
        this.buttons = new Button[textValues.length];

        for (int i = 0, size = buttons.length; i < size; i++) {
            buttons[i] = layout.findViewById(viewIds[i]);
            buttons[i].setText(textValues[i]);
            buttons[i].setOnClickListener(listener);
            buttons[i].setTag(tagValues[i]);
        }

        // Width comes from a dimension resource, while height wraps the content.
        this.popup = new PopupWindow(layout, (int) res.getDimension(R.dimen.choice_popup_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popup.setFocusable(true);
        this.popup.setTouchable(true);
        this.popup.setBackgroundDrawable(new BitmapDrawable());
    }

    public static final class ChoiceClickListener implements View.OnClickListener {

        public ChoicePopup owner;

        public ChoiceClickListener(ChoicePopup parent) {
            this.owner = parent;
        }

        @Override
        public void onClick(View v) {
            // A listener without an owner ignores clicks instead of failing.
            if (owner == null) {
                return;
            }

            final Context context = v.getContext();

            // The tag is the pref_values entry at the same index as the button's label.
            AppAdapter.Ins().saveStr(context.getString(R.string.pref_key), (String) v.getTag());

            owner.popup.dismiss();
        }
    }
}
