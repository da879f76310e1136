/*
 * Integer codes that name kinds of messages for data loading, playback controls, payment, speech
 * and the start screen. All values in the class are distinct, with unassigned gaps at 24 to 39, 42
 * to 47, 58 to 59 and 62 to 63, so a new code can take a free number without clashing.
 */
package utils;

public class MSG {
    public static final int LOAD_PKINDS = 1 ;
    public static final int LOAD_CKINDS = 2 ;
    public static final int LOAD_MOVIES = 3 ;
    public static final int LOAD_SER_CKINDS = 4 ;
    public static final int LOAD_SER_MOVIES = 5 ;
    public static final int LOAD_MOVIES_INFO = 6 ;
    public static final int LOAD_MOVIE_DETAIL = 7 ;
    public static final int PLAY_URL = 8 ;
    public static final int DETAIL_SHOW_HIDE_CENTER = 9 ;
    public static final int LOAD_SPEED = 10 ;
    public static final int UPDATE_SEEKBAR_PROGRESS = 11 ;
    public static final int EXEC_SEEK = 12 ;
    public static final int HIDE_VIDEO_CTRL = 13 ;
    public static final int HIDE_T9_WINDOW = 14 ;
    public static final int PAY = 15 ;
    public static final int CHANGE_PS = 16 ;
    public static final int SHOW_DETAILS = 17 ;
    public static final int SHOW_ACT = 18 ;
    public static final int HANDLE_SCROLL = 19 ;
    public static final int HIDE_SCROLL_TEXT = 20 ;
    /**
     * Unrelated to EXVAL.PAY_VAL, which is a string key; this one is the int code 21.
     */
    public static final int PAY_VAL = 21 ;
    public static final int EXEC_PAY = 22 ;
    public static final int LOAD_FILTER_CATEGORY = 23 ;

    /**
     * Codes 40 and 41 sit apart from the loading and playback run that ends at 23.
     */
    public static final int CLOSE_CHINA = 40 ;
    public static final int SCAN_PLAY_URL = 41 ;

    public static final int RETRY = 48;

    //语音模块
    public final static int SPEECH_LIB_INIT_OVER = 49;
    public final static int SPEECH_LIB_INIT_DATAS_OVER = 50;
    public final static int SPEECH_LIB_RESULT = 51;
    public final static int SPEECH_LIB_FINAL_RESULT = 52;
    public final static int SPEECH_LIB_FINAL_RESULT_DATA_PAGE = 53;
    public final static int SPEECH_LIB_JUMP_OTH_APP = 54; //问答到设置跳转
    public final static int SPEECH_LIB_SPEAK = 55; //语音合成
    public final static int SPEECH_LIB_FINAL_RESULT_DATA_TRANS = 56;
    public final static int INIT_REFRESH_DATAS = 57;
    public final static int LOAD_SEL_SUB = 60 ; //查询适用版本
    public final static int ADD_SUB = 61 ; //添加适用版本
    public static final int LOGIN_RESULT = 64;
    public static final int SHOW_TOAST_MSG = 65;

    public static final int RELIEF_AGREE = 66;

    public static final int PASSWORD_OK = 67;
    public static final int HIDE_START_IMG = 68;
    public static final int SHOW_START_IMG = 69;
}
