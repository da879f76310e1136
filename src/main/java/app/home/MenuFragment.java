/*
 * Builds a side menu of CardViews whose titles and tags come from the menu_pkinds and vod_type
 * string arrays, matched by index. Clicking a card passes its tag to AppAdapter.saveStr under the
 * menu_selection key, focus scales three of the cards up by a tenth and back, and a D-pad left
 * press on the first card is reported to edgeListener as a BackListener. onResume puts focus on
 * the first card each time the fragment comes back.
 */
package app.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import base.BaseFragment;
import listeners.EdgeListener;
import listeners.BackListener;

import com.rendara.utils.AppAdapter;
import com.live.cherrytv.R;

public class MenuFragment extends BaseFragment {
    /**
     * Index of the card that gets the key listener and the focus in onResume.
     */
    public static final int DEFAULT_INDEX = 0;
    public CardView[] cards;
    public MenuClickListener clickListener;
    public MenuFocusListener focusListener;
    public MenuKeyListener keyListener;

    public View rootView;
    public EdgeListener edgeListener;

    /**
     * Tags are set from vod_type in onCreateView, so the String cast holds for cards built there;
     * a view with no tag is ignored.
     */
    public static final class MenuClickListener implements View.OnClickListener {
        public MenuFragment menuFragment;

        public MenuClickListener(MenuFragment menuFragment) {
            this.menuFragment = menuFragment;
        }

        @Override
        public void onClick(View v) {
            if (menuFragment == null) {
                return;
            }

            Object tag = v.getTag();
            if (tag != null) {
                AppAdapter.Ins().saveStr(v.getContext().getString(R.string.menu_selection), (String)tag);
            }
        }
    }

    /**
     * Only binge_watching, favorite and history react; home also carries this listener but matches
     * no case, so it never scales. Gaining focus scales from 1 to 1.1 on both axes and losing it
     * scales back, each pair run together as one AnimatorSet.
     */
    public final class MenuFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int id = v.getId();
            switch (id) {
                case R.id.binge_watching:
                case R.id.favorite:
                case R.id.history:
                {
                    if (hasFocus) {
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.1f); // 从1倍缩放到1.1倍
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.1f); // 从1倍缩放到1.1倍

                        AnimatorSet set = new AnimatorSet();
                        set.play(scaleX).with(scaleY);

                        set.start();
                    } else {
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.1f, 1f); // 从1.1倍缩放到1倍
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.1f, 1f); // 从1.1倍缩放到1倍

                        AnimatorSet set = new AnimatorSet();
                        set.play(scaleX).with(scaleY);

                        set.start();
                    }

                    break;
                }
            }
        }
    }

    /**
     * Acts on every action except ACTION_UP, so a held key repeats the edge report; it always
     * returns false, so the key still goes on to the default focus search. It is attached only to
     * the DEFAULT_INDEX card.
     */
    public static final class MenuKeyListener implements View.OnKeyListener {
        public MenuFragment menuFragment;

        public MenuKeyListener(MenuFragment menuFragment) {
            this.menuFragment = menuFragment;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (menuFragment == null) {
                return false;
            }

            if (event.getAction() != KeyEvent.ACTION_UP) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (menuFragment.edgeListener != null) {
                            ((BackListener) menuFragment.edgeListener).onEdgeReached();
                        }
                        break;
                }
            }

            return false;
        }
    }

    /**
     * Views and listeners are made only while their fields are null, so a recreated view reuses
     * the first inflation and its bindings.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.menu_fragment, container, false);
        }

        if (clickListener == null) {
            clickListener = new MenuFragment.MenuClickListener(this);
        }

        if (focusListener == null) {
            focusListener = new MenuFragment.MenuFocusListener();
        }

        if (keyListener == null) {
            keyListener = new MenuFragment.MenuKeyListener(this);
        }

        if (cards == null) {
            Resources resources = getResources();
            String []titles = null;
            titles = resources.getStringArray(R.array.menu_pkinds);
            String []values = resources.getStringArray(R.array.vod_type);

            // menu_pkinds may have at most four entries, one per id here, and vod_type at least as
            // many, or the loop indexes past an array. Every TextView child of card i gets title
            // i, and the card is tagged with value i.
            int []ids = { R.id.home, R.id.binge_watching, R.id.favorite, R.id.history};
            cards = new CardView[titles.length];

            int len = titles.length;
            for (int i = 0; i < len; ++i) {
                CardView card = rootView.findViewById(ids[i]);
                card.setOnFocusChangeListener(focusListener);
                card.setOnClickListener(clickListener);

                int childCount = card.getChildCount();
                for (int j = 0; j < childCount; ++j) {
                    View chief = card.getChildAt(j);
                    if (chief instanceof TextView) {
                        TextView txtView = (TextView)chief;

                        txtView.setText(titles[i]);
                    }
                }

                card.setTag(values[i]);

                cards[i] = card;
            }

            cards[DEFAULT_INDEX].setOnKeyListener(keyListener);
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * cards stays null until onCreateView has built them, so the focus request is skipped before
     * that.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (cards != null) {
            cards[DEFAULT_INDEX].requestFocus();
        }
    }
}
