/*
 * Cancels one order in the background and shows a progress dialog while the request runs. The
 * order id is sent with the stored cookie. A reply containing a "point" field adjusts the current
 * user by that amount, marks the record with the level for code -3 and posts
 * NotifyAdapterChangedTask. Any other reply shows the server's error text, and the dialog is
 * dismissed on both paths.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.JsonUtils;

class CancelOrderTask implements Runnable {
    final CancelOrderClickListener listener;
    private final int position;

    CancelOrderTask(CancelOrderClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        listener.activity.baseObj.showProgressDialog("订单取消", "正在取消您的订单，请稍后...", true);
        String result = listener.activity.baseObj.requestClient.cancelOrder(listener.activity.records.get(position).getOrderId(), listener.activity.baseObj.appContext.getString("cookie"));
        // Success is recognised by the "point" key appearing in the raw reply text, before any
        // parsing.
        if (result.indexOf("\"point\":") != -1) {
            int point = JsonUtils.getInt(result, "point");
            CourseDetail user = listener.activity.baseObj.appContext.getCurrentUser();
            // Example: with point 5, a createdAt of 100 becomes 95 and an endTime of 20 becomes
            // 25.
            user.setCreatedAt(user.getCreatedAt() - point);
            user.setEndTime(user.getEndTime() + point);
            listener.activity.baseObj.appContext.updateUser(user);
            listener.activity.records.get(position).setStatus(AppUtils.mapCodeToLevel(-3));
            listener.activity.recordAdapter.setOrders(listener.activity.records);
            // The activity's resultCode changes to 11 only on this success path.
            listener.activity.resultCode = 11;
            // The adapter refresh is posted to the handler because this method runs on a worker
            // thread.
            listener.activity.baseObj.handler.post(new NotifyAdapterChangedTask(this));
        } else {
            listener.activity.baseObj.showToast("取消订单失败：" + JsonUtils.getString(result, "error"));
        }
        listener.activity.baseObj.dismissProgressDialog();
    }
}
