/*
 * Connects the app's data-binding layouts to their binding classes. getDataBinder takes a layout
 * resource id and maps it through viewIdToLayoutId to a local constant from 1 to 17. It then
 * checks that the root view's tag is the exact string "layout/<name>_0" and builds the matching
 * binding. getLayoutId goes the other way, from a tag string to a resource id, through
 * InnerLayoutIdLookup. Both tables are static, are filled once in static initializers, and must
 * list the same seventeen layouts. Only my_anim is also served by the View[] overload.
 */
package com.zalvetor;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.zalvetor.databinding.ActivityActorBinding;
import com.zalvetor.databinding.ActivityCrDetailBinding;
import com.zalvetor.databinding.ActivityCrMainBinding;
import com.zalvetor.databinding.BottomLayoutBinding;
import com.zalvetor.databinding.CenterLoadLayoutBinding;
import com.zalvetor.databinding.DialogChanInfoBinding;
import com.zalvetor.databinding.DialogSetBinding;
import com.zalvetor.databinding.LeftAnimLayoutBinding;
import com.zalvetor.databinding.ListLayoutBinding;
import com.zalvetor.databinding.LiveLoadingBinding;
import com.zalvetor.databinding.LoginLayoutBinding;
import com.zalvetor.databinding.MainActivityBinding;
import com.zalvetor.databinding.MenuLayoutBinding;
import com.zalvetor.databinding.MyAnimBinding;
import com.zalvetor.databinding.ScrollTextBinding;
import com.zalvetor.databinding.TimeLayoutBinding;
import com.zalvetor.databinding.TopBannerBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers run from 1 to 17 so that 0 stays free to mean "not one of these layouts",
   * because SparseIntArray.get returns 0 for a missing key. A new layout needs a unique positive
   * constant, a put below, a case in getDataBinder and a matching sKeys entry.
   */
  private static final int LAYOUT_ACTIVITYACTOR = 1;

  private static final int LAYOUT_ACTIVITYCRDETAIL = 2;

  private static final int LAYOUT_ACTIVITYCRMAIN = 3;

  private static final int LAYOUT_BOTTOMLAYOUT = 4;

  private static final int LAYOUT_CENTERLOADLAYOUT = 5;

  private static final int LAYOUT_DIALOGCHANINFO = 6;

  private static final int LAYOUT_DIALOGSET = 7;

  private static final int LAYOUT_LEFTANIMLAYOUT = 8;

  private static final int LAYOUT_LISTLAYOUT = 9;

  private static final int LAYOUT_LIVELOADING = 10;

  private static final int LAYOUT_LOGINLAYOUT = 11;

  private static final int LAYOUT_MAINACTIVITY = 12;

  private static final int LAYOUT_MENULAYOUT = 13;

  private static final int LAYOUT_MYANIM = 14;

  private static final int LAYOUT_SCROLLTEXT = 15;

  private static final int LAYOUT_TIMELAYOUT = 16;

  private static final int LAYOUT_TOPBANNER = 17;

  /**
   * Keys are R.layout resource ids and values are the local constants above. The capacity of 17
   * matches the number of entries.
   */
  public static final SparseIntArray viewIdToLayoutId = new SparseIntArray(17);

  static {
    // Order of the puts does not matter. Each resource id must appear once, or a later put
    // overwrites an earlier one.
    viewIdToLayoutId.put(R.layout.activity_actor, LAYOUT_ACTIVITYACTOR);
    viewIdToLayoutId.put(R.layout.activity_cr_detail, LAYOUT_ACTIVITYCRDETAIL);
    viewIdToLayoutId.put(R.layout.activity_cr_main, LAYOUT_ACTIVITYCRMAIN);
    viewIdToLayoutId.put(R.layout.bottom_layout, LAYOUT_BOTTOMLAYOUT);
    viewIdToLayoutId.put(R.layout.center_load_layout, LAYOUT_CENTERLOADLAYOUT);
    viewIdToLayoutId.put(R.layout.dialog_chan_info, LAYOUT_DIALOGCHANINFO);
    viewIdToLayoutId.put(R.layout.dialog_set, LAYOUT_DIALOGSET);
    viewIdToLayoutId.put(R.layout.left_anim_layout, LAYOUT_LEFTANIMLAYOUT);
    viewIdToLayoutId.put(R.layout.list_layout, LAYOUT_LISTLAYOUT);
    viewIdToLayoutId.put(R.layout.live_loading, LAYOUT_LIVELOADING);
    viewIdToLayoutId.put(R.layout.login_layout, LAYOUT_LOGINLAYOUT);
    viewIdToLayoutId.put(R.layout.main_activity, LAYOUT_MAINACTIVITY);
    viewIdToLayoutId.put(R.layout.menu_layout, LAYOUT_MENULAYOUT);
    viewIdToLayoutId.put(R.layout.my_anim, LAYOUT_MYANIM);
    viewIdToLayoutId.put(R.layout.scroll_text, LAYOUT_SCROLLTEXT);
    viewIdToLayoutId.put(R.layout.time_layout, LAYOUT_TIMELAYOUT);
    viewIdToLayoutId.put(R.layout.top_banner, LAYOUT_TOPBANNER);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list comes back empty, so this mapper names no other mappers to consult. The capacity of
    // 2 only presizes the list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that is not in the table gives 0, which skips the tag check and the switch and falls
    // through to return null.
    int localizedLayoutId = viewIdToLayoutId.get(layoutId);
    if(localizedLayoutId > 0) {
      // A null tag throws RuntimeException before any layout is chosen. A tag that is present but
      // wrong throws IllegalArgumentException naming the expected layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact "_0" tag for its layout. For example, a view tagged
      // "layout/activity_actor_1" with id R.layout.activity_actor reaches local 1, fails the
      // equals and throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACTOR: {
          // equals is called on the literal, so a tag that is not a String never matches and ends
          // in the throw.
          if ("layout/activity_actor_0".equals(tag)) {
            return new ActivityActorBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_actor is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCRDETAIL: {
          if ("layout/activity_cr_detail_0".equals(tag)) {
            return new ActivityCrDetailBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_cr_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCRMAIN: {
          if ("layout/activity_cr_main_0".equals(tag)) {
            return new ActivityCrMainBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_cr_main is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMLAYOUT: {
          if ("layout/bottom_layout_0".equals(tag)) {
            return new BottomLayoutBinding(view);
          }
          throw new IllegalArgumentException("The tag for bottom_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CENTERLOADLAYOUT: {
          if ("layout/center_load_layout_0".equals(tag)) {
            return new CenterLoadLayoutBinding(view);
          }
          throw new IllegalArgumentException("The tag for center_load_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHANINFO: {
          if ("layout/dialog_chan_info_0".equals(tag)) {
            return new DialogChanInfoBinding(view);
          }
          throw new IllegalArgumentException("The tag for dialog_chan_info is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSET: {
          if ("layout/dialog_set_0".equals(tag)) {
            return new DialogSetBinding(view);
          }
          throw new IllegalArgumentException("The tag for dialog_set is invalid. Received: " + tag);
        }
        case  LAYOUT_LEFTANIMLAYOUT: {
          if ("layout/left_anim_layout_0".equals(tag)) {
            return new LeftAnimLayoutBinding(view);
          }
          throw new IllegalArgumentException("The tag for left_anim_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTLAYOUT: {
          if ("layout/list_layout_0".equals(tag)) {
            return new ListLayoutBinding(view);
          }
          throw new IllegalArgumentException("The tag for list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVELOADING: {
          if ("layout/live_loading_0".equals(tag)) {
            return new LiveLoadingBinding(view);
          }
          throw new IllegalArgumentException("The tag for live_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINLAYOUT: {
          if ("layout/login_layout_0".equals(tag)) {
            return new LoginLayoutBinding(view);
          }
          throw new IllegalArgumentException("The tag for login_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITY: {
          if ("layout/main_activity_0".equals(tag)) {
            return new MainActivityBinding(view);
          }
          throw new IllegalArgumentException("The tag for main_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MENULAYOUT: {
          if ("layout/menu_layout_0".equals(tag)) {
            return new MenuLayoutBinding(view);
          }
          throw new IllegalArgumentException("The tag for menu_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MYANIM: {
          if ("layout/my_anim_0".equals(tag)) {
            // This binding's constructor takes a View array, so the single root is wrapped in a
            // one-element array. The same class is built by the multi-root overload below.
            return new MyAnimBinding(new View[]{view});
          }
          throw new IllegalArgumentException("The tag for my_anim is invalid. Received: " + tag);
        }
        case  LAYOUT_SCROLLTEXT: {
          if ("layout/scroll_text_0".equals(tag)) {
            return new ScrollTextBinding(view);
          }
          throw new IllegalArgumentException("The tag for scroll_text is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMELAYOUT: {
          if ("layout/time_layout_0".equals(tag)) {
            return new TimeLayoutBinding(view);
          }
          throw new IllegalArgumentException("The tag for time_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPBANNER: {
          if ("layout/top_banner_0".equals(tag)) {
            return new TopBannerBinding(view);
          }
          throw new IllegalArgumentException("The tag for top_banner is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array returns null before the lookup, so views[0] below is always in range.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = viewIdToLayoutId.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked. Any further roots are passed to MyAnimBinding as
      // they are.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // my_anim is the only case here. Any other known layout leaves the switch and returns null
      // from this overload, so those layouts are built only through the single-View method.
      switch(localizedLayoutId) {
        case  LAYOUT_MYANIM: {
          if ("layout/my_anim_0".equals(tag)) {
            return new MyAnimBinding(views);
          }
          throw new IllegalArgumentException("The tag for my_anim is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /** The layout a root tag "layout/<name>_0" names, 0 for a tag of no layout here. */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The lookup needs an exact, case-sensitive string match. The Integer is unboxed when found,
    // and a missing key gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /** No layout here has variables: only BR._all (0). */
  @Override
  public String convertBrIdToString(int localId) {
    // For example, 0 returns "_all" and 5 returns null.
    return localId == 0 ? "_all" : null;
  }

  /**
   * Java initializes this nested class, and so fills sKeys, only on its first use. That happens at
   * the first getLayoutId call with a non-null tag, not when the outer class loads.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      // Keys are the same tag strings that getDataBinder tests. Values are the resource ids that
      // key viewIdToLayoutId, so a tag round-trips to a local number: "layout/dialog_set_0" gives
      // R.layout.dialog_set, which gives 7.
      sKeys.put("layout/activity_actor_0", R.layout.activity_actor);
      sKeys.put("layout/activity_cr_detail_0", R.layout.activity_cr_detail);
      sKeys.put("layout/activity_cr_main_0", R.layout.activity_cr_main);
      sKeys.put("layout/bottom_layout_0", R.layout.bottom_layout);
      sKeys.put("layout/center_load_layout_0", R.layout.center_load_layout);
      sKeys.put("layout/dialog_chan_info_0", R.layout.dialog_chan_info);
      sKeys.put("layout/dialog_set_0", R.layout.dialog_set);
      sKeys.put("layout/left_anim_layout_0", R.layout.left_anim_layout);
      sKeys.put("layout/list_layout_0", R.layout.list_layout);
      sKeys.put("layout/live_loading_0", R.layout.live_loading);
      sKeys.put("layout/login_layout_0", R.layout.login_layout);
      sKeys.put("layout/main_activity_0", R.layout.main_activity);
      sKeys.put("layout/menu_layout_0", R.layout.menu_layout);
      sKeys.put("layout/my_anim_0", R.layout.my_anim);
      sKeys.put("layout/scroll_text_0", R.layout.scroll_text);
      sKeys.put("layout/time_layout_0", R.layout.time_layout);
      sKeys.put("layout/top_banner_0", R.layout.top_banner);
    }
  }
}
