package bindings;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.cr.live.cherrytv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The menu popup as the screens inflate it: one favourites container under the three names the
 * screens show and hide it by, and the containers the menu listeners find through getParent().
 */
@RunWith(RobolectricTestRunner.class)
public class MenuLayoutBindingTest {
    @Test
    public void menuInflatesWithOneFavouritesContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MenuLayoutBinding b = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.menu_layout, null, false);

        assertSame(b, DataBindingUtil.getBinding(b.getRoot()));
        assertSame(b.favLayout, b.favListLayout);
        assertSame(b.favLayout, b.listView);
        assertSame(b.favLayout, b.favList.getParent());
        assertSame(b.menuLayout, b.favButton.getParent());
    }
}
