/*
 * Turns one line of recognized command text into a filled-in request record and carries that
 * record between Android components as a Parcelable. parseTitle is the entry point. It converts
 * the text to simplified Chinese, trims request and verb prefixes, splits the text on a category
 * marker and hands each piece to parseQuery. parseQuery tries playback-control phrases, installed
 * app labels, system-control phrases, numbers and app-type prefixes in that order, and otherwise
 * keeps leftover text as title or category. Every stage writes straight into the public fields, so
 * earlier results, including those from a nested parseTitle call, stay until overwritten.
 */
package com.melmeria.datas;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

import parse.ChineseDigit;
import parse.ChineseNumerals;
import parse.MeanType;
import parse.NumberSegment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import enums.IntCodes;
import util.StringHelper;

public class MeanParser implements Parcelable
{
  public int mainAppType;
  public String category;
  public int dbLimit;
  /**
   * Number picked out of the text. The int constructor sets -1 to mean none, and parseTitle sets 0
   * when only a category type was recognized.
   */
  public long itemIndex;
  public int itemNum;
  /**
   * Null until a stage decides. parseQuery falls back to MEAN_OPEN when nothing else set it.
   */
  public MeanType meanType;
  public int mediaType;
  public int pageIndex;
  public int pageNum;
  public int playCtrlType;
  /**
   * Seek distance in milliseconds. It starts at -1 for unset, and parseDuration treats that as 0
   * when it adds to it.
   */
  public long seekMs;
  public int categoryType;
  public String title;
  public String timestamp;
  public String jumpAppName;
  public String jumpAppPck;
  public String appAction;
  public String thirdAppPck;
  public String queryDBCon;
  public String titleTextTypeName;
  public String srcText;

  @Override
  public final int describeContents()
  {
    return 0;
  }

  /**
   * Matches 我 at the very start followed by up to two of 想/要, so 我想要看新闻 loses 我想要. parseTitle
   * removes this before it looks for verbs.
   */
  public static final Pattern WANT_PREFIX = Pattern.compile("^(我[想要]{0,2})");
  /**
   * The look-behind accepts one of the listed verbs anywhere in the text, not only at the start.
   * group() is everything after the first such verb, so 请播放新闻 gives 新闻. For a bare verb such as 播放
   * the group is empty.
   */
  public static final Pattern PLAY_PREFIX_PATTERN = Pattern.compile("(?<=(有没有"
    + "|切换到|播放|回到|打开|看一下|跳转到|搜索|启动|显示|演示|展示|[Oo]pen|[Ss]how|[Pp]lay|[Ss]earch|[Ss]witch))(.*)");
  /**
   * Only a leading 看 counts, and group() is the rest, so 看新闻 gives 新闻.
   */
  public static final Pattern WATCH_PREFIX_PATTERN = Pattern.compile("(?<=^(看))(.*)");
  /**
   * Whole-string test for Arabic digits. parseQuery also runs it on single characters when it
   * separates digit runs from other text.
   */
  public static final Pattern DIGITS_ONLY = Pattern.compile("^[0-9]+$");
  /**
   * Tried in index order by parseQuery's number stage. Index 0 takes the text in front of an
   * ending media word such as 频道 or 台, and its group 2 captures that word; group 1 is greedy, so a
   * 的 before the word stays in the text. Index 1 keeps the part after any leading 第. Index 2
   * accepts a whole string of up to 25 numeral characters. Index 3 splits a leading numeral from a
   * following word such as 集. Index 4 finds a 的 at either end.
   */
  public static final Pattern[] NUMBER_PATTERNS = {
          Pattern.compile("(.*)(?=[的|地]*(电影|电视剧|影片|节目|频道|台)$)"),
          Pattern.compile("^(第*)(.*)([集个页台部]{0,5})$"),
          Pattern.compile("^([0-9零一二三四五六七八九十百千万亿]{1,25})$"),
          Pattern.compile("^([0-9零一二三四五六七八九十百千万亿]{1,25})(.+)"),
          Pattern.compile("(^的)|(的$)")};
  /**
   * Chinese numerals only, with no Arabic digits. A string that passes is converted block by block
   * through a 16-digit buffer.
   */
  public static final Pattern CHINESE_NUMERAL_PATTERN = Pattern.compile("^[零一二三四五六七八九十百千万亿]+$");
  /**
   * Each index maps to one jumpAppName in parseQuery. The prefix must start the text. group() is
   * everything after the prefix, and because the position right after it already satisfies the
   * look-behind, a following 的 stays in the remainder.
   */
  public static final Pattern[] APP_TYPE_PATTERNS = {Pattern.compile("(?<=^(电视|直播|节目)的?)(.*)"),
    Pattern.compile("(?<=^(电影|电视剧|剧|影片|视频|点播)的?)(.*)"),
    Pattern.compile("(?<=^(成人)(电视|直播|节目)的?)(.*)"),
    Pattern.compile("(?<=^(成人)(电影|电视剧|剧|影片|视频|点播)的?)(.*)"),
    Pattern.compile("(?<=^(回看|直播回放|回放)的?)(.*)"),
    Pattern.compile("(?<=^((下载)?应用市场)的?)(.*)") };

  /**
   * Order decides the result, because parseQuery stops at the first pattern that finds a match.
   * The exit-fullscreen pattern sits before the fullscreen one, whose starred verb would also
   * match 退出全屏. Indexes 0 and 1 need the whole text to be exactly that word. Indexes 7 and 8 carry
   * the hour, minute and second groups that parseDuration reads.
   */
  public static final Pattern PLAY_CTRL_PATTERNS[]= {
          Pattern.compile("^(播放)$"),
          Pattern.compile("^(退出)$"),
          Pattern.compile("(退出|取消)全屏"),
          Pattern.compile("(恢复|进入)*全屏"),
          Pattern.compile("(暂停|扇平)(播放)?"),
          Pattern.compile("(停止|结束)(播放)?"),
          Pattern.compile("(开始|恢复)(播放)?"),
          Pattern.compile("(快退|会退所|会退)(\\d+(个*小时))*(\\d+(分钟*))*(\\d+(秒))*"),
          Pattern.compile("(快进|会进|外径|爱静|会计)(\\d+(个*小时))*(\\d+(分钟*))*(\\d+(秒))*"),
          Pattern.compile("(上一)(页|部|个|台|频道|节目|影片|集)"),
          Pattern.compile("(下一)(页|部|个|台|频道|节目|影片|集)"),
          Pattern.compile("^(收藏|历史)的*(.*)(节目|影片|列表|记录)*")};

  /**
   * Parallel to SYS_CTRL_ACTIONS: the regex at index i selects the action at the same index, and
   * both arrays hold 16 entries. The regexes are checked with find(), so they can match inside
   * longer text.
   */
  public static final String SYS_CTRL_REGEXS[] = {"(打开|开启|启动|进入|[Oo]pen)*(设置|系统|[Ss]etting)"
  , "(开启|启动|进入|执行)*((关(闭)*(盒子|机器|设备))|(关机))"
  , "(开启|启动|进入|执行)*重(启|新启动)(盒子|机器|设备)*"
  , "(开启|启动|进入|执行)*投屏"
  , "(开启|启动|进入|执行)*清理"
  , "(开启|启动|进入|执行)语言"
  , "(开启|启动|进入|执行)网[络路]"
  , "(开启|启动|进入|执行)时间"
  , "(开启|启动|进入|执行)显示"
  , "[Ss]hut*[Dd]own]*([Bb]ox)*"
  , "[Rr]eboot*([Bb]ox)*"
  , "([Oo]pen)*.*[Ll]anguage"
  , "([Oo]pen)*.*[Nn]etwork"
  , "([Oo]pen)*.*[Tt]ime"
  , "([Oo]pen)*.*[Dd]isplay"
  ,"([Oo]pen)*.*[Cc]lean"};

  /**
   * Several actions appear twice so that the Chinese and the English phrasing lead to the same
   * action.
   */
  public static final String SYS_CTRL_ACTIONS[] = {"ex.action.settings"
  , "ex.action.shutdown"
  , "ex.action.reboot"
  , "ex.action.tp"
  , "ex.action.clean"
  , "ex.action.language"
  , "ex.action.network"
  , "ex.action.time"
  , "ex.action.display"
  , "ex.action.shutdown"
  , "ex.action.reboot"
  , "ex.action.language"
  , "ex.action.network"
  , "ex.action.time"
  , "ex.action.display"
  , "ex.action.clean"};

  /**
   * Used as the loop bound over NUMBER_PATTERNS, which holds five patterns. The two counts below
   * equal the lengths of APP_TYPE_PATTERNS and PLAY_CTRL_PATTERNS, so adding a pattern means
   * raising the matching count.
   */
  public static final int MAX_SYS_PATTERN_INDEX = 5;
  public static final int APP_TYPE_PATTERN_COUNT = 6;
  public static final int PLAY_CTRL_PATTERN_COUNT = 12;
  /**
   * Group 1 is the number and group 2 the unit, so 2个小时 yields 2 and 个小时. parseDuration tests
   * endsWith(小时), which lets the optional 个 still map to hours.
   */
  public static final Pattern DURATION_PATTERN = Pattern.compile("^(\\d+)((个*小时|分钟|毫秒|秒))");
  /**
   * Checked longest first, so 动作分类的电影 splits on 分类的 into 动作 and 电影. A split on 的 alone would leave
   * 分类 behind.
   */
  public static final Pattern CATEGORY_SUFFIX_PATTERNS[]={
          Pattern.compile("分类的")
          , Pattern.compile("分类")
          , Pattern.compile("类的")
          , Pattern.compile("的")
  } ;
  public static final int CATEGORY_SPLIT_COUNT = 4;

  /**
   * Required by the Parcelable contract; it rebuilds instances through the Parcel constructor.
   */
  public static final Creator<MeanParser> CREATOR=new Creator<MeanParser>()
  {
    @Override
    public MeanParser createFromParcel(Parcel source)
    {
      return new MeanParser(source);
    }

    @Override
    public MeanParser[] newArray(int size)
    {
      return new MeanParser[size];
    }
  };

  /**
   * Starts a blank record. Most strings are empty rather than null, but appAction, thirdAppPck and
   * queryDBCon stay null. itemIndex, seekMs and pageIndex use -1 to mean not found.
   */
  public MeanParser(int mainAppType) {
    this.mainAppType = mainAppType;
    this.title = "";
    this.category = "";
    this.timestamp = "";
    this.jumpAppName = "";
    this.jumpAppPck = "";
    this.srcText = "";
    this.titleTextTypeName = "";
    this.meanType = null;
    this.playCtrlType = 0;
    this.itemIndex = -1L;
    this.seekMs = -1L;
    this.pageIndex = -1;
    this.mediaType = 0;
    this.categoryType = 0;
    this.itemNum = 0;
    this.pageNum = 0;
    this.dbLimit = 0;
  }

  /**
   * Reads fields in exactly the order writeToParcel wrote them; changing one side without the
   * other shifts every later value. A leading code of -1 leaves its field at the Java default,
   * which is 0, or null for meanType. Any other code indexes a lookup table to get the stored
   * value back.
   */
  public MeanParser(Parcel in) {
    int code = in.readInt();
    if (code >= 0) {
      this.mainAppType = StringHelper.mainAppTypes()[code];
    }
    code = in.readInt();
    if (code >= 0) {
      this.meanType = MeanType.values()[code];
    }
    code = in.readInt();
    if (code >= 0) {
      this.categoryType = IntCodes.values(4)[code];
    }
    code = in.readInt();
    if (code >= 0) {
      this.mediaType = IntCodes.values(4)[code];
    }
    code = in.readInt();
    if (code >= 0) {
      this.playCtrlType = StringHelper.playCtrlTypes()[code];
    }
    this.category = in.readString();
    this.title = in.readString();
    this.timestamp = in.readString();
    this.jumpAppName = in.readString();
    this.jumpAppPck = in.readString();
    this.appAction = in.readString();
    this.thirdAppPck = in.readString();
    this.queryDBCon = in.readString();
    this.titleTextTypeName = in.readString();
    this.srcText = in.readString();
    this.itemIndex = in.readLong();
    this.seekMs = in.readLong();
    this.itemNum = in.readInt();
    this.pageNum = in.readInt();
    this.dbLimit = in.readInt();
    this.pageIndex = in.readInt();
  }

  @Override
  public final String toString()
  {
    // Type codes are printed through StringHelper name lookups, and both static system-control
    // tables are appended.
    return "MeanParser{mainAppType=" + StringHelper.mainAppTypeName(this.mainAppType) + ", meanType=" + this.meanType +
            ", categoryType=" + StringHelper.categoryTypeName(this.categoryType) +
            ", mediaType=" + StringHelper.mediaTypeName(this.mediaType) +
            ", playCtrlType=" + StringHelper.playCtrlTypeName(this.playCtrlType) +
            ", category='" +
            this.category + '\'' + ", title='" + this.title + '\'' + ", timestamp='" + this.timestamp + '\'' + ", jumpAppName='" +
            this.jumpAppName + '\'' + ", jumpAppPck='" + this.jumpAppPck + '\'' + ", appAction='" + this.appAction + '\'' + ", thirdAppPck='" + this.thirdAppPck + '\'' +
            ", queryDBCon='" + this.queryDBCon + '\'' + ", titleTextTypeName='" + this.titleTextTypeName + '\'' + ", srcText='" + this.srcText + '\'' +
            ", itemIndex=" + this.itemIndex + ", seekMs=" + this.seekMs +
            ", itemNum=" + this.itemNum + ", pageNum=" + this.pageNum + ", dbLimit=" +
            this.dbLimit + ", pageIndex=" + this.pageIndex +
            ", sysCtrlRegexs=" + Arrays.toString(SYS_CTRL_REGEXS) +
            ", sysCtrlActions=" + Arrays.toString(SYS_CTRL_ACTIONS) +
            '}';
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags)
  {
    // A zero type code or a null meanType is written as -1 so the reading constructor can skip it.
    dest.writeInt(this.mainAppType == 0 ? -1 : IntCodes.ordinal(this.mainAppType));
    dest.writeInt(this.meanType == null ? -1 : this.meanType.ordinal());
    dest.writeInt(this.categoryType == 0 ? -1 : IntCodes.ordinal(this.categoryType));
    dest.writeInt(this.mediaType == 0 ? -1 : IntCodes.ordinal(this.mediaType));
    dest.writeInt(this.playCtrlType == 0 ? -1 : IntCodes.ordinal(this.playCtrlType));
    dest.writeString(this.category);
    dest.writeString(this.title);
    dest.writeString(this.timestamp);
    dest.writeString(this.jumpAppName);
    dest.writeString(this.jumpAppPck);
    dest.writeString(this.appAction);
    dest.writeString(this.thirdAppPck);
    dest.writeString(this.queryDBCon);
    dest.writeString(this.titleTextTypeName);
    dest.writeString(this.srcText);
    dest.writeLong(this.itemIndex);
    dest.writeLong(this.seekMs);
    dest.writeInt(this.itemNum);
    dest.writeInt(this.pageNum);
    dest.writeInt(this.dbLimit);
    dest.writeInt(this.pageIndex);
  }

  /**
   * Entry point for a full utterance, with the results stored in this object's fields. parseQuery
   * calls back into it for the text after an app-type prefix, so it also runs on fragments of an
   * earlier call's text.
   */
  public final void parseTitle(Context ctx, String centext) {
    // Traditional characters are turned into simplified ones first, because every pattern in this
    // class is written in simplified characters.
    String dataBK = ChineseConverter.convert(centext, ConversionType.T2S,ctx);

    if (WANT_PREFIX.matcher(dataBK).find()) {
      dataBK = dataBK.replaceAll(WANT_PREFIX.pattern(), "");
    }
    Matcher playMatcher = PLAY_PREFIX_PATTERN.matcher(dataBK);
    // Any verb match marks the request as MEAN_OPEN, and later stages may replace it.
    if (playMatcher.find()) {
      String group = playMatcher.group();
      // For a bare verb the group is empty, so the original text is kept. This lets 播放 on its own
      // reach the exact-match play-control pattern instead of becoming an empty query.
      if (!TextUtils.isEmpty(group)) {
        dataBK = group;
      }

      this.meanType = MeanType.MEAN_OPEN;
    }
    Matcher watchMatcher = WATCH_PREFIX_PATTERN.matcher(dataBK);
    String dataSplit[] =null;
    Pattern dBpatternSplit=null;
    if (watchMatcher.find()) {
      dataBK = watchMatcher.group();
    }
    // Only the first suffix pattern that occurs is used for the split.
    for(int i=0;i<CATEGORY_SPLIT_COUNT;i++)
    {
      dBpatternSplit=CATEGORY_SUFFIX_PATTERNS[i];
      if (dBpatternSplit.matcher(dataBK).find()) {
        dataSplit=dBpatternSplit.split(dataBK);
        break;
      }
    }
    // Pattern.split drops trailing empty pieces, so 新闻的 yields the single piece 新闻, which is then
    // parsed as a category. Only the first piece is the category piece; every later piece is
    // parsed as title text.
    int splitCount=(dataSplit==null)?0:dataSplit.length;
    if (splitCount==0) {
      parseQuery(ctx,dataBK, false);
    } else {
      for(int i=0;i<splitCount;i++){
        parseQuery(ctx,dataSplit[i],(i==0));
      }
    }

    // A show request that ended with a title but no category becomes a plain open request.
    if (this.meanType!=null
    &&  this.meanType.equals(MeanType.MEAN_SHOW) && !TextUtils.isEmpty(this.title) &&(TextUtils.isEmpty(this.category))) {
      this.meanType = MeanType.MEAN_OPEN;
    }

    // Text kept as category without a favorites or history type gets type code 4.
    if (!TextUtils.isEmpty(this.category) && categoryType == 0)
    {
      this.categoryType = 4;
    }
    // A category type with nothing to name means the first item. For 收藏 alone the control stage
    // sets categoryType 2 and MEAN_OPEN with title and category empty, so this sets itemIndex 0
    // and MEAN_NUM_SWITCH.
    if (this.categoryType != 0 && TextUtils.isEmpty(this.title) && TextUtils.isEmpty(this.category))
    {
      this.itemIndex = 0L;
      if ((this.meanType == null) || (this.meanType.equals(MeanType.MEAN_OPEN))) {
        this.meanType = MeanType.MEAN_NUM_SWITCH;
      }
    }
  }

  /**
   * Adds each hour, minute, second or millisecond amount in a fast-forward or rewind match to
   * seekMs. Each control group that begins with a number and a unit is read unit first, so the
   * multiplier is set before the number is scaled. For 快进1小时30秒, the group 1小时 adds 3600000 and
   * the group 30秒 adds 30000, giving 3630000.
   */
  public final void parseDuration(Matcher ctrlMatcher)
  {
    int groupCountTemp = ctrlMatcher.groupCount();
    long multiplierValue = 1L;
    for (int ctrlGroup = 0; ctrlGroup < groupCountTemp; ctrlGroup++) {
      String durationBK = ctrlMatcher.group(ctrlGroup);
      if (!TextUtils.isEmpty(durationBK))
      {
        Matcher secondes_Matcher = DURATION_PATTERN.matcher(durationBK);
        if (secondes_Matcher.find())
        {
          int durationGroup = secondes_Matcher.groupCount();
          // Visits groups 2, 1 and 0 in that order. The unit sets multiplierValue, the digits are
          // then added, and the whole match adds nothing.
          while (--durationGroup >= 0) {
            String secondesBK = secondes_Matcher.group(durationGroup);
            if (!TextUtils.isEmpty(secondesBK))
            {
              if (DIGITS_ONLY.matcher(secondesBK).find()) {
                // Adds to the time read so far; -1 (unset, from the int constructor) counts as 0,
                // so 快进30秒 is 30000 ms, not 29999.
                this.seekMs = Math.max(this.seekMs, 0L) + multiplierValue * Long.parseLong(secondesBK);
              }
              else
              {
                // Any other text leaves the multiplier from the previous group, which starts at 1
                // ms.
                if (secondesBK.equals("毫秒")) {
                  multiplierValue = 1L;
                }
                else
                {
                  if (secondesBK.equals("秒")) {
                    multiplierValue = 1000L;
                  }
                  else {
                    if (secondesBK.equals("分钟")) {
                      multiplierValue = 60000L;
                    }
                    else {
                      if (secondesBK.endsWith("小时")) {
                        multiplierValue = 3600000L;
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Classifies one piece of text into this object's fields and returns this. categoryCenter is
   * true only for the first piece of a category split and decides whether leftover text becomes
   * category or title. The method returns early when a control, app, system or app-type stage
   * claims the text.
   */
  public final MeanParser parseQuery(Context ctx, String centext, boolean categoryCenter)
  {
    boolean hasTai = false;
    boolean hasPD = false;
    boolean hasDi = false;
    boolean hasMediaSuffix = false;
    boolean needAppTypeMatch = false;
    String dataBK=centext;
    Pattern dBpattern=null;
    Matcher dBmatcher=null;
    int i;
    if (!TextUtils.isEmpty(dataBK)) {
      // The first play-control pattern that finds a match wins. Every branch sets MEAN_PLAY_CTRL,
      // then the method returns without running the other stages.
      for (i = 0; i < PLAY_CTRL_PATTERN_COUNT; i++)
      {
        dBpattern = PLAY_CTRL_PATTERNS[i];
        Matcher ctrlMatcher = dBpattern.matcher(dataBK);
        if (ctrlMatcher.find())
        {
          this.meanType = MeanType.MEAN_PLAY_CTRL;
          switch (i)
          {
            // Play and resume both map to code 7.
            case 0:
            case 6:
              this.playCtrlType = 7;
              break;
            case 1:
              this.playCtrlType = 14;
              break;
            case 2:
              this.playCtrlType = 10;
              break;
            case 3:
              this.playCtrlType = 9;
              break;
            case 4:
              this.playCtrlType = 4;
              break;
            case 5:
              this.playCtrlType = 5;
              break;
            case 7:
              this.playCtrlType = 3;
              parseDuration(ctrlMatcher);
              break;
            case 8:
              this.playCtrlType = 2;
              parseDuration(ctrlMatcher);
              break;
            case 9:
              this.playCtrlType = 12;
              break;
            case 10:
              this.playCtrlType = 11;
              break;
            // The whole match always contains 收藏 or 历史 and sets the category type. Group 2 holds
            // the rest of the text, so 收藏列表 leaves categoryType 2 with MEAN_SHOW. The media type
            // is forced only when this is not the category piece.
            case 11:
              this.meanType = MeanType.MEAN_OPEN;
              int groupCount = ctrlMatcher.groupCount();
              for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
                String group = ctrlMatcher.group(groupIndex);
                String groupLog = String.format("test regex favhistoryPattern group[%d]=%s", new Object[] { Integer.valueOf(groupIndex), group });
                if (!TextUtils.isEmpty(group))
                {
                  if (group.contains("收藏"))
                  {
                    this.categoryType = 2;
                    if (!categoryCenter)
                    {
                      this.mediaType = 2;
                    }
                  }
                  else if (group.contains("历史"))
                  {
                    this.categoryType = 3;
                    if (!categoryCenter)
                    {
                      this.mediaType = 2;
                    }
                  }
                  else if ((group.contains("列表")) || (group.contains("记录"))) {

                    this.meanType = MeanType.MEAN_SHOW;
                  }

                }

              }
              break;
            default:
              break;
          }
          // Reused as an early-exit flag: a control match skips every later stage.
          needAppTypeMatch = true;
          break;
        }

      }

    }
    if(needAppTypeMatch)
    {
      return this;
    }

    if (!TextUtils.isEmpty(dataBK))
    {
      boolean sysCtrlFound = false;
      // App-name stage: the whole trimmed text must equal, ignoring case, the simplified label of
      // an activity shown in the launcher.
      PackageManager packageManager = ctx.getPackageManager();
      String appName = dataBK.trim();
      Intent launcherIntent = new Intent("android.intent.action.MAIN");
      launcherIntent.addCategory("android.intent.category.LAUNCHER");
      List<ResolveInfo> launcherApps = packageManager.queryIntentActivities(launcherIntent, 0);
      int appCount = launcherApps == null ? 0 : launcherApps.size();
      for (int appIndex = 0; appIndex < appCount; appIndex++) {
        ResolveInfo resolveInfo = launcherApps.get(appIndex);
        String simplifiedLabel = ChineseConverter.convert(resolveInfo.loadLabel(packageManager).toString(), ConversionType.T2S,ctx);
        if (simplifiedLabel.equalsIgnoreCase(appName))
        {
          this.thirdAppPck = resolveInfo.activityInfo.packageName;
          this.jumpAppName = appName;
          // A matching label is acted on only when some receiver handles the boot broadcast.
          // Otherwise the search goes on with later apps, and thirdAppPck and jumpAppName keep the
          // last match.
          List<ResolveInfo> bootReceivers = packageManager.queryBroadcastReceivers(new Intent("ex.action.boot.third_app"), 0);
          if ((bootReceivers != null) && (!bootReceivers.isEmpty()))
          {
            this.jumpAppPck = bootReceivers.get(0).activityInfo.packageName;
            this.appAction = "ex.action.boot.third_app";
            sysCtrlFound = true;
            break;
          }
        }

      }

      // System-control stage. The first regex that finds a match ends the search even when no
      // receiver handles its action; the text then falls through to the number stage.
      if (!sysCtrlFound) {
        for (i = 0; i < SYS_CTRL_REGEXS.length; i++) {
          if (Pattern.compile(SYS_CTRL_REGEXS[i]).matcher(dataBK).find())
          {
            Intent actionIntent = new Intent(SYS_CTRL_ACTIONS[i]);
            List<ResolveInfo> sysList = ctx.getPackageManager().queryBroadcastReceivers(actionIntent, 0);
            if ((sysList != null) && (!sysList.isEmpty()))
            {
              // The first receiver returned is taken as the package to start.
              this.jumpAppPck = sysList.get(0).activityInfo.packageName;
              this.appAction = SYS_CTRL_ACTIONS[i];
              sysCtrlFound = true;
            }
            break;
          }
        }
      }

      if (sysCtrlFound) {
        this.meanType = MeanType.MEAN_SYS_CTRL;
        return this;
      }
    }

    // Number stage: each match rewrites dataBK for the next pattern, and the loop stops once
    // dataBK is empty. When no earlier stage claims 第12集, pattern 1 leaves 12集 and pattern 2
    // fails. Pattern 3 then cuts out 12 and jumps back, and pattern 2 stores 12 in itemIndex with
    // MEAN_NUM_SWITCH.
    for (i = 0; i < MAX_SYS_PATTERN_INDEX; i++)
    {
      if ((TextUtils.isEmpty(dataBK)))
      {
        break;
      }
      Pattern numberPattern = NUMBER_PATTERNS[i];
      Matcher numberMatcher = numberPattern.matcher(dataBK);
      if (numberMatcher.find()) {
        if (i == 0) {
          //分析text所有数据
          String dataBtemp = String.format("test regex pattern2 dataBK=%s", new Object[] { dataBK });
          // 电视剧 anywhere in the text sets mediaType 3, and any other media word sets 2. group()
          // then becomes the text in front of the word, so 电影 alone yields an empty group.
          if (dataBK.contains("电视剧")) {
            this.mediaType = 3;
          }
          else
          {
            this.mediaType = 2;
          }
          //空则赋值原始数据
          dataBK=numberMatcher.group();
          if (TextUtils.isEmpty(dataBK)) {
              dataBK = centext;
          }
          dataBtemp = String.format("test regex pattern2 group[0]=%s", new Object[] { dataBK });

          int groupCount = numberMatcher.groupCount();
          //附送台 、频道到后面
          for (int groupIndex = 1; groupIndex <= groupCount; groupIndex++) {
            // Groups 1 and 2, the text and the media word, are tested for 台 and 频道. For 新闻的频道 this
            // remembers 频道, pattern 4 later removes the 的, and the tail builds the title 新闻频道.
            String group = numberMatcher.group(groupIndex);
            String groupLog = String.format("test regex pattern2 group[%d]=%s", new Object[] { Integer.valueOf(groupIndex), group });
            if (TextUtils.isEmpty(group)) continue;
            if (group.contains("台")) {
                hasTai = true;
            }
            else
            {
              if (!group.contains("频道")) {
                continue;
              }
              hasPD = true;
            }
          }

          hasMediaSuffix = true;
        } else if (i==1) {
          // Pattern 1 always matches. Its group search starts at group 2, the greedy middle, so a
          // trailing 集 stays in dataBK for pattern 3 to split off.
          hasDi = dataBK.startsWith("第");
          int groupCount = numberMatcher.groupCount();
          for (int groupIndex = groupCount - 1; groupIndex >= 0; groupIndex--) {
            String group = numberMatcher.group(groupIndex);
            String groupLog = String.format("test regex pattern3 group[%d]=%s", new Object[] { Integer.valueOf(groupIndex), group });
            if(!TextUtils.isEmpty(group)) {
              dataBK = group;
              break;
            }

          }

        } else if(i==2) {
          //转化为数值转格式
        String dataBtemp = String.format("test regex pattern4 dataBK=%s", new Object[]{dataBK});
        // Long.MIN_VALUE marks that no number was read.
        long number=Long.MIN_VALUE;
        // When Arabic digits are mixed with other characters, as in 1万, each digit run is replaced
        // by ChineseNumerals.fromDigits before the numeral check below.
        if (!DIGITS_ONLY.matcher(dataBK).find()) {
          StringBuilder digitRun = new StringBuilder();
          StringBuilder converted = new StringBuilder();
          for (int pos = 0; pos < dataBK.length(); pos++) {
            String ch = dataBK.substring(pos, pos + 1);
            if (DIGITS_ONLY.matcher(ch).find()) {
              digitRun.append(ch);
              continue;
            }

            // A run of Arabic digits is passed through ChineseNumerals.fromDigits as one unit when a
            // non-digit character ends it. That character is then kept as it is.
            if (digitRun.length() > 0) {
              converted.append(ChineseNumerals.fromDigits(digitRun.toString()));
              digitRun.setLength(0);
            }
            converted.append(ch);
          }


          if (digitRun.length() > 0) {
            converted.append(ChineseNumerals.fromDigits(digitRun.toString()));
            digitRun.setLength(0);
          }
          dataBK = converted.toString();
        }

        dataBtemp = String.format("test regex pattern4 mid dataBK=%s", new Object[]{dataBK});


        if (CHINESE_NUMERAL_PATTERN.matcher(dataBK).find())
        {
          // Sixteen zero digits in four blocks. Block 3 holds units to thousands, block 2
          // ten-thousands, and block 1 hundred-millions.
          StringBuffer digitBuffer = new StringBuffer();
          for (int block = 0; block < 4; block++) {
            digitBuffer.append("0000");
          }

          List list = new ArrayList();
          // Splitting on 亿 and 万 assigns each part a block. Without 亿, 十万 splits into the single
          // part 十 because split drops the empty tail. That part fills block 2, so the buffer
          // becomes 0000000000100000 and the result is 100000. Text without 万 or 亿 goes whole to
          // block 3.
          if (dataBK.contains("亿")) {
            String[] yiParts = dataBK.split("亿");//万,千,百,十

            for (int yiIndex = 0; yiIndex < yiParts.length; yiIndex++) {
              String yiPart = yiParts[yiIndex];
              if (yiPart.contains("万")) {
                String[] wanParts = yiPart.split("万");//千,百,十
                for (int wanIndex = 0; wanIndex < wanParts.length; wanIndex++)
                {
                  list.add(new NumberSegment(yiIndex * 2 + wanIndex, wanParts[wanIndex]));
                }
              }
              else
              {
                // Inside a 亿 split, a part without 万 normally takes the lower block of its pair.
                // Only a one-character part right after 亿 goes to block 2.
                int wanIndex = 0;
                if ((yiIndex != 1) || (yiPart.length() != 1)) {
                  wanIndex = 1;
                }
                list.add(new NumberSegment(yiIndex * 2 + wanIndex, yiPart));
              }
            }
          }
          else {
            if (dataBK.contains("万")){
              String[] wanParts = dataBK.split("万");

              for (int wanIndex = 0; wanIndex < wanParts.length; wanIndex++)
                list.add(new NumberSegment(wanIndex + 2, wanParts[wanIndex]));
            } else {
              list.add(new NumberSegment(3, dataBK));}
          }
          // Only the first segment is leading. In later segments a digit at position 0 is given 万
          // as its previous character.
          if (list.size() > 0) {
            ((NumberSegment)list.get(0)).leading = true;
          }
          for (int segIndex = 0; segIndex < list.size(); segIndex++) {
            NumberSegment segment =(NumberSegment) list.get(segIndex);

            // each segment fills four digits of the 16-digit buffer
            int start = segment.index * 4;
            int end = start + 4;
            String digits = segment.digits;
            int value = 0;

            for (int pos = 0; pos < digits.length(); pos++) {
              String node = digits.substring(pos, pos + 1);
              String prevChar;
              ChineseDigit digit;
              // A 1–9 character is valued through a ChineseDigit made from it and its neighbours.
              // With a next character, the two values from ChineseDigit.VALUES are multiplied, as
              // for 二 before 十. Otherwise a preceding 零 gives the plain value, and any other
              // preceding character gives their product divided by ten. With no neighbour the
              // plain value is used.
              if ("一二三四五六七八九".contains(node)) {
                if (pos == 0) {
                  if (!segment.leading) {
                    prevChar = "万";
                  }else
                    prevChar = null;
                } else {
                  prevChar =digits.substring(pos - 1, pos);
                }
                if (pos < digits.length() - 1) {
                  String digitTemp =digits.substring(pos + 1, pos + 2);
                  digit = new ChineseDigit(node,prevChar,digitTemp);

                } else {
                  digit = new ChineseDigit(node,prevChar,null);
                }

                if (digit.next != null) {
                  value += (int)ChineseDigit.VALUES.get(node) * (int)ChineseDigit.VALUES.get(digit.next);
                } else if (digit.prev != null) {
                  if (digit.prev.equals("零"))
                    value += (int)ChineseDigit.VALUES.get(digit.current);
                  else {
                    value += (int)ChineseDigit.VALUES.get(digit.prev) * (int)ChineseDigit.VALUES.get(digit.current) / 10;
                  }

                }
                else
                  value += (int)ChineseDigit.VALUES.get(node);
              }
              else
              {
                // 十 adds 10 only when it starts the segment or follows a non-digit, as in 十五 or
                // 零十. After a digit such as 二 it was already used as that digit's multiplier.
                // Other characters such as 零 add nothing themselves.
                if (!node.equals("十")) continue;
                if (pos == 0) {
                  value += 10;
                } else {
                  if (!"一二三四五六七八九".contains(digits.substring(pos - 1, pos)))
                    value += 10;
                }
              }
            }
            // The segment value is padded to four characters before it overwrites its block, so 十
            // alone becomes 0010 in block 3.
            String tempNumberNew = Integer.toString(value);
            for (int len = tempNumberNew.length(); len < 4; len++) {
              tempNumberNew = "0" + tempNumberNew;
            }
            digitBuffer.replace(start, end, tempNumberNew);
          }

          // Leading zeros are dropped but one character always stays, so 十 yields 10 and 零 yields
          // 0.
          while (digitBuffer.length() > 1 && digitBuffer.substring(0, 1).equals("0")) {
            digitBuffer.delete(0, 1);
          }

          number = Long.parseLong(digitBuffer.toString());
        } else if (DIGITS_ONLY.matcher(dataBK).find()) {
          number = Long.parseLong(dataBK);
        }
        // A stored number clears dataBK, which ends the number loop and leaves this piece's title
        // or category empty.
        if (number!=Long.MIN_VALUE)
        {
          this.itemIndex = number;
          this.meanType = MeanType.MEAN_NUM_SWITCH;
          dataBK = "";
        }

        dataBtemp = String.format("test regex pattern4 end dataBK=%s", new Object[] { dataBK });
        }
        else if(i==3) {
          String dataBtemp = String.format("test regex isDiNum=%b isTaiPinDao=%b", new Object[]{hasDi, hasMediaSuffix});
          // Pattern 3 acts only after 第 or a media word was seen. It keeps the leading numeral,
          // the last non-empty group counting down from group 1. It then sets i to 1 so the loop's
          // increment re-runs pattern 2 on that numeral.
          if ((hasDi) || (hasMediaSuffix))
          {
            int groupCount = numberMatcher.groupCount();

            for (int groupIndex = groupCount - 1; groupIndex >= 0; groupIndex--) {
              String group = numberMatcher.group(groupIndex);
              String groupLog = String.format("test regex pattern5 group[%d]=%s", new Object[] { Integer.valueOf(groupIndex), group });
              if (!TextUtils.isEmpty(group))
              {
                dataBK = group;
                break;
              }

            }
            i = 1;// continue again with the number pattern
          }
        }  else if(i==4){
          // Removes a 的 left at either end, such as the one pattern 0 keeps in 新闻的频道.
          dataBK=dataBK.replaceAll(numberPattern.pattern(), "");
        }
      }

    }


    //AppType
    if (!TextUtils.isEmpty(dataBK))
    {
      // App-type stage: the first prefix that matches sets jumpAppName and takes the rest as the
      // title.
      for (i = 0; i < APP_TYPE_PATTERN_COUNT; i++)
      {
        dBpattern = APP_TYPE_PATTERNS[i];
        dBmatcher = dBpattern.matcher(dataBK);
        if (dBmatcher.find()) {
          String matchedData = dBmatcher.group();
          this.title = (TextUtils.isEmpty(matchedData) ? "" : matchedData);
          int groupCount = dBmatcher.groupCount();

          for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
            String group = dBmatcher.group(groupIndex);
            String groupLog = String.format("test regex checkAppType pattern%d group[%d]=%s", new Object[]{i,
                    Integer.valueOf(groupIndex), group});

          }


          switch (i)
          {
            case 0:
              this.jumpAppName = "LIVE";
              break;
            case 1:
              this.jumpAppName = "VOD";
              break;
            case 2:
              this.jumpAppName = "CR_LIVE";
              break;
            case 3:
              this.jumpAppName = "CR_VOD";
              break;
            case 4:
              this.jumpAppName = "PLAYBACK";
              break;
            case 5:
              this.jumpAppName = "MARKET";
          }

          // The remainder is parsed again as a full request, which can overwrite title and other
          // fields. For the category piece the result is then moved into category.
          if (!TextUtils.isEmpty(this.title))
          {
            parseTitle(ctx, this.title);
            if (categoryCenter) {
              this.category =(this.title);
              this.title = "";
            }

          }
          // A bare prefix such as 直播 leaves title and category empty and means jumping to that
          // app. Any leftover text means opening that content inside the app.
          if (!TextUtils.isEmpty(this.jumpAppName))
          {
            if ((TextUtils.isEmpty(this.title)) && (TextUtils.isEmpty(this.category)))
            {
              this.meanType = MeanType.MEAN_JUMP_OTH_APP;
            }
            else
            {
              this.meanType = MeanType.MEAN_OPEN;
            }

          }
          needAppTypeMatch =true;
          break;
        }
      }

    }
    if (needAppTypeMatch) {
      return this;
    }

    // Defaults for text no stage claimed: an open request, with media type 2 unless a stage set
    // another.
    if (this.meanType == null) {
      this.meanType = MeanType.MEAN_OPEN;
    }

    if (this.mediaType == 0)
    {
      this.mediaType = 2;
    }

    // Leftover text becomes the category for the first piece of a category split, and otherwise
    // the title. In the title case the 台 or 频道 suffix is restored, and 台 wins when both were seen.
    if (categoryCenter) {
      this.category = dataBK;
    } else {
      if (!TextUtils.isEmpty(dataBK)) {
        if (hasTai) {
          dataBK = dataBK + "台";
        } else if (hasPD) {
          dataBK = dataBK + "频道";
        }
      }
      this.title = dataBK;
    }


    return this;
  }
}
