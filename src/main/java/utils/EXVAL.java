/*
 * Holds app-wide constants in a subclass of VAL: cache and page sizes, key strings, input-method
 * and keyboard type codes, decoder choices, the design screen size, placeholder kind ids and fling
 * thresholds. Because the fields are static, a name repeated here would hide VAL's field of that
 * name rather than override it.
 */
package utils;

import com.rendara.utils.VAL;

//不能定义和VAL一样的值
public class EXVAL extends VAL {
	public final static int CACHE_MOVIE_TOTAL_NUM = 180;
	public final static int SEARCH_CACHE_MOVIE_TOTAL_NUM = 80;

	public final static String LOAD_DATA_2 = "LOAD_DATA_2";
	public final static String PAY_VAL = "pay_val";
	public final static String PAY_MSG = "pay_msg";
	public final static String DATA = "data";
	public static final String DEC_INDEX = "dec_index";
	public final static int PERMISSIONS_CODE = 10086;
	public static final String NEW_VOD_SP = "NEW_VOD_SP";

	public final static int MAIN_MOVIE_PAGE_NUM = 12;
	public final static int DETAIL_PLAY_URL_EACH_PAGE_NUM = 10;
	public final static int SEARCH_MOVIE_PAGE_NUM = 8;

	/**
	 * Pinyin is 0 here but CR_TYPE_INPUT_PINYIN below is 3, so values from the two sets cannot be
	 * swapped for one another.
	 */
	public final static int TYPE_INPUT_TEXT = 1;
	public final static int TYPE_INPUT_ZHUYIN = 2;
	public final static int TYPE_INPUT_PINYIN = 0;
	public final static int TYPE_INPUT_NONE = 3;
	public final static int TYPE_INPUT_CANGJIE = 4;

	/**
	 * Keyboard layout codes, kept apart from the input type codes above even where the numbers
	 * overlap.
	 */
	public final static int TYPE_KEY_FULL = 0;
	public final static int TYPE_KEY_T9 = 1;

	//影视范围
	public final static int TYPE_MOVIE_FAV = 1;
	public final static int TYPE_MOVIE_HISTORY = 2;

	public final static String VOICE_CACHE = "VOICE_CACHE";
	public final static String VOICE_TOTAL = "VOICE_TOTAL";
	public final static String SEARCH_CACHE = "SEARCH_CACHE";
	public final static String SEARCH_TOTAL = "SEARCH_TOTAL";
	public final static String SP_SEARCH_INPUT_SET = "SP_SEARCH_INPUT_SET";
	public final static String SP_FORWARD_TIME = "SP_FORWARD_TIME";
	public final static String SP_HOME_PLAY_TIME = "SP_HOME_PLAY_TIME";
	public final static String SP_PASSWORD = "SP_PASSWORD";
	//硬解
	public final static int MEDIA_CODEC = 0;
	//软解
	public final static int SOFT_CODEC = 1;
	//UI基础
	public final static int DESIGN_WIDTH = 1280;
	public final static int DESIGN_HEIGHT = 720;
	/**
	 * Evaluates to 30000; the product is computed in int and then widened to long.
	 */
	public final static long RETRY_PLAY_TIMEOUT = 30 * 1000;
	//<editor-fold desc="类型">
	//顶层kind都是0
	public final static int TOP_LEVEL_KIND_PID = 0;
	//展示查询结果的假kid
	public final static int SEARCH_PID_KID = -1;
	//年份按地区切换3-》发现的名字日期
	public final static int FILTER_AREA_KID = -2;
	//地区按语言的切换4-》发现的名字地区
	public final static int FILTER_LANG_KID = -3;
	//语言按年份的切换5-》发现的名字语言
	public final static int FILTER_PID = -4;
	//儿童kind中的所有儿童的假kid
	public final static int CR_ALL_PKIND_KID = -5;

	//语音输入抽屉接口
	//输入
	//text
	public final static int CR_TYPE_INPUT_TEXT = 1;
	//zhuyin
	public final static int CR_TYPE_INPUT_ZHUYIN = 2;
	//pinyin
	public final static int CR_TYPE_INPUT_PINYIN = 3;
	//</editor-fold>

	//<editor-fold desc="日期">
	public final static int FILTER_YEAR_NUM = 40;
	//</editor-fold>

	//<editor-fold desc="真实发现数据">
	public final static int KIND_HOT_KID = Integer.MAX_VALUE - 1;
	//</editor-fold>
	public final static int minVelocity = 10; //滑动最小速度
	/**
	 * OnRecyclerItemTouchListener reports a fling only when the vertical travel is strictly
	 * greater than this and the speed is above minVelocity, so a travel of exactly 50 is ignored.
	 */
	public final static int verticalMinistance = 50;
}
