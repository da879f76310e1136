// Stand-in for ConversionType of android-opencc (com.zqc.opencc.android.lib), which is not served.
package com.zqc.opencc.android.lib;

public enum ConversionType {
    T2S
}
