/*
 * An on-screen search keyboard dialog with three key tabs, each filled from string-array resources
 * into a six-column grid. onCreate finds the views and loads the key arrays. It then restores the
 * last tab from AppAdapter settings, or picks one from the app locale, wires the listeners and
 * calls applyTab. Key clicks reach handleKey through KeyboardItemListener. handleKey builds two
 * parallel texts: the key labels in inputField and the alternate-key text in inputBuffer. On "ok"
 * it starts a search in SearchActivity and dismisses. KeyNavigationListener and
 * KeyboardItemListener move D-pad focus between the tab row and the grid by toggling descendant
 * focusability.
 */
package app.menu2;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listeners.KeyBoardResultListener;
import app.ui.adapter.ButtonAdapter;
import listeners.RvItemListener;

import com.coorchice.library.SuperTextView;
import com.datas.VODKind;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.MLog;
import com.zalvetor.SearchActivity;

import java.util.Locale;

import utils.EXUtils;

public final class SearchKeyboardDialog extends Dialog {

    public Context context;
    /**
     * Only checked for null, then cast to KeyBoardResultListener on "ok". Its host must be a
     * SearchActivity.
     */
    public OnResultListener resultListener;
    /**
     * Takes the inputBuffer text as its name when a search starts.
     */
    public VODKind vodKind;

    public FrameLayout container;
    public EditText inputField;
    public RecyclerView keyboardList;
    public LinearLayout keyRow;

    /**
     * 0, 2 and 4 select a key tab and 1 hides the keyboard. A value of -1 read from settings means
     * no tab has been saved yet.
     */
    public int currentTab;
    public AppAdapter settings;

    /**
     * These are the labels shown in the grid. For tabs 2 and 4, the matching alt array supplies
     * the text appended to inputBuffer at the same position. Each alt array must therefore be at
     * least as long as its label array.
     */
    public String[] firstTabKeys;
    public String[] secondTabKeys;
    public String[] secondTabAltKeys;
    public String[] thirdTabKeys;
    public String[] thirdTabAltKeys;
    public ButtonAdapter keyAdapter;
    public SuperTextView tabButtonZero, tabButtonTwo, tabButtonFour;
    public GridLayoutManager keyLayoutManager;
    public GridSpacingDecoration spacingDecoration;
    public TabClickListener tabClickListener;
    public KeyNavigationListener keyNavListener;
    public KeyboardItemListener keyItemListener;
    /**
     * Holds the alternate text while inputField shows the labels. "del" trims both texts using
     * this buffer's length, so they stay aligned only while every key and its alternate are one
     * character each.
     */
    public StringBuilder inputBuffer;
    public int leftPadding, rightPadding;

    public SearchKeyboardDialog(Context context, VODKind kind) {
        super(context, R.style.Dialog_Search_Keyboard_on);
        this.context = context;
        this.vodKind = kind;
    }

    public interface OnResultListener {

    }

    public void setOnResultListener(OnResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search_keyboard);
        container = findViewById(R.id.dialog_keyboard_container);
        keyboardList = findViewById(R.id.dialog_keyboard_list);
        keyRow = findViewById(R.id.layout_keyboard_key_row);
        inputField = findViewById(R.id.input_field_search_key);

        tabButtonZero = findViewById(R.id.menu_search_key_zero);
        tabButtonTwo = findViewById(R.id.menu_search_key_two);
        tabButtonFour = findViewById(R.id.menu_search_key_four);

        keyNavListener = new KeyNavigationListener(this);
        tabClickListener = new TabClickListener(this);

        Resources resources = context.getResources();

        settings = AppAdapter.Ins();

        firstTabKeys = resources.getStringArray(R.array.search_key_zero);

        secondTabKeys = resources.getStringArray(R.array.search_key_two);
        secondTabAltKeys = resources.getStringArray(R.array.search_key_two_alt);

        thirdTabKeys = resources.getStringArray(R.array.search_key_four);
        thirdTabAltKeys = resources.getStringArray(R.array.search_key_four_alt);

        keyLayoutManager = new GridLayoutManager(context, 6);
        spacingDecoration = new GridSpacingDecoration(getContext());
        keyItemListener = new KeyboardItemListener(this);

        inputBuffer = new StringBuilder();

        // The settings key is a string resource in the AppAdapter singleton, so the saved tab
        // carries over to later dialogs.
        currentTab = settings.getInt(context.getString(R.string.current_search_key_tabs));

        leftPadding = (int) resources.getDimension(R.dimen.keyboard_padding_left);
        rightPadding = (int) resources.getDimension(R.dimen.keyboard_padding_right);

        // With no saved tab, the app locale's country decides: TW gives tab 2, HK gives tab 4, and
        // anything else gives tab 0. A null locale is read as "unknown" and also gives tab 0.
        if (currentTab == -1) {
            Locale motherLocale = EXUtils.getAppLocale(getContext());
            String country = motherLocale == null ? "unknown" : motherLocale.getCountry();

            if (country.equalsIgnoreCase("tw")) {
                currentTab = 2;
            } else if (country.equalsIgnoreCase("hk")) {
                currentTab = 4;
            } else {
                currentTab = 0;
            }

        }

        keyboardList.setLayoutManager(keyLayoutManager);
        keyboardList.addItemDecoration(spacingDecoration);
        keyAdapter = new ButtonAdapter(keyboardList);
        keyboardList.setAdapter(keyAdapter);
        keyAdapter.addRvItemListener(keyItemListener);

        tabButtonZero.setOnClickListener(tabClickListener);
        tabButtonTwo.setOnClickListener(tabClickListener);
        tabButtonFour.setOnClickListener(tabClickListener);
        tabButtonZero.setOnKeyListener(keyNavListener);
        tabButtonTwo.setOnKeyListener(keyNavListener);
        tabButtonFour.setOnKeyListener(keyNavListener);

        // Called with true so focusV is applied to the current tab button after the keys load.
        applyTab(true);
    }

    /**
     * Redraws the keyboard for currentTab and always clears both inputField and inputBuffer, so
     * switching tabs throws away typed text. The flag b only decides whether focusV is applied to
     * the tab button at the end.
     */
    public final void applyTab(boolean b) {
        int gridSpan = 0;
        String[] useKeys = null;
        SuperTextView focusTab = null;

        switch (currentTab) {
            // Tab 1 turns off every tab's show state and leaves gridSpan at 0, which hides the
            // grid below. Values other than 0, 1, 2 and 4 keep a span of 6 but have no keys and no
            // focus tab.
            case 1:
                tabButtonZero.setShowState(false);
                tabButtonTwo.setShowState(false);
                tabButtonFour.setShowState(false);
                break;
            default:
                gridSpan = 6;
                break;
            case 0:
                focusTab = tabButtonZero;
                tabButtonZero.setShowState(true);
                tabButtonTwo.setShowState(false);
                tabButtonFour.setShowState(false);
                useKeys = firstTabKeys;
                gridSpan = 6;
                break;
            case 2:
                focusTab = tabButtonTwo;
                tabButtonZero.setShowState(false);
                tabButtonTwo.setShowState(true);
                tabButtonFour.setShowState(false);
                useKeys = secondTabKeys;
                gridSpan = 6;
                break;
            case 4:
                focusTab = tabButtonFour;
                tabButtonZero.setShowState(false);
                tabButtonTwo.setShowState(false);
                tabButtonFour.setShowState(true);
                useKeys = thirdTabKeys;
                gridSpan = 6;
                break;
        }
        inputField.setText("");
        inputBuffer.setLength(0);

        // A span of 0 comes only from tab 1: the key grid is made invisible and focusV is applied
        // to inputField.
        if (gridSpan == 0) {
            container.setVisibility(View.INVISIBLE);
            EXUtils.focusV(inputField, true, true);
        } else {

            if (inputField.isFocusable()) {
                EXUtils.focusV(inputField, false, false);
            }

            // gridSpan is 6 on every path into this branch, so the padding and compact mode are
            // always applied.
            boolean useSpacing = gridSpan == 6;
            spacingDecoration.useGridSpacing = useSpacing;
            if (useSpacing) {
                keyboardList.setPadding(leftPadding, 0, rightPadding, 0);
            }

            // The tab is saved only here, so tab 1 is never stored.
            settings.saveInt(context.getString(R.string.current_search_key_tabs), currentTab);
            container.setVisibility(View.VISIBLE);
            keyLayoutManager.setSpanCount(gridSpan);
            keyAdapter.setItems(useKeys);
            keyAdapter.setCompactMode(useSpacing);
            keyAdapter.notifyDataSetChanged();

            if (b) {
                EXUtils.focusV(focusTab, true, true);
            }
        }
    }

    /**
     * Acts on a key label taken from the grid. pos indexes the alt arrays, so it must be the
     * position of the clicked item.
     */
    public final void handleKey(String key, int pos) {

        switch (key) {
            case "ok":
                // The visible text decides whether a search happens. vodKind then receives the
                // buffer text, while startSearch receives the visible text.
                String val = inputField.getText().toString();
                if (TextUtils.isEmpty(val)) {
                    return;
                }
                vodKind.setName(inputBuffer.toString());
                if (resultListener != null) {
                    SearchActivity.startSearch((SearchActivity) ((KeyBoardResultListener) resultListener).host, vodKind, inputField.getText().toString());
                }
                dismiss();
                break;
            case "del":
                if (inputBuffer.length() == 0) {
                    return;
                }
                // For example, a buffer of "ab" gives len 2, so the character from 1 to 2 is cut
                // from the field and the buffer shrinks to "a". The field index relies on both
                // texts having the same length.
                int len = inputBuffer.length();
                inputField.getText().delete(len - 1, len);
                inputBuffer.setLength(len - 1);
                break;
            case "empty":
                if (inputBuffer.length() == 0) {
                    return;
                }
                inputBuffer.setLength(0);
                inputField.setText("");
                break;
            // Any other label is treated as a character key, including an empty one from a failed
            // lookup. On tab 0 the buffer takes firstTabKeys[pos], on tabs 2 and 4 it takes the
            // alt key at pos, and the field always takes the label itself.
            default:
                if (currentTab == 0) {
                    inputBuffer.append(firstTabKeys[pos]);
                } else if (currentTab == 2) {
                    inputBuffer.append(secondTabAltKeys[pos]);
                } else if (currentTab == 4) {
                    inputBuffer.append(thirdTabAltKeys[pos]);
                }

                inputField.getText().append(key);
                break;
        }
    }

    /**
     * Passes grid events on to the dialog. Each method that has a body returns early once release
     * has cleared the dialog reference.
     */
    public final static class KeyboardItemListener implements RvItemListener {

        public SearchKeyboardDialog dialog;

        public KeyboardItemListener(SearchKeyboardDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onItemSelected(View v, int pos) {
            if (dialog == null) {
                return;
            }

            dialog.keyAdapter.selectedPosition = pos;
        }

        @Override
        public void onItemClick(View v, int pos) {
            if (dialog == null) {
                return;
            }
            dialog.keyAdapter.selectedPosition = pos;
            String name = null;
            // An out-of-range pos, or any other exception from this lookup, leaves an empty key
            // name instead of ending the click.
            try {
                name = dialog.keyAdapter.items[pos];
            } catch (Exception e) {
                name = "";
                e.printStackTrace();
                MLog.e("", "");
            }
            dialog.handleKey(name, pos);
        }

        @Override
        public void onItemLongClick(View v, int pos) {

        }

        @Override
        public void onItemKey(View v, int pos, KeyEvent e, int code) {

            if (dialog == null) {
                return;
            }

            // Pressing up from the first grid row leaves the grid; with a span of 6 that row is
            // positions 0 to 5. The container blocks its descendants from taking focus. A posted
            // runnable, run after the current key handling returns, then unblocks the tab row and
            // applies focusV to it.
            if (code == KeyEvent.KEYCODE_DPAD_UP && pos < dialog.keyLayoutManager.getSpanCount()) {

                EXUtils.focusV(dialog.container, false, false);
                EXUtils.focusV(dialog.keyboardList, false, false);
                dialog.container.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                dialog.keyRow.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.keyRow.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        EXUtils.focusV(dialog.keyRow, true, true);
                    }
                });
            }

        }

        @Override
        public void release() {
            dialog = null;
        }
    }

    /**
     * A key listener on the three tab buttons. It acts only on key-down events and always returns
     * false, so the buttons' default key handling still runs.
     */
    public final static class KeyNavigationListener implements View.OnKeyListener {

        public SearchKeyboardDialog dialog;

        public KeyNavigationListener(SearchKeyboardDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public boolean onKey(View v, int code, KeyEvent event) {

            if (dialog == null) {
                return false;
            }

            if (event.getAction() == KeyEvent.ACTION_UP) return false;

            // Pressing down from any tab moves into the grid, mirroring
            // KeyboardItemListener.onItemKey. The tab row blocks its descendants, and a posted
            // runnable unblocks the container and asks the adapter to requestFocusDefault.
            if (code == KeyEvent.KEYCODE_DPAD_DOWN) {
                switch (v.getId()) {
                    case R.id.menu_search_key_zero:
                    case R.id.menu_search_key_two:
                    case R.id.menu_search_key_four:
                        EXUtils.focusV(dialog.keyRow, false, false);
                        dialog.keyRow.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        EXUtils.focusV(dialog.container, true, false);
                        EXUtils.focusV(dialog.keyboardList, true, true);
                        dialog.keyboardList.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.container.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                dialog.keyAdapter.requestFocusDefault();
                            }
                        });
                        break;
                }
            }

            return false;
        }
    }

    /**
     * Clicking the tab already shown does nothing. Any other tab is applied with b set to false,
     * which clears typed text and skips focusV on the tab button.
     */
    public final static class TabClickListener implements View.OnClickListener {

        public SearchKeyboardDialog dialog;

        public TabClickListener(SearchKeyboardDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {

            if (dialog == null) {
                return;
            }

            switch (v.getId()) {
                case R.id.menu_search_key_zero:
                    if (dialog.currentTab == 0) return;
                    dialog.currentTab = 0;
                    dialog.applyTab(false);
                    break;
                case R.id.menu_search_key_two:
                    if (dialog.currentTab == 2) return;
                    dialog.currentTab = 2;
                    dialog.applyTab(false);
                    break;
                case R.id.menu_search_key_four:
                    if (dialog.currentTab == 4) return;
                    dialog.currentTab = 4;
                    dialog.applyTab(false);
                    break;
            }

        }
    }

    /**
     * The window attributes are changed after super.show(). They anchor the dialog bottom-left and
     * stretch it to full height, and the decor view's padding is zeroed so the content reaches the
     * window edges.
     */
    @Override
    public final void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
