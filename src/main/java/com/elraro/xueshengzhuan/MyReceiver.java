/*
 * Handles broadcasts by comparing the intent action with constants of d from the JPush library and
 * acting on the first match. One branch saves a non-empty string extra in AppContext under
 * "RegistrationId". Another opens ActPushActivity in a new task with every extra copied over. The
 * other matched branches only read a value and log it, and any action that matches none is logged
 * as unhandled.
 */
package com.elraro.xueshengzhuan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.d;

import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.util.AppUtils;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        
        if (d.b.equals(intent.getAction())) {
            String regId = bundle.getString(d.m);
            AppUtils.logDebug("接收Registration Id : " + regId);
            if (!AppUtils.isEmpty(regId)) {
	        	// The cast requires the application object to be an AppContext; otherwise it
	        	// throws ClassCastException.
	        	AppContext appContext = (AppContext) context.getApplicationContext();
	        	appContext.setString("RegistrationId",regId);
	        }
                        
        } else if (d.c_3.equals(intent.getAction())) {
        	String deleteRegId = bundle.getString(d.m);
        	 AppUtils.logDebug("接收UnRegistration Id : " + deleteRegId);
        	
        } else if (d.f.equals(intent.getAction())) {
        	String content = bundle.getString(d.u);
        	//自定义消息
        	AppUtils.logDebug("接收到推送下来的自定义消息:  " + content);
            
        } else if (d.g.equals(intent.getAction())) {
        	AppUtils.logDebug("接收到推送下来的通知");
            
        	// Bundle.getInt returns 0 when the key is absent.
        	int notifactionId = bundle.getInt(d.y);
        	AppUtils.logDebug("接收到推送下来的通知的ID: " + notifactionId);
            
        } else if (d.h_3.equals(intent.getAction())) {
        	AppUtils.logDebug("收到推送：打开自定义的Activity");
        	Intent i = new Intent(context, ActPushActivity.class);
            // All extras are forwarded, so ActPushActivity receives the same payload this
            // broadcast carried.
            i.putExtras(bundle);
            // FLAG_ACTIVITY_NEW_TASK is required here because the receiver's Context is not an
            // Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            
        } else if (d.F.equals(intent.getAction())) {
        	AppUtils.logDebug("用户收到到RICH PUSH CALLBACK: " + bundle.getString(d.x));
        	       	
        } else if (d.a.equals(intent.getAction())) {
        	// A missing extra is read as false.
        	boolean connected = intent.getBooleanExtra(d.l_2, false);
        	AppUtils.logDebug("[MyReceiver]" + intent.getAction() + " connected state change to "+connected);
        	
        } else {
        	AppUtils.logDebug("Unhandled intent - " + intent.getAction());
        }
    }
    
}
