/*
 * Holds one actor record of the offline catalogue with plain getters and setters. equals and
 * hashCode use only name, so two beans with the same name but different img, year, height or flag
 * are equal, and a HashSet or map key keeps only one of them.
 */
package com.cr.datas;


/** An actor of the offline catalogue. Equal by name (the key). */
public class ActorBean {
    private String name;
    private String img;
    private String year;
    private String height;
    private boolean isWithCode;

    public ActorBean() {
    }

    public ActorBean(String name, String img, String year, String height, boolean isWithCode) {
        this.name = name;
        this.img = img;
        this.year = year;
        this.height = height;
        this.isWithCode = isWithCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public boolean getIsWithCode() {
        return isWithCode;
    }

    public void setIsWithCode(boolean isWithCode) {
        this.isWithCode = isWithCode;
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals accepts null on either side, so two beans whose names are both null are
        // equal.
        return o instanceof ActorBean && java.util.Objects.equals(((ActorBean) o).name, name);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null name, which keeps hashing consistent with equals
        // treating two null names as equal.
        return java.util.Objects.hashCode(name);
    }

    @Override
    public String toString() {
        // Lists every field, though only name takes part in equality.
        return "ActorBean{name=" + name + ", img=" + img + ", year=" + year + ", height=" + height + ", isWithCode=" + isWithCode + "}";
    }

}
