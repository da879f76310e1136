/*
 * Wraps the list of primary labels from the type-tags answer; it is null until set.
 */
package com.datas;

import java.util.List;

/** "data" of the type-tags answer. */
public class Data {
    private List<Primary_label> primary_label;

    public List<Primary_label> getPrimary_label() {
        return primary_label;
    }

    public void setPrimary_label(List<Primary_label> primary_label) {
        this.primary_label = primary_label;
    }
}
