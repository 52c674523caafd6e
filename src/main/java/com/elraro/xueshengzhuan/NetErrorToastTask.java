/*
 * Runs on the UI thread when a one-key registration response has no JSESSIONID cookie, to show the
 * network-error alert.
 */
package com.elraro.xueshengzhuan;

/**
 * <h1 class="title">学生赚用户登录注册界面NetErrorToastTask</h1><br>
 */
class NetErrorToastTask implements Runnable {
    final OneKeyRegisterTask parent;

    NetErrorToastTask(OneKeyRegisterTask task) {
        parent = task;
    }

    @Override
    public void run() {
        parent.activity.activity.showAlert("检测到您的网络存在异常，请检查");
    }
}
