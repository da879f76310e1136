/*
 * Screen titles read from string resources when the class first loads, so AppMain.onCreate must
 * have run, and later language switches do not change them.
 */
package utils;

/**
 * 常量类
 */
public class Constants {

    public static final String HOME = AppMain.res().getString(R.string.home);
    public static final String SEARCH = AppMain.res().getString(R.string.search);
    public static final String FILTER = AppMain.res().getString(R.string.filter);
    public static final String ACCOUNT = AppMain.res().getString(R.string.account);
    public static final String SETTINGS = AppMain.res().getString(R.string.settings);

    public static final String SEARCH_RECORDS = "SEARCH_RECORDS";

}
