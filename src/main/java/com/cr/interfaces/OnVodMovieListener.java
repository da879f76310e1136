/*
 * Callback delivering a class, a VODMovie list, a kind string and a pg string.
 */
package com.cr.interfaces;

import com.datas.VODMovie;

import java.util.ArrayList;

public interface OnVodMovieListener {
    public void onMovies(Class cls, ArrayList<VODMovie> Class, String kind, String pg);
}
