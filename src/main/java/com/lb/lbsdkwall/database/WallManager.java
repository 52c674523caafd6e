/*
 * Holds one process-wide entry point that forwards key-value and dao requests to ConfigStore. init
 * builds the instance and its UIHelper only once. Every call, including each getInstance, resets
 * the stored context to the application context and calls CacheDirs.getLbwallSubDir with pkg. Each
 * accessor looks up ConfigStore.getInstance(context) again instead of caching it.
 */
package com.lb.lbsdkwall.database;

import android.content.Context;

import com.lb.lbsdkwall.dao.DevAppDao;
import com.lb.lbsdkwall.dao.TaskAppDao;
import com.lb.lbsdkwall.util.CacheDirs;
import com.lb.lbsdkwall.util.UIHelper;

public class WallManager {
    Context context;


    public static WallManager getInstance(Context context) {
        init(context);
        return instance;
    }

    public static WallManager instance;

    public static synchronized void init(Context context) {
        if (null == instance) {
            instance = new WallManager();
            // UIHelper gets the context exactly as it was passed on the first init, not the
            // application context.
            instance.uiHelper = new UIHelper(context);
        }
        instance.context = context.getApplicationContext();
        CacheDirs.getLbwallSubDir(instance.context, "pkg");
    }

    public ConfigStore getConfigStore() {
        return ConfigStore.getInstance(context);
    }


    /**
     * 保存K-V值
     */
    public void savePair(String key, String value) {
        ConfigStore.getInstance(context).putString(key, value);
    }

    public DevAppDao getTaskCache() {
        return ConfigStore.getInstance(context).getDevDao();
    }

    public TaskAppDao getTaskDao() {
        return ConfigStore.getInstance(context).getTaskDao();
    }


    public String getValue(String key) {
        return ConfigStore.getInstance(context).getString(key);
    }

    public String getPackageValue() {
        return ConfigStore.getInstance(context).getPackageValue();
    }

    public UIHelper uiHelper;

}
