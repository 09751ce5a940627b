/*
 * Turns a numeric result code and the current order into the shared static PayResult and hands it
 * to the caller's listener. The code is stored as text, the order id is cut back to the part
 * before its first underscore, and the goods name and price are copied. A switch then picks the
 * description, and any code outside the listed cases keeps the description the previous call left.
 * Code 8 also saves the order's phone number under ordertel in the youforder preferences; Pay
 * reads it back when a given number fails validation.
 */
package com.example.bjhtpaysdk.Payment;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.bjhtpaysdk.Entity.PayResult;
import com.example.bjhtpaysdk.OrderInfo.YouFOrderInfo;

public final class ResultNotifier {

    /**
     * One object is reused by every call and its fields are overwritten in place, so a listener
     * that keeps the reference will see later results too.
     */
    public static PayResult result = new PayResult();

    /**
     * 通知支付结果
     *
     * @param onLinePayCallBack 支付回调
     * @param result            支付结果编码
     * @param orderInfo         充值信息
     */
    public static void notifyResult(OnPayCallBackListener onLinePayCallBack,
                                    final int result, YouFOrderInfo orderInfo) {
        // Needs YoufPayment.activity, which getInstance sets; a null orderInfo or orderId throws
        // here, before the listener is reached.
        SharedPreferences sharedPreferences = YoufPayment.activity.getSharedPreferences("youforder", Context.MODE_PRIVATE);
        ResultNotifier.result.setResultCode("" + result);
        // Example: the id 12345_6789, as makeOrder produces it, is reported as 12345.
        ResultNotifier.result.setOrderid(orderInfo.orderId.split("_")[0]);
        ResultNotifier.result.setGoodsName(orderInfo.goodsName);
        ResultNotifier.result.setCountNum(orderInfo.price);
        switch (result) {
            case 0:
                ResultNotifier.result.setCodeInfo("生成订单失败");
                break;
            case 1:
                ResultNotifier.result.setCodeInfo("生成订单成功");
                break;
            case 2:
                ResultNotifier.result.setCodeInfo("订单号重复");
                break;
            case 3:
                ResultNotifier.result.setCodeInfo("签名未通过");
                break;
            case 4:
                ResultNotifier.result.setCodeInfo("参数不完整，部分参数不为空");
                break;
            case 5:
                ResultNotifier.result.setCodeInfo("用户id用户key不合法");
                break;
            case 6:
                ResultNotifier.result.setCodeInfo("更改支付类型成功");
                break;
            case 7:
                ResultNotifier.result.setCodeInfo("更改支付类型失败");
                break;
            case 8:
                // commit writes synchronously on the calling thread before the listener is called.
                sharedPreferences.edit().putString("ordertel",
                        orderInfo.tel).commit();
                ResultNotifier.result.setCodeInfo("支付成功");
                break;
            case 9:
                ResultNotifier.result.setCodeInfo("支付失败");
                break;
            case 10:
                ResultNotifier.result.setCodeInfo("金额不正确");
                break;
            case 11:
                ResultNotifier.result.setCodeInfo("验证码失败");
                break;
            case 12:
                ResultNotifier.result.setCodeInfo("验证码成功");
                break;
            case 13:
                ResultNotifier.result.setCodeInfo("没有接收到订单号");
                break;
            case 14:
                ResultNotifier.result.setCodeInfo("验证码超时");
                break;
            case 15:
                ResultNotifier.result.setCodeInfo("验证码错误");
                break;
            case 16:
                ResultNotifier.result.setCodeInfo("二次生成订单失败");
                break;
            case 17:
                ResultNotifier.result.setCodeInfo("订单号不存在");
                break;
            case 18:
                ResultNotifier.result.setCodeInfo("二次订单参数不完整");
                break;
            case 19:
                ResultNotifier.result.setCodeInfo("取消支付");
                break;
            case 101:
                ResultNotifier.result.setCodeInfo("移动支付资费超出上限");
                break;
            case 102:
                ResultNotifier.result.setCodeInfo("联通支付资费超出上限");
                break;
            case 103:
                ResultNotifier.result.setCodeInfo("电信支付资费超出上限");
                break;
        }
        //执行回调函数
        if (onLinePayCallBack != null)
            onLinePayCallBack.getResult(ResultNotifier.result);
    }
}
