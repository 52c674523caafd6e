/*
 * Base activity that the other screens extend. onCreate reads the back result code and stored
 * density and creates the shared AppUiHelper. onResume warns when a process for a stored package
 * name is running. The back key routes through backshoview, which honors isCanGoBack before
 * finishing with resultCode.
 */
package com.elraro.xueshengzhuan;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 活动基类
 */
public class ActBase extends Activity {

    public int resultCode;

    public boolean isCanGoBack;

    public float density;

    public AppUiHelper baseObj;
    boolean isActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCanGoBack = true;
        // Callers pass backResultCode to choose what setResult reports on back; without it the
        // code is 0.
        resultCode = getIntent().getIntExtra("backResultCode", 0);
        baseObj = new AppUiHelper(this);
        // A missing or non-numeric stored density makes parsing throw, and that is swallowed, so
        // density stays 0.
        try {
            this.density = Float.parseFloat(baseObj.appContext.getString("density"));
        } catch (Exception e) {
        }
        isActive = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//添加友盟统计代码
        String pname = baseObj.appContext.getString("packgename");
        // The check runs on every resume, so the dialog reappears each time the screen returns
        // while that process is still found.
        if (!AppUtils.isEmpty(pname) && baseObj.findProcessPid(pname) != -1) {
            baseObj.showDialogWithOptions("提示",
                    "检测到有修改器在运行,请您先关闭该修改器！",
                    R.string.gotit, true);
        }
    }

    public void backshoview() {
        // Clearing isCanGoBack blocks both the back key and direct calls.
        if (!isCanGoBack) {
            return;
        }
        // The soft keyboard is hidden before finishing so it doesn't linger over the previous
        // screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
        setResult(this.resultCode);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//添加友盟统计代码
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, so back is handled only through
        // backshoview.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backshoview();
        }
        return false;
    }


    /**
     * 判断当前应用程序处于前台还是后台 <BR>
     * false 后台 true 前台
     */

    public boolean isAppOnForeground() {
        // Returns true only when a running process named after this package has foreground
        // importance; a null process list counts as background.
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
