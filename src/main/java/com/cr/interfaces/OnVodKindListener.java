/*
 * Two callbacks, each delivering a class and a list of VODKind entries.
 */
package com.cr.interfaces;

import com.datas.VODKind;

import java.util.ArrayList;

public interface OnVodKindListener {
    public void onCKind(Class cls, ArrayList<VODKind> kinds);
    public void onKinds(Class cls, ArrayList<VODKind> kinds);
}
