/*
 * Settings dialog whose rows respond to remote-control keys and clicks. The constructor inflates
 * the data-binding layout and loads the speed choices from the speedJoinArray resource. It then
 * fills each row from stored state: cache size from the cache directory, speed and search-input
 * style from the SPUtils keys speed and SP_SEARCH_INPUT_SET, and the decoder label from Settings.
 * Every row sends key events and clicks to onKey, where RIGHT and a click step forward and LEFT
 * steps back, and each change is written straight to preferences or Settings.
 */
package com.cr.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.SPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import databinding.SetDialogBinding;

import utils.AppMain;
import utils.Settings;

import androidx.core.content.ContextCompat;

/**
 * Handles its own key and click events, so one instance serves all five rows; settings and
 * speedList are public fields that outside code can read.
 */
public class Set_Dialog extends Dialog implements View.OnKeyListener, View.OnClickListener {
    private SetDialogBinding dialogSetBinding;
    //首选项
    public SPUtils spUtils = SPUtils.getInstance();

    public Settings settings;
    //数据集合
    public ArrayList<String> speedList;

    /**
     * All setup happens here rather than in onCreate, so the layout, stored values and listeners
     * are in place as soon as the dialog is constructed, before show().
     */
    public Set_Dialog(Context context,int theme) {
        super(context,theme);
        //把布局文件加载到数据绑定中
        dialogSetBinding = (SetDialogBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_set, null, false);

        setContentView(dialogSetBinding.getRoot());

        // Holds the decoder choice read for the label below and written by the decoder toggles in
        // onKey; it is created per dialog from the given context.
        settings = new Settings(context);

        //从资源中获得速度集合
        String[] stringArray = context.getResources().getStringArray(R.array.speedJoinArray);
        //转换成集合
        speedList = new ArrayList< String >(Arrays.asList(stringArray));
        //在主线程中封装了一个任务
        dialogSetBinding.cacheSizeText.post(new Runnable() {
            // Runs from the view's message queue on the UI thread after the constructor returns,
            // so the recursive cache walk still happens on the main thread.
            @Override
            public void run() {
                //给文本框设置文件大小
                dialogSetBinding.cacheSizeText.setText(getCacheSizeInMB(context));
            }
        });
        //获取首选项中的速度值，并设置速度控件的内容是这个值
        dialogSetBinding.speedText.setText(spUtils.getString("speed", "1.0X"));
        //设置控件文本为true/false的判断
        dialogSetBinding.decodeModeText.setText(settings.getUsingMediaCodec() ? context.getString(R.string.ffmpegmode) :
                context.getString(R.string.mediacodecmode));
        //设置搜索按钮
        setSearchTextSet(spUtils.getInt("SP_SEARCH_INPUT_SET", 1));

        // Listeners are attached last, after every row's text has been filled from stored state.
        initListener();
    }
    //绑定按键和点击监听
    private void initListener() {
        // this::onKey and this register the same method; each row needs both listeners because a
        // click arrives through onClick rather than onKey.
        dialogSetBinding.clearCacheItem.setOnKeyListener(this::onKey);//按键监听
        dialogSetBinding.speedItem.setOnKeyListener(this);
        dialogSetBinding.decodeItem.setOnKeyListener(this);
        dialogSetBinding.passwordItem.setOnKeyListener(this);
        dialogSetBinding.searchInputItem.setOnKeyListener(this);

        dialogSetBinding.clearCacheItem.setOnClickListener(this::onClick);//点击监听
        dialogSetBinding.speedItem.setOnClickListener(this);
        dialogSetBinding.decodeItem.setOnClickListener(this);
        dialogSetBinding.passwordItem.setOnClickListener(this);
        dialogSetBinding.searchInputItem.setOnClickListener(this);
    }
    //搜索框的设置功能值
    private void setSearchTextSet(int searchInputSet){
        // Any value other than 1, 2 or 3 leaves the text unchanged.
        switch (searchInputSet){
            case 1:
                dialogSetBinding.searchInputText.setText(getContext().getString(R.string.search_input_set_1));
                break;
            case 2:
                dialogSetBinding.searchInputText.setText(getContext().getString(R.string.search_input_set_2));
                break;
            case 3:
                dialogSetBinding.searchInputText.setText(getContext().getString(R.string.search_input_set_3));
                break;
        }
    }
    //显示清理对话框
    private void showClearDialog() {
        // Builds a confirm dialog whose positive button clears the cache and refreshes the size
        // row and whose negative button only dismisses; setCancelable(true) also lets the back key
        // close it.
        String message = AppMain.res().getString(R.string.settings_msg);
        //用指定样式创建对话框构建器
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppTheme_Dialog);
        String title = AppMain.res().getString(R.string.notice);
        builder.setTitle(title);//对话框标题
        builder.setMessage(message);//对话框内容
        builder.setCancelable(true);
        //手动指定确定按钮的监听
        builder.setPositiveButton(AppMain.res().getString(R.string.asure), (di, i) -> {
            // Deleting and re-measuring both run on the UI thread inside the click; the new size
            // is posted, so it is set after this handler has finished.
            clearCache(getContext());
            dialogSetBinding.cacheSizeText.post(new Runnable() {
                @Override
                public void run() {
                    dialogSetBinding.cacheSizeText.setText(getCacheSizeInMB(getContext()));
                }
            });
            di.dismiss();//点击确定按钮对话框消失
        });

        //手动指定取消按钮的监听
        builder.setNegativeButton(AppMain.res().getString(R.string.cancel), Set_Dialog::dismissDialog);
        AlertDialog alertDialog = builder.create();
        // show() has to come before the findViewById calls below, because the dialog's buttons
        // exist only once it is shown; an earlier lookup returns null.
        alertDialog.show();
        //获取两个按钮
        Button positiveButton = alertDialog.findViewById(android.R.id.button1);
        Button negativeButton = alertDialog.findViewById(android.R.id.button2);
        //修改颜色图片和样式
        positiveButton.setAllCaps(false);//不大写
        positiveButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));//字色 黑色
        positiveButton.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);//背景

        negativeButton.setAllCaps(false);
        negativeButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));//字色 黑色
        negativeButton.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);//背景

        // A focused button turns white and an unfocused one dark gray; until the first focus
        // change both keep the black set above.
        positiveButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    positiveButton.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                }else{
                    positiveButton.setTextColor(ContextCompat.getColor(getContext(),R.color.DarkGray));
                }
            }
        });
        negativeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    negativeButton.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                }else{
                    negativeButton.setTextColor(ContextCompat.getColor(getContext(),R.color.DarkGray));
                }
            }
        });
    }

    //清理缓存 得到上下文对象
    public void clearCache(Context context) {
        // Any exception is printed and swallowed, so the caller cannot tell whether clearing
        // succeeded.
        try {
            deleteFolder(context.getCacheDir());//获知缓存目录
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //删除指定文件
    public void deleteFolder(File file) {
        // Deletes only regular files, recursing into subdirectories; the directories themselves
        // are kept, and the boolean returned by delete() is not checked.
        try {
            File[] files = file.listFiles();//列出指定目录里的文件
            // listFiles returns null when the path is not a readable directory, and then nothing
            // is deleted at this level.
            if (files != null) {
                //由文件来确定要不要删除
                for (File f : files) {
                    if (f.isFile()) {
                        f.delete();
                    } else if (f.isDirectory()) {
                        deleteFolder(f);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unitIndex = 0;
        double formattedSize = size;

        
        // Divides by 1024 while the value is strictly above 1024, stopping at TB. For example,
        // 1536 bytes gives 1.5 at index 1, so 1.50KB, while exactly 1024 stays 1024.00B.
        while (formattedSize > 1024 && unitIndex < units.length - 1) {
            formattedSize /= 1024;
            unitIndex++;
        }

        // String.format uses the default locale, so the decimal separator can differ between
        // devices.
        return String.format("%.2f%s", formattedSize, units[unitIndex]);
    }
    //获取缓存的值
    public String getCacheSizeInMB(Context context) {
        // Despite the name, the unit is whichever one formatSize picks; the 0MB fallback appears
        // only if an exception escapes the calculation.
        try {
            //格式化缓存目录文件的大小
            return formatSize(getFolderSize(context.getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0MB";
    }
    //递归累加目录中文件的大小
    public long getFolderSize(File f) {
        long size = 0;
        try {
            // listFiles returns null for a non-directory or on an I/O error; the exception that
            // follows is caught, so this level contributes whatever was summed before it, possibly
            // 0.
            File[] files = f.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    size += file.length();
                } else if (file.isDirectory()) {
                    size += getFolderSize(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    //监听按键
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down, except ENTER, and the null event from onClick act; releases pass through. Returning
        // false everywhere leaves events unconsumed, so default handling such as focus moves still
        // runs.
        if (event!=null&&event.getAction() == KeyEvent.ACTION_UP)return false;
        // Only RIGHT, LEFT and the null-event ENTER from onClick are handled; a view missing from
        // a branch falls through with no effect.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            switch (v.getId()){
                case R.id.setting_st_rl_re:
                    //对话框
                    showClearDialog();
                    break;
                case R.id.setting_st_ll_deco:
                    // The toggle compares the visible label, not Settings. When the ffmpegmode
                    // label is shown, it switches to mediacodecmode and stores false; any other
                    // text switches back and stores true, matching how the constructor sets the
                    // label.
                    if (dialogSetBinding.decodeModeText.getText().toString().equals(getContext().getString(R.string.ffmpegmode))) {
                        dialogSetBinding.decodeModeText.setText(getContext().getString(R.string.mediacodecmode));
                        settings.setUsingMediaCodec(false);
                    }else{
                        dialogSetBinding.decodeModeText.setText(getContext().getString(R.string.ffmpegmode));
                        settings.setUsingMediaCodec(true);
                    }
                    break;
                case R.id.setting_st_tv_p2p_change:
                    //快进
                    String currentSpeed = dialogSetBinding.speedText.getText().toString();
                    // Forward step with wrap-around: with three speeds and the last one shown,
                    // index 2 becomes 3, reaches size and resets to 0.
                    int currentIndex = speedList.indexOf(currentSpeed);
                    // If the shown speed, such as the stored default 1.0X, is not an entry of
                    // speedList, indexOf gives -1 and the row stays unchanged.
                    if (currentIndex!=-1){
                        currentIndex+=1;
                        if(currentIndex>=speedList.size())currentIndex = 0;
                        dialogSetBinding.speedText.setText(speedList.get(currentIndex));

                        spUtils.put("speed",speedList.get(currentIndex));
                    }
                    break;

                case R.id.setting_st_rl_logout:
                    // A new password dialog is created on every press; nothing here keeps a
                    // reference to it.
                    CustomPasswordDialog customPasswordDialog = new CustomPasswordDialog(getContext());
                    customPasswordDialog.show();
                    break;
                case R.id.setting_st_tv_separation_change:
                    int searchInputSet = spUtils.getInt("SP_SEARCH_INPUT_SET", 1);
                    // Cycles 1, 2, 3 and back to 1; any stored value of 3 or more restarts at 1.
                    searchInputSet = (searchInputSet+1)>3?1:searchInputSet+1;
                    //储存了首选项。下一次显示的搜索框样式
                    spUtils.put("SP_SEARCH_INPUT_SET",searchInputSet);
                    setSearchTextSet(searchInputSet);
                    break;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // The cache row is also absent here, so like logout it reacts only to RIGHT and
            // clicks.
            switch (v.getId()) {
                // The decoder has just two states, so LEFT toggles it exactly as RIGHT does.
                case R.id.setting_st_ll_deco:
                    if (dialogSetBinding.decodeModeText.getText().toString().equals(getContext().getString(R.string.ffmpegmode))) {
                        dialogSetBinding.decodeModeText.setText(getContext().getString(R.string.mediacodecmode));
                        settings.setUsingMediaCodec(false);
                    } else {
                        dialogSetBinding.decodeModeText.setText(getContext().getString(R.string.ffmpegmode));
                        settings.setUsingMediaCodec(true);
                    }
                    break;
                case R.id.setting_st_tv_p2p_change:
                    //减慢
                    String currentSpeed = dialogSetBinding.speedText.getText().toString();
                    // Backward step: at index 0, subtracting 1 gives -1, which wraps to the last
                    // entry at size minus 1.
                    int currentIndex = speedList.indexOf(currentSpeed);
                    if (currentIndex != -1) {
                        currentIndex -= 1;
                        if (currentIndex < 0) currentIndex = speedList.size() - 1;
                        dialogSetBinding.speedText.setText(speedList.get(currentIndex));

                        spUtils.put("speed", speedList.get(currentIndex));
                    }
                    break;
                case R.id.setting_st_tv_separation_change:
                    int searchInputSet = spUtils.getInt("SP_SEARCH_INPUT_SET", 1);
                    // Reverse cycle 3, 2, 1 and back to 3; any stored value of 1 or less wraps to
                    // 3.
                    searchInputSet = (searchInputSet-1)<1?3:searchInputSet-1;
                    //储存了首选项
                    spUtils.put("SP_SEARCH_INPUT_SET",searchInputSet);
                    setSearchTextSet(searchInputSet);
                    break;
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER && event == null) {
            // A key-down ENTER is left to the view, whose click on release comes back here with a
            // null event; every click acts like RIGHT on these rows. The logout row opens the
            // password dialog on RIGHT and ENTER only.
            switch (v.getId()) {
                case R.id.setting_st_rl_re:
                    // 清理缓存
                    showClearDialog();
                    break;
                case R.id.setting_st_ll_deco:
                    if (dialogSetBinding.decodeModeText.getText().toString().equals(getContext().getString(R.string.ffmpegmode))) {
                        dialogSetBinding.decodeModeText.setText(getContext().getString(R.string.mediacodecmode));
                        settings.setUsingMediaCodec(false);
                    } else {
                        dialogSetBinding.decodeModeText.setText(getContext().getString(R.string.ffmpegmode));
                        settings.setUsingMediaCodec(true);
                    }
                    break;
                case R.id.setting_st_tv_p2p_change:

                    //快进
                    String currentSpeed = dialogSetBinding.speedText.getText().toString();
                    // Same forward wrap as the RIGHT key, so each click advances the speed by one
                    // entry.
                    int currentIndex = speedList.indexOf(currentSpeed);
                    if (currentIndex != -1) {
                        currentIndex += 1;
                        if (currentIndex >= speedList.size()) currentIndex = 0;
                        dialogSetBinding.speedText.setText(speedList.get(currentIndex));

                        spUtils.put("speed", speedList.get(currentIndex));
                    }
                    break;

                case R.id.setting_st_rl_logout:
                    CustomPasswordDialog customPasswordDialog = new CustomPasswordDialog(getContext());
                    customPasswordDialog.show();
                    break;
                case R.id.setting_st_tv_separation_change:

                    int searchInputSet = spUtils.getInt("SP_SEARCH_INPUT_SET", 1);
                    searchInputSet = (searchInputSet + 1) > 3 ? 1 : searchInputSet + 1;
                    //储存了首选项
                    spUtils.put("SP_SEARCH_INPUT_SET", searchInputSet);
                    setSearchTextSet(searchInputSet);
                    break;
            }
        }

        return false;
    }

    //隐藏对话框
     public static void dismissDialog(DialogInterface dialog, int which) {
        // Static with this signature so it can serve as a method reference for the cancel button's
        // DialogInterface.OnClickListener.
        dialog.dismiss();
    }


    //把点击事件当作确认键处理
    @Override
    public void onClick(View v) {
        // A null event also skips the ACTION_UP check at the top of onKey, since that check
        // applies only to a non-null event.
        onKey(v,KeyEvent.KEYCODE_ENTER,null);
    }
}
