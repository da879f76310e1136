package com.datas;


/** A top-level type of the ZalveTor catalogue with its filter tags. */
public class Primary_label {
    private long type_id;
    private String typeName;
    private Type_extend type_extend;

    public Primary_label() {
    }

    public Primary_label(long type_id, String typeName, Type_extend type_extend) {
        this.type_id = type_id;
        this.typeName = typeName;
        this.type_extend = type_extend;
    }

    public void setType_id(long type_id) {
        this.type_id = type_id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public Type_extend getType_extend() {
        return type_extend;
    }

    public void setType_extend(Type_extend type_extend) {
        this.type_extend = type_extend;
    }

    /** Type ids fit an int; callers keep them in ints. */
    public int getType_id() {
        return (int) type_id;
    }

    @Override
    public String toString() {
        return "Primary_label{type_id=" + type_id + ", typeName=" + typeName + ", type_extend=" + type_extend + "}";
    }

}
