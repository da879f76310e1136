/*
 * Side dialog that opens on a menu of three entries. Clicking an entry hides the menu, shows one
 * sub-panel (options, price range or section) and moves focus into it. Picking a choice in a
 * sub-panel sends a float value and an int kind code to the OnResultListener and then dismisses
 * the dialog. One sub-panel, the list panel, is built at runtime from the keys of the passed
 * details; its rows report their position. The stored selections tint the matching fixed choices
 * with the accent colour, and a shared focus listener highlights whichever view has focus.
 */
package app.menu2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.datas.DetailsRvItem;
import com.zalvetor.R;

import java.util.ArrayList;
import java.util.List;

public final class DetailsDialog extends Dialog {
    /**
     * OptionClickListener switches between these panels; menuPanel is hidden whenever a sub-panel
     * is opened.
     */
    public LinearLayout menuPanel, optionsPanel, priceRangePanel,sectionPanel;
    public LinearLayout listPanel;
    public TextView titleView, descriptionView,sectionView;
    public TextView priceOneView, priceTwoView, priceThreeView,
            sectionOneView,sectionTwoView,sectionThreeView,sectionFourView,sectionFiveView;
    /**
     * These are the five fixed option views from the layout. Each tag is parsed as a float, so
     * each view needs a numeric string tag.
     */
    public TextView[] optionViews = new TextView[5];
    public FocusHighlightListener focusListener;
    public Context context;
    /**
     * These are the current selections, compared with exact float equality against view tags.
     * selectedValue is matched against the options, selectedPrice against the price views, and
     * selectedSection against section views two and three.
     */
    public float selectedValue, selectedPrice,selectedSection;
    public OptionClickListener clickListener;
    public OnResultListener resultListener;
    /**
     * Only getKey of each item is used, as the row text. What gets reported on a click is the
     * row's position, not its key.
     */
    public List<DetailsRvItem> details;

    /**
     * The constructor only stores the arguments; views are looked up in onCreate. details is a raw
     * List whose elements must be DetailsRvItem. With any other element type, onCreate throws
     * ClassCastException when it reads the keys.
     */
    public DetailsDialog(Context context, float selectedValue, float selectedPrice,float selectedSection, List details) {
        super(context, R.style.detailsDialogTheme);
        this.context = context;
        this.selectedValue = selectedValue;
        this.selectedPrice = selectedPrice;
        this.selectedSection=selectedSection;
        this.details = details;
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, which otherwise find
        // nothing.
        setContentView(R.layout.dialog_details);
        // One instance of each listener serves all the fixed views. The click listener keeps a
        // reference to this dialog so it can reach the panels.
        focusListener = new FocusHighlightListener();
        clickListener = new OptionClickListener(this);
        titleView = findViewById(R.id.TextView_dialog_title);
        descriptionView = findViewById(R.id.TextView_dialog_description);
        sectionView=findViewById(R.id.TextView_dialog_section);

        optionsPanel = findViewById(R.id.LinearLayout_dialogOptions);
        menuPanel = findViewById(R.id.LinearLayout_dialogMenu);

        priceRangePanel = findViewById(R.id.LinearLayout_dialogPriceRange);
        priceOneView = findViewById(R.id.TextView_priceRangeOne);
        priceTwoView = findViewById(R.id.TextView_priceRangeTwo);
        priceThreeView = findViewById(R.id.TextView_priceRangeThree);

        sectionPanel = findViewById(R.id.LinearLayout_dialogSection);
        sectionOneView = findViewById(R.id.TextView_sectionRangeOne);
        sectionTwoView= findViewById(R.id.TextView_sectionRangeTwo);
        sectionThreeView = findViewById(R.id.TextView_sectionRangeThree);

        sectionFourView = findViewById(R.id.TextView_sectionRangeFour);
        sectionFiveView= findViewById(R.id.TextView_sectionRangeFive);

        listPanel = findViewById(R.id.LinearLayout_dialogList);
        optionViews[0] = findViewById(R.id.TextView_option_1);
        optionViews[1] = findViewById(R.id.TextView_option_2);
        optionViews[2] = findViewById(R.id.TextView_option_3);
        optionViews[3] = findViewById(R.id.TextView_option_4);
        optionViews[4] = findViewById(R.id.TextView_option_5);

        // Keys are collected first. Then one styled TextView per key is created in the same order
        // and appended to listPanel.
        ArrayList<CharSequence> texts = new ArrayList<>();
        for(int j=0;j<details.size();j++){
            texts.add(details.get(j).getKey());
        }
        for (int i = 0; i < texts.size(); i++) {
            CharSequence text = texts.get(i);
            final TextView optionView = new TextView(getContext(), null, 0, R.style.dialogOptionTextView);
            // The tag is the row's index as a string; for example, the third detail gets "2",
            // which the click handler parses back to 2.0f.
            optionView.setTag(String.valueOf(i));
            optionView.setText(text);
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (resultListener != null && v.getTag() != null) {
                        // Kind code 6 marks a pick from the runtime list. The value is the row
                        // index, not the key text.
                        resultListener.onResult(Float.parseFloat((String) v.getTag()), 6);
                    }
                    // The dialog is dismissed even when no result listener is set.
                    dismiss();
                }
            });
            // Generated rows need their own focus handler because FocusHighlightListener only
            // matches fixed layout ids. The colours used are the same.
            optionView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View view, boolean focused) {
                    if (focused) {
                        view.setBackgroundColor(context.getColor(R.color.selector_focusedAreas));
                    } else {
                        view.setBackgroundColor(context.getColor(android.R.color.transparent));
                    }
                }
            });
            listPanel.addView(optionView);
        }
        titleView.setOnFocusChangeListener(this.focusListener);
        descriptionView.setOnFocusChangeListener(this.focusListener);
        sectionView.setOnFocusChangeListener(this.focusListener);
        priceTwoView.setOnFocusChangeListener(this.focusListener);

        priceOneView.setOnFocusChangeListener(this.focusListener);
        priceThreeView.setOnFocusChangeListener(this.focusListener);

        sectionThreeView.setOnFocusChangeListener(this.focusListener);
        sectionTwoView.setOnFocusChangeListener(this.focusListener);
        sectionFiveView.setOnFocusChangeListener(this.focusListener);
        sectionFourView.setOnFocusChangeListener(this.focusListener);
        sectionOneView.setOnFocusChangeListener(this.focusListener);

        titleView.setOnClickListener(clickListener);
        descriptionView.setOnClickListener(clickListener);
        sectionView.setOnClickListener(clickListener);

        priceOneView.setOnClickListener(clickListener);
        priceTwoView.setOnClickListener(clickListener);
        priceThreeView.setOnClickListener(clickListener);

        sectionThreeView.setOnClickListener(clickListener);
        sectionTwoView.setOnClickListener(clickListener);
        sectionFiveView.setOnClickListener(clickListener);
        sectionFourView.setOnClickListener(clickListener);
        sectionOneView.setOnClickListener(clickListener);

        // Each fixed option is given both shared listeners and then coloured. For example, with
        // selectedValue 2.0 the option tagged "2" turns colorAccent and the others turn white.
        for (int i = 0; i < this.optionViews.length; i++) {
            this.optionViews[i].setOnClickListener(this.clickListener);
            this.optionViews[i].setOnFocusChangeListener(this.focusListener);
            if (this.selectedValue == Float.parseFloat((String) this.optionViews[i].getTag())) {
                this.optionViews[i].setTextColor(this.context.getColor(R.color.colorAccent));
            } else {
                this.optionViews[i].setTextColor(this.context.getColor(android.R.color.white));
            }
        }


        // The three price views get the same check against selectedPrice. Each needs a numeric
        // string tag for this parse.
        if (this.selectedPrice == Float.parseFloat((String) this.priceOneView.getTag())) {
            this.priceOneView.setTextColor(this.context.getColor(R.color.colorAccent));
        } else {
            this.priceOneView.setTextColor(this.context.getColor(android.R.color.white));
        }
        if (this.selectedPrice == Float.parseFloat((String) this.priceTwoView.getTag())) {
            this.priceTwoView.setTextColor(this.context.getColor(R.color.colorAccent));
        } else {
            this.priceTwoView.setTextColor(this.context.getColor(android.R.color.white));
        }
        if (this.selectedPrice == Float.parseFloat((String) this.priceThreeView.getTag())) {
            this.priceThreeView.setTextColor(this.context.getColor(R.color.colorAccent));
        } else {
            this.priceThreeView.setTextColor(this.context.getColor(android.R.color.white));
        }
        // Only section views two and three are compared with selectedSection, matching the fact
        // that only they report their tag value when clicked.
        if (this.selectedSection == Float.parseFloat((String) this.sectionTwoView.getTag())) {
            this.sectionTwoView.setTextColor(this.context.getColor(R.color.colorAccent));
        } else {
            this.sectionTwoView.setTextColor(this.context.getColor(android.R.color.white));
        }
        if (this.selectedSection == Float.parseFloat((String) this.sectionThreeView.getTag())) {
            this.sectionThreeView.setTextColor(this.context.getColor(R.color.colorAccent));
        } else {
            this.sectionThreeView.setTextColor(this.context.getColor(android.R.color.white));
        }
    }

    /**
     * Sets the focus colour as the background while a listed view has focus and resets it to
     * transparent when focus leaves. Views with other ids are ignored. It is an inner class so it
     * can use the dialog's context.
     */
    public final class FocusHighlightListener implements View.OnFocusChangeListener {

        @Override
        public final void onFocusChange(View view, boolean focused) {
            switch (view.getId()) {
                case R.id.TextView_dialog_title:
                case R.id.TextView_dialog_description:
                case R.id.TextView_dialog_section:

                case R.id.TextView_option_1:
                case R.id.TextView_option_2:
                case R.id.TextView_option_3:
                case R.id.TextView_option_4:
                case R.id.TextView_option_5:

                case R.id.TextView_priceRangeOne:
                case R.id.TextView_priceRangeTwo:
                case R.id.TextView_priceRangeThree:

                case R.id.TextView_sectionRangeOne:
                case R.id.TextView_sectionRangeTwo:
                case R.id.TextView_sectionRangeThree:
                case R.id.TextView_sectionRangeFour:
                case R.id.TextView_sectionRangeFive:
                    if (focused) {
                        view.setBackgroundColor(context.getColor(R.color.selector_focusedAreas));
                    } else {
                        view.setBackgroundColor(context.getColor(android.R.color.transparent));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Routes each click by view id. Menu entries and section one swap a panel into view and focus
     * a choice in it. The other choices report a value and kind, then dismiss: options report 0,
     * prices 1, section two or three 3, section four 5 and section five 4, the last two always
     * with value -1.
     */
    public static final class OptionClickListener implements View.OnClickListener {

        public DetailsDialog dialog;

        public OptionClickListener(DetailsDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            // dialog is a public, mutable field; when it is null, every click is ignored.
            if (dialog == null) return;
            switch (view.getId()) {
                case R.id.TextView_sectionRangeOne:
                    dialog.menuPanel.setVisibility(View.GONE);
                    dialog.listPanel.setVisibility(View.VISIBLE);
                    // getChildAt returns null when details was empty, so focus is requested only
                    // if at least one generated row exists.
                    View firstItem = dialog.listPanel.getChildAt(0);
                    if (firstItem != null) {
                        firstItem.requestFocus();
                    }
                    break;
                case R.id.TextView_dialog_title:
                    dialog.menuPanel.setVisibility(View.GONE);
                    dialog.optionsPanel.setVisibility(View.VISIBLE);
                    // Focus moves into the panel just shown so that key navigation starts on its
                    // first choice.
                    dialog.optionViews[0].requestFocus();
                    break;
                case R.id.TextView_dialog_description:
                    dialog.menuPanel.setVisibility(View.GONE);
                    dialog.priceRangePanel.setVisibility(View.VISIBLE);
                    dialog.priceOneView.requestFocus();
                    break;
                case R.id.TextView_dialog_section:
                    dialog.menuPanel.setVisibility(View.GONE);
                    dialog.sectionPanel.setVisibility(View.VISIBLE);
                    // In the section panel, focus starts on section two, not section one.
                    dialog.sectionTwoView.requestFocus();
                    break;

                case R.id.TextView_option_1:
                case R.id.TextView_option_2:
                case R.id.TextView_option_3:
                case R.id.TextView_option_4:
                case R.id.TextView_option_5:
                    if (dialog.resultListener != null && view.getTag() != null) {
                        // The reported value is the tag as a float; for example, tag "3" gives
                        // onResult(3.0f, 0).
                        dialog.resultListener.onResult(Float.parseFloat((String) view.getTag()), 0);
                    }
                    dialog.dismiss();
                    return;

                case R.id.TextView_priceRangeOne:
                case R.id.TextView_priceRangeTwo:
                case R.id.TextView_priceRangeThree:
                    if (dialog.resultListener != null && view.getTag() != null) {
                        dialog.resultListener.onResult(Float.parseFloat((String) view.getTag()), 1);
                    }
                    dialog.dismiss();
                    return;

                case R.id.TextView_sectionRangeTwo:
                case R.id.TextView_sectionRangeThree:
                    if (dialog.resultListener != null && view.getTag() != null) {
                        dialog.resultListener.onResult(Float.parseFloat((String) view.getTag()), 3);
                    }
                    dialog.dismiss();
                    return;
                case R.id.TextView_sectionRangeFour:
                    // No tag is read here, and the value sent is always -1.
                    if(dialog.resultListener!=null){
                        dialog.resultListener.onResult(-1,5);
                    }
                    dialog.dismiss();
                    return;
                case R.id.TextView_sectionRangeFive:
                    if(dialog.resultListener!=null){
                        dialog.resultListener.onResult(-1,4);
                    }
                    dialog.dismiss();
                    return;
            }
        }
    }

    /**
     * The window is adjusted after super.show. It is pinned to the right and bottom edges,
     * stretched to full height, stripped of decor padding and given immersive fullscreen flags
     * that hide the status and navigation bars. setAttributes is called last to apply the changed
     * params.
     */
    @Override
    public final void show() {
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
     * This must be set before a choice is picked; until then, picks only dismiss the dialog.
     */
    public void setOnResultListener(OnResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Receives the picked value together with a kind code telling which panel it came from.
     */
    public interface OnResultListener {
        void onResult(float f, int i);
    }
}
