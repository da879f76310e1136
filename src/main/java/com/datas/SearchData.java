package com.datas;

import java.util.List;

/** "data" of a paged list answer: one page of rows and the total row count. */
public class SearchData {
    private List<Search_list> data_list;
    private int total_quantity;

    public List<Search_list> getData_list() {
        return data_list;
    }

    public void setData_list(List<Search_list> data_list) {
        this.data_list = data_list;
    }

    public int getTotal_quantity() {
        return total_quantity;
    }

    public void setTotal_quantity(int total_quantity) {
        this.total_quantity = total_quantity;
    }
}
