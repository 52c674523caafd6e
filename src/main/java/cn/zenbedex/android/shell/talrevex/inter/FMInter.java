/*
 * Sets the contract that the implementation loaded at run time must meet: an init with either
 * three or seven arguments, and an onEvent that returns a String for a given context.
 */
package cn.zenbedex.android.shell.talrevex.inter;

import android.content.Context;

/**
 * The agent's implementation, loaded at run time from the decoded dex (AgentUtils.createFMInter).
 */
public interface FMInter {

    void init(Context context, String env, String partnerCode);

    void init(Context context, String env, String partnerCode, int waitTime, boolean skipGps, String custUrl,
              boolean killDebugger);

    String onEvent(Context context);
}
