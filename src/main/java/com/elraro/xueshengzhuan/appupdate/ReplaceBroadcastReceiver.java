/*
 * Reacts to system package install and removal broadcasts by updating stored state in AppContext.
 * An install matching the stored packgeName records the time, resets several flags and the cached
 * package list, and may launch the new app; a removal matching PluginPackage clears the stored
 * plugin and shows a toast.
 */
package com.elraro.xueshengzhuan.appupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReplaceBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			AppContext appContext = (AppContext) context.getApplicationContext();
			Uri data = intent.getData();
			// The package name is the scheme-specific part of the intent's package data URI.
			String packageName = data.getSchemeSpecificPart();
			AppUtils.logDebug("新增包名："+packageName);
			if(packageName.equals(appContext.getString("packgeName"))){
				Date date = new Date();
				SimpleDateFormat tempfomat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				appContext.setString("xszPachgeAddTime", tempfomat.format(date));
				appContext.setBoolean("IsRealRunning", true);
				appContext.setBoolean("IsAppAdd", true);
				appContext.setObject("packgeNameList", null);
				appContext.setString("AddNewAppPackageName", packageName);
				// The startServiceTime entry is keyed by channelKey but written only when
				// channelId is non-empty.
				if(!AppUtils.isEmpty(appContext.getString("channelId")))
					appContext.setLong("startServiceTime"+"_"+appContext.getString("channelKey"), 0L);
				if(appContext.getBoolean("isAddAppInSelfWall")){
					// The flag is cleared before launching so a later install of the same package
					// does not launch it again.
					appContext.setBoolean("isAddAppInSelfWall", false);
					AppUtils.logDebug("从自己的积分墙安装的应用自启动");
					AppUtils.launchApp(context, packageName);
				}
			}
		}else if(intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")){
			Uri data = intent.getData();
			String name = data.getSchemeSpecificPart();
			AppContext appContext = (AppContext) context.getApplicationContext();
			String pkgName = appContext.getString("PluginPackage");
			if(pkgName.equals(name)){
				appContext.setObject("PluginBean", null);
				Toast.makeText(context, "钥匙卸载成功！", Toast.LENGTH_LONG).show();
			}
		}
	}
}
