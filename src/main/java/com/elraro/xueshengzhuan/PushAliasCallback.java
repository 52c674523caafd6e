/*
 * Receives the result of binding a push alias for the main screen. Codes 0 and 6002 fall through
 * with no action; any other code only builds a failure message string.
 */
package com.elraro.xueshengzhuan;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

/**
 * 推送绑定别名的回调
 */
class PushAliasCallback implements TagAliasCallback {
    final ActMain activity;

    PushAliasCallback(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int i, String s, Set<String> set) {
        String logs;
        switch (i) {
            case 0:
                break;
            case 6002:
                break;
            default:
                logs = "Failed with errorCode = " + i;
        }
    }
}
