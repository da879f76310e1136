package com.datas;

import java.util.List;

/** Filter tags of a Primary_label: classes and areas, each in three languages. */
public class Type_extend {
    private List<Class_all> class_all;
    private List<Area_all> area_all;

    public List<Class_all> getClass_all() {
        return class_all;
    }

    public void setClass_all(List<Class_all> class_all) {
        this.class_all = class_all;
    }

    public List<Area_all> getArea_all() {
        return area_all;
    }

    public void setArea_all(List<Area_all> area_all) {
        this.area_all = area_all;
    }
}
