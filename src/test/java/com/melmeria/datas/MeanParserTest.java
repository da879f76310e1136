/*
 * Feeds spoken Chinese commands to MeanParser and checks the meaning type and the fields it fills.
 * These cover seek length, item numbers, titles, app and firmware targets, and reading traditional
 * characters. Every case gets a new parser from parse. App lookups go through Robolectric's
 * package manager, and the launcher test adds its entries before parsing. The last test writes a
 * parser to a Parcel and reads it back through CREATOR.
 */
package com.melmeria.datas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import parse.MeanType;

@RunWith(RobolectricTestRunner.class)
public class MeanParserTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Builds a new parser on each call, so no state from an earlier phrase carries into the next
     * one.
     */
    private MeanParser parse(String text) {
        MeanParser parser = new MeanParser(4);
        parser.parseTitle(ctx, text);
        return parser;
    }

    /** A launcher entry of package {@code pck} labelled {@code label} (also VoiceShowPageTest's). */
    public static ResolveInfo component(String pck, String label) {
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pck;
        info.activityInfo.name = pck + ".Main";
        return info;
    }

    @Test
    public void playControl() {
        MeanParser seek = parse("快进30秒");
        assertEquals(MeanType.MEAN_PLAY_CTRL, seek.meanType);
        assertEquals(2, seek.playCtrlType);
        // "Fast forward 30 seconds" gives 30000 ms. With "1 minute 30 seconds" the parts add up:
        // 60000 + 30000 = 90000.
        assertEquals(30000, seek.seekMs);
        assertEquals(90000, parse("快进1分钟30秒").seekMs);
        assertEquals(4, parse("暂停").playCtrlType);
    }

    @Test
    public void launcherAppAndSettingsGoToFirmwareReceivers() {
        ShadowPackageManager pm = shadowOf(ctx.getPackageManager());
        // Three entries: the launcher query returns the music app under its label, and each of the
        // two firmware actions resolves to com.example.fw.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
                component("com.example.music", "酷音乐"));
        pm.addResolveInfoForIntent(new Intent("ex.action.boot.third_app"), component("com.example.fw", "fw"));
        pm.addResolveInfoForIntent(new Intent("ex.action.settings"), component("com.example.fw", "fw"));

        // "Open 酷音乐" finds the music app's package by its label. The jump target and the action
        // come from the firmware entry registered for the boot action.
        MeanParser app = parse("打开酷音乐");
        assertEquals(MeanType.MEAN_SYS_CTRL, app.meanType);
        assertEquals("com.example.music", app.thirdAppPck);
        assertEquals("com.example.fw", app.jumpAppPck);
        assertEquals("ex.action.boot.third_app", app.appAction);
        assertEquals("ex.action.settings", parse("打开设置").appAction);
    }

    @Test
    public void numbers() {
        // The Chinese numerals for "one hundred and five" read as 105, and "第五集" (episode five)
        // gives 5.
        MeanParser hundred = parse("一百零五");
        assertEquals(MeanType.MEAN_NUM_SWITCH, hundred.meanType);
        assertEquals(105, hundred.itemIndex);
        assertEquals(5, parse("第五集").itemIndex);
    }

    @Test
    public void titles() {
        // The command prefix ("play" here, "switch to" below) is removed, and the rest is kept as
        // the title.
        MeanParser open = parse("播放西游记");
        assertEquals(MeanType.MEAN_OPEN, open.meanType);
        assertEquals("西游记", open.title);
        assertEquals("中央一台", parse("切换到中央一台").title);
    }

    @Test
    public void traditionalTextIsReadAsSimplified() {
        // The phrase uses the traditional form of "TV series" and still maps to the app named VOD.
        MeanParser parser = parse("我想看電視劇");
        assertEquals(MeanType.MEAN_JUMP_OTH_APP, parser.meanType);
        assertEquals("VOD", parser.jumpAppName);
    }

    @Test
    public void parcelRoundTrip() {
        MeanParser parser = parse("收藏列表");
        Parcel parcel = Parcel.obtain();
        parser.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Compared through toString, so the round trip counts as equal when the restored parser
        // prints the same text.
        assertEquals(parser.toString(), MeanParser.CREATOR.createFromParcel(parcel).toString());
        parcel.recycle();
    }
}
