/*
 * Builds a home menu of three focusable cards, each of which scales up while focused and opens a
 * screen when clicked. onCreateView inflates the layout once, creates one shared instance of each
 * listener and attaches them to the cards; later calls reuse the cached views. Clicks go to
 * MenuClickListener, which builds an Intent per card. Key events go to MenuKeyListener, which can
 * hand a left press to the callback. Focus changes go to FocusScaleListener, which runs the scale
 * animation through the fragment's animate method.
 */
package app.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import app.VodManager;
import base.BaseFragment;
import com.cr.zalvetor.R;
import com.data.db.cls.DBMgr;
import com.datas.VODKind;
import com.zalvetor.MoviesActivity;
import handler.BackHandler;
import listeners.BackListener;

public class HomeMenuFragment extends BaseFragment {
    /**
     * Request code passed to startActivityForResult when the third card opens its activity.
     */
    public static final int DEFAULT_CODE = 0;

    /**
     * Cached so that a repeated onCreateView returns the same view tree instead of inflating and
     * wiring the cards again.
     */
    public View rootView;
    /**
     * When set, this must be a BackHandler because MenuKeyListener casts it; while it is null a
     * left press does nothing extra.
     */
    public BackListener callback;
    public CardView firstCard;
    public CardView secondCard;
    public CardView thirdCard;
    public MenuKeyListener keyListener;
    public FocusScaleListener focusListener;
    public MenuClickListener clickListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls are made only for their side effects before any view exists; their return
        // values are discarded.
        VodManager.getInstance();
        DBMgr.Ins();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView == null)
            this.rootView = inflater.inflate(R.layout.view_home_menu, container, false);
        if (this.clickListener == null)
            this.clickListener = new MenuClickListener(this);
        if (this.focusListener == null)
            this.focusListener = new FocusScaleListener();
        if (this.keyListener == null)
            this.keyListener = new MenuKeyListener(this);
        // Each card is looked up and wired only while its field is null, so listeners are attached
        // once per fragment instance. The second card gets no key listener, so a left press on it
        // is not routed to the callback.
        if (firstCard == null) {
            firstCard = rootView.findViewById(R.id.m_ch);
            firstCard.setOnFocusChangeListener(focusListener);
            firstCard.setOnKeyListener(keyListener);
            firstCard.setOnClickListener(clickListener);
        }
        if (secondCard == null) {
            secondCard = rootView.findViewById(R.id.m_school);
            secondCard.setOnFocusChangeListener(focusListener);
            secondCard.setOnClickListener(clickListener);
        }
        if (thirdCard == null) {
            thirdCard = rootView.findViewById(R.id.tv_sub);
            thirdCard.setOnFocusChangeListener(focusListener);
            thirdCard.setOnKeyListener(keyListener);
            thirdCard.setOnClickListener(clickListener);
        }
        return this.rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Focus is put on the first card at every resume, so D-pad navigation starts there and
        // FocusScaleListener enlarges it.
        if (firstCard != null)
            firstCard.requestFocus();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    public static final class MenuKeyListener implements View.OnKeyListener {
        public HomeMenuFragment fragment;

        public MenuKeyListener(HomeMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            // The fragment reference is the only state here, so a listener built with null ignores
            // all keys.
            if (this.fragment == null)
                return false;
            // Acts on every event that is not a release, which includes key-down repeats, so
            // holding left can call onBack more than once.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (this.fragment.callback != null)
                            ((BackHandler) this.fragment.callback).onBack();
                        break;
                    default:
                        break;
                }
            }
            // Always false, so the system still does its default handling, such as moving focus,
            // after onBack.
            return false;
        }
    }

    public static final class MenuClickListener implements View.OnClickListener {
        public HomeMenuFragment fragment;

        public MenuClickListener(HomeMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View v) {
            if (this.fragment == null)
                return;
            // A fresh VODKind is built per click, and only its name is set before it is passed to
            // MoviesActivity under the bundle_item key.
            VODKind kind = new VODKind();
            switch (v.getId()) {
                case R.id.m_ch: {
                    kind.setName(fragment.getString(R.string.str_movie));
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(fragment.getString(R.string.bundle_item), kind);
                    Intent intent1 = new Intent(this.fragment.getActivity(), MoviesActivity.class);
                    intent1.putExtras(bundle);
                    this.fragment.startActivity(intent1);
                    break;
                }

                case R.id.m_school: {
                    kind.setName(fragment.getString(R.string.str_anime));
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(fragment.getString(R.string.bundle_item), kind);
                    Intent intent1 = new Intent(this.fragment.getActivity(), MoviesActivity.class);
                    intent1.putExtras(bundle);
                    this.fragment.startActivity(intent1);
                    break;
                }

                case R.id.tv_sub: {
                    // The target activity is named by a string rather than a class reference. It
                    // is started for a result with DEFAULT_CODE, and then execStop is called on
                    // this fragment.
                    Intent intent1 = new Intent().setClassName(this.fragment.getActivity(), "com.cr.zalvetor.MainActivity");
                    this.fragment.startActivityForResult(intent1, DEFAULT_CODE);
                    this.fragment.execStop();
                    break;
                }

                default: {
                    // Any other view opens the movie list with an unnamed kind
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(fragment.getString(R.string.bundle_item), kind);
                    Intent intent1 = new Intent(this.fragment.getActivity(), MoviesActivity.class);
                    intent1.putExtras(bundle);
                    this.fragment.startActivity(intent1);
                    break;
                }
            }
        }
    }

    /**
     * Not static because it calls the enclosing fragment's animate method.
     */
    public final class FocusScaleListener implements View.OnFocusChangeListener {
        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.m_ch:
                case R.id.m_school:
                case R.id.tv_sub:
                    // Gaining focus grows the card from 1.0 to 1.1, which is 10 percent larger,
                    // and losing focus shrinks it back. Because each animation starts from a fixed
                    // value, a quick focus change makes the card jump to that start value.
                    if (hasFocus)
                        animate(v, 1.0f, 1.1f);
                    else
                        animate(v, 1.1f, 1.0f);
                    break;
            }
        }
    }

    private void animate(final View view, final float fromScale, final float toScale) {
        // "scaleX" and "scaleY" name View properties, which ObjectAnimator drives through
        // setScaleX and setScaleY.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", fromScale, toScale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", fromScale, toScale);

        AnimatorSet animatorSet = new AnimatorSet();
        // play().with() runs both axes together, so the card scales evenly, using the AnimatorSet
        // default duration.
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }
}
