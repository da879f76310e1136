package com.datas;

import java.util.ArrayList;

/**
 * Saved search words (Gson, preference key SEARCH_RECORDS). Serves both apps: callers that import
 * com.cr.datas.RecordBean are pointed here when they come into the build.
 */
public class RecordBean {
    private ArrayList<String> record;

    public ArrayList<String> getRecord() {
        return record;
    }

    public void setRecord(ArrayList<String> record) {
        this.record = record;
    }
}
