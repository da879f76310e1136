/*
 * Callback that receives a sign string and an order number together.
 */
package com.cr.interfaces;

public interface OnPayResultListener {
    public void onResult(String sign, String orderNo);
}
