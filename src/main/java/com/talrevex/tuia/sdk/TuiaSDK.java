/*
 * Initialization entry point that passes the context and the string "production" to FMAgent.init.
 */
package com.talrevex.tuia.sdk;

import android.content.Context;

import cn.zenbedex.android.shell.talrevex.FMAgent;

public class TuiaSDK {

    /**
     * 初始化SDK
     */
    public static void init(final Context context) {
        FMAgent.init(context, "production");
    }
}
