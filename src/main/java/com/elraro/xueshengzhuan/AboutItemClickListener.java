/*
 * Handles taps on the about screen's list. Row 0 opens a QQ chat with a fixed number, row 3 passes
 * the activity's groupKey to openQqQrCode, and row 4 opens a QQ chat with the activity's
 * qqBusiness number. Any other row does nothing. Each of the three rows first checks
 * AppUtils.hasQq and shows a "QQ not installed" toast when it returns false. Each launch logs a
 * Umeng event just before it starts.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

class AboutItemClickListener implements AdapterView.OnItemClickListener
{
  final ActAboutUs activity;

  AboutItemClickListener(ActAboutUs activity)
  {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (position == 0)
    {
      if (AppUtils.hasQq(this.activity))
      {
        MobclickAgent.onEvent(this.activity, "about_kefuQQ");
        // The mqqwpa chat link is handled by the QQ client, so it is only launched after the hasQq
        // check.
        String str = "mqqwpa://im/chat?chat_type=wpa&uin=" + "123456789" + "&version=1";
        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
      }
      else
      {
    	  this.activity.baseObj.showToast("您尚未安装QQ客户端！");
      }
    }
    else if (position == 3)
    {
      if (AppUtils.hasQq(this.activity))
      {
        // A null or empty groupKey makes the tap do nothing, with no toast, even when QQ is
        // installed.
        if (!TextUtils.isEmpty(this.activity.groupKey))
        {
          MobclickAgent.onEvent(this.activity, "about_QQqun");
          this.activity.openQqQrCode(this.activity.groupKey);
        }
      }
      else {
    	  this.activity.baseObj.showToast("您尚未安装QQ客户端！");
      }
    }
    else if (position == 4)
    {
      if (AppUtils.hasQq(this.activity))
      {
        // The same silent skip applies when qqBusiness is null or empty.
        if (!TextUtils.isEmpty(this.activity.qqBusiness))
        {
          MobclickAgent.onEvent(this.activity, "about_shangwuQQ");
          String str = "mqqwpa://im/chat?chat_type=wpa&uin=" + this.activity.qqBusiness + "&version=1";
          Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
          if (intent != null)
            this.activity.startActivity(intent);
        }
      }
      else {
    	  this.activity.baseObj.showToast("您尚未安装QQ客户端！");
      }
    }
  }
}
