/*
 * Keeps a context and an AppUiHelper built from it, which every point sync task reads through its
 * owner.
 */
package com.elraro.xueshengzhuan.util;

import android.content.Context;

import com.elraro.xueshengzhuan.AppUiHelper;

/**
 * 积分同步管理
 */
public class PointSyncManager
{
    Context context;
    AppUiHelper session;
    
    public PointSyncManager(Context context)
    {
        this.context = context;
        this.session = new AppUiHelper(this.context);
    }
    
    public void startSync(int taskId)
    {
        // Each call starts its own thread, and nothing here coordinates two syncs running at once.
        new Thread(new PointSyncTask(this, taskId)).start();
    }
}
