/*
 * Holds one MovieDetail; getMovieDetail returns null until it is set.
 */
package com.datas;

/** "data" of the movie-detail answer. */
public class DetailData {
    private MovieDetail movieDetail;

    public MovieDetail getMovieDetail() {
        return movieDetail;
    }

    public void setMovieDetail(MovieDetail movieDetail) {
        this.movieDetail = movieDetail;
    }
}
