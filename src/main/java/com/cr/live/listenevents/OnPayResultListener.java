package com.cr.live.listenevents;

/**
 * Payment result callback interface
 */
public interface OnPayResultListener {
    /**
     * Receives the sdk name and the result text.
     */
    public void onResult(String sdk, String result);
}
