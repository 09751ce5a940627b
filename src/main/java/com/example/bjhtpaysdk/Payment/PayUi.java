/*
 * Page actions the payment flow drives: closing it and toggling progress.
 */
package com.example.bjhtpaysdk.Payment;

/**
 * 支付UI操作接口
 */
public interface PayUi {
    void close();
    void showProgress();
    void hideProgress();
}
