/*
 * Development test screen: only when it is its task's root activity does it initialize the wall
 * manager, apply the quick-task, app id, parameter and debug settings, and request the ad list, in
 * that order.
 */
package com.lb.lbsdkwall.ui;

import android.app.Activity;
import android.os.Bundle;

import com.lb.lbsdkwall.manager.LbWallManager;

/**
 * 此activity 是开发测试使用
 * */
public class ActTest extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-root instance finishes at once, so initialization and the list request run only
        // once per task.
        if (!this.isTaskRoot()) {
            finish();
        } else {
            LbWallManager.initApp(this);   //初始化积分墙
            LbWallManager.setQuickTask(ActTest.this, false); //设置快速任务开关false为关闭true为开启
            LbWallManager.setAppId(ActTest.this, "YOUR_APP_ID");//替换为你自己应用的appid
            LbWallManager.setParameter(this, "11523542");
            LbWallManager.setDebug(this, true); //是否输出日志
            loadAdList();
        }
    }

    public void loadAdList() {
        // The result of the request arrives through this callback, which toasts the list size.
        AdListToastCallback cb = new AdListToastCallback(this);
        LbWallManager.getAdLsit(ActTest.this, cb, 40, true);
    }
}
