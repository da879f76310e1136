package com.datas;

import java.util.List;

/** "data" of a paged list answer: one page of rows and the total row count. */
public class MovieData {
    private List<Movie_list> data_list;
    private int total_quantity;

    public List<Movie_list> getData_list() {
        return data_list;
    }

    public void setData_list(List<Movie_list> data_list) {
        this.data_list = data_list;
    }

    public int getTotal_quantity() {
        return total_quantity;
    }

    public void setTotal_quantity(int total_quantity) {
        this.total_quantity = total_quantity;
    }
}
