/*
 * Finds the app-store apps installed on the device and lets the user open this app's store page in
 * one of them. getMarketApps builds an allow list of store package names, queries activities that
 * declare the APP_MARKET category, and returns a ShareItem for each match. showPraiseDialog lays
 * those items out in a one-row grid inside a bottom dialog. A tap on a cell goes through
 * PraiseItemClickListener to openMarketDetail, and the cancel button goes through
 * PraiseCancelListener; both read this helper's dialog and context fields.
 */
package com.elraro.xueshengzhuan.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.AppUiHelper;
import com.elraro.xueshengzhuan.entity.ShareItem;
import com.elraro.xueshengzhuan.adapter.ItemImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class MarketPraiseHelper
{
	/**
	 * Allow list of store package names. It is cleared and rebuilt on every getMarketApps call, so
	 * it reflects only the latest stored setting.
	 */
	private List<String> praisePackages = new ArrayList<String>();
	AppUiHelper appUtils;
	Context context;

	public MarketPraiseHelper(Context context)
	{
		this.context = context;
		appUtils = new AppUiHelper(this.context);
	}
	
	/**
	 * Null until showPraiseDialog first runs. The cancel listener reads it, and showPraiseDialog
	 * checks it so a second dialog is not stacked over one already showing.
	 */
	public Dialog dialog;
	/**
	 * 获取设备上支持软件商店列表
	 */
	public ArrayList<ShareItem> getMarketApps(Context context)
	{
		ArrayList<ShareItem> items = new ArrayList<ShareItem>();
		if(context != null){
			praisePackages.clear();
			// The stored value is a comma-separated list; for example " a, ,b " splits and trims
			// to [a, b], and the blank entry is dropped.
			String appsString = appUtils.appContext.getString("praisePkg");
			if(!AppUtils.isEmptyOrNullText(appsString)){
				String[] apps = appsString.split(",");
				if(apps.length > 0){
					for (String string : apps) {
						if(!AppUtils.isEmpty(string.trim()))
							praisePackages.add(string.trim());
					}
				}
			}
			// When the setting is missing or yields no names, three built-in package names are
			// used instead.
			if(praisePackages.size()==0){
				praisePackages.add("com.wandoujia.phoenix2");
				praisePackages.add("com.baidu.appsearch");
				praisePackages.add("com.tencent.android.qqdownloader");
			}
			
			Intent localIntent = new Intent();
			localIntent.setAction("android.intent.action.MAIN");
			localIntent.addCategory("android.intent.category.APP_MARKET");
			PackageManager mPackageManager = context.getPackageManager();
			// Only activities answering MAIN with the APP_MARKET category count as stores; with
			// none installed, an empty list is returned.
			List<ResolveInfo> marketLists = mPackageManager.queryIntentActivities(localIntent, 0);
			if (marketLists == null || marketLists.size() == 0)
				return items;
			
			int size = marketLists.size();
			for (int i = 0 ; i < size ; i++){
				String packageName = "";
				String title = "";
				Drawable drawable = null;
				// If loading fails before packageName is set, the entry stays empty and is skipped
				// below; if it fails later, the item is still added with a null icon or an empty
				// title.
				try
				{
					final ResolveInfo filterResolveInfo = marketLists.get(i);
					final ActivityInfo localActivityInfo = filterResolveInfo.activityInfo;
					final ApplicationInfo localApplicationInfo = localActivityInfo.applicationInfo;
					packageName = localActivityInfo.packageName;
					drawable = localApplicationInfo.loadIcon(mPackageManager);
					title = localApplicationInfo.loadLabel(mPackageManager).toString();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				// Results keep the package manager's order, and a store with more than one
				// matching activity is added once per activity.
				if ( !TextUtils.isEmpty(packageName) && praisePackages.contains(packageName) )
				{
					ShareItem item = new ShareItem();
					// The label carries the store's package name and the link carries its display
					// title; PraiseItemClickListener relies on getLabel() returning the package
					// name.
					item.setLabel(packageName);
					item.setIcon(drawable);
					item.setLink(title);
					items.add(item);
				}
			}
		}
		return items;
	}
	
	/**
	 * Opens the market details page for pkgName. When packageString is not empty, it pins the
	 * intent to that store's package so only that store can handle it. An empty pkgName does
	 * nothing, and any failure to start an activity, such as no store handling the URI, is printed
	 * and swallowed. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
	 */
	public static void openMarketDetail(Context context,String pkgName,String packageString)
	{
		try
		{
			if (!TextUtils.isEmpty(pkgName))
			{
				String string = "market://details?id=" + pkgName;
				Uri uri = Uri.parse(string);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// pick a market
				if (!TextUtils.isEmpty(packageString))
				{
					intent.setPackage(packageString);
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	public void showPraiseDialog(final List<ShareItem> apps){
		// Does nothing while a dialog from this helper is still showing, or when the list is null
		// or empty.
		if( (dialog == null || !dialog.isShowing() ) && apps != null && apps.size() != 0){
			float density = context.getResources().getDisplayMetrics().density;
			View contentView = LayoutFactory.createGridWithCancel(context);
			LinearLayout layout = (LinearLayout)contentView.findViewById(999);
			layout.setBackgroundDrawable( AppUtils.createRoundedDrawable(density, 10f, Color.WHITE, 0f, Color.WHITE) );
			TextView cancel = (TextView) contentView.findViewById(1001);
			cancel.setBackgroundDrawable( 
					AppUtils.createButtonBackground(density, Color.WHITE, context.getResources().getColor(R.color.background_press), 10,0, Color.WHITE) );
			cancel.setOnClickListener(new PraiseCancelListener(this));
			GridView gridView = (GridView)contentView.findViewById(1000);
			gridView.setSelector(new ColorDrawable(android.R.color.transparent));
			gridView.setOnItemClickListener(new PraiseItemClickListener(this,apps));
			// One column per store keeps every item in a single row; five stores give five
			// columns.
			gridView.setNumColumns(apps.size());
			gridView.setAdapter(new ItemImageAdapter(context, apps));
			dialog = appUtils.createDialog(R.style.MyDialogStyleBottom,contentView, false, false);
			// context must be an Activity here, otherwise the cast throws. The dialog is then
			// stretched to the full display width.
			Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = display.getWidth();
			dialog.getWindow().setAttributes(lp);
			dialog.show();
		}
	}
}
