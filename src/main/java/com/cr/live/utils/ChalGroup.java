/*
 * Holds a list of channels together with two counts, chalNum and pageNum.
 */
package com.cr.live.utils;

import java.util.List;

import app.data.Channel;

public class ChalGroup {
    public List<Channel> chalGroup;
    public int chalNum;
    public int pageNum;
}
