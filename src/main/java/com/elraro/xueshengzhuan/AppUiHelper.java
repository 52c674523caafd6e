/*
 * Gathers UI and session helpers around one Context. Progress dialogs, message dialogs and toasts
 * are built on the main thread: their methods post Runnable tasks to a Handler on the context's
 * main looper, and those tasks store what they create in this object's shared fields
 * (progressDialog, toast). The dialog builders attach to the outermost parent Activity and set the
 * window width to 80% of a stored screen width. autoLogin restores a session in one of two ways,
 * by device-identity registration or by the stored phone and password, and then saves the cookie
 * and user into the application context. The dialog code needs the context to be an Activity, and
 * the constructor needs its application context to be an AppContext.
 */
package com.elraro.xueshengzhuan;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elraro.xueshengzhuan.app.AppContext;

import java.util.List;

public class AppUiHelper {
	/**
	 * The posted tasks and listeners read this field directly, and the dialog and progress code
	 * casts it to Activity.
	 */
	Context context;
	public com.elraro.xueshengzhuan.util.ApiRequests requestClient;
	public AppContext appContext;
	public Handler handler;
	public ProgressDialog progressDialog;
	/**
	 * ShowToastTask creates this toast on first use and afterwards only replaces its view, so
	 * every showToast call reuses one Toast.
	 */
	Toast toast = null;
	public AppUiHelper(Context context){
		this.context = context;
		appContext = (AppContext) context.getApplicationContext();
		// The handler is bound to the main looper, so the posted tasks touch views on the UI
		// thread even when these methods are called from another thread.
		handler = new Handler(context.getMainLooper());
		requestClient = new com.elraro.xueshengzhuan.util.ApiRequests();
	}
	/**
	 * Returns the pid of the first running process whose name occurs inside packageName. It
	 * returns -1 if nothing matches or the process list is null. The match runs in one direction
	 * only: a process named "com.a" matches packageName "com.a.b", so a shorter process name
	 * listed earlier wins.
	 */
	public int findProcessPid(String packageName){
		ActivityManager mAM = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = 
				mAM.getRunningAppProcesses();
		if(procInfos!=null){
			for(ActivityManager.RunningAppProcessInfo procInfo : procInfos){
				if(packageName.indexOf(procInfo.processName)!=-1){
					return procInfo.pid;
				}
			}
		}
		return -1;
	}
	/**
	 * This method posts the work instead of showing the dialog at once, so the dialog appears
	 * after the current main-thread work. The dialog it creates lands in progressDialog for
	 * dismissProgressDialog.
	 */
	public void showProgressDialog(String t,String c,Boolean b){
		handler.post(new ShowProgressTask(this,t,c,b));
	}
	/**
	 * The dismiss task goes to the same handler, so it runs after any earlier showProgressDialog
	 * post and cancels the dialog that post created.
	 */
	public void dismissProgressDialog(){
		handler.post(new DismissProgressTask(this));
	}
	/**
	 * Builds a dialog from customView but does not show it. When present, the views with ids 2, 4
	 * and 1 receive buttonText, title and content. The view with id 5 becomes a click target that
	 * cancels the dialog and, if finishAfterClick is set, finishes the Activity.
	 */
	public Dialog createBottomDialog(String title,String content,
			String buttonText,View customView,boolean outsideTouchable,
			boolean blockKeys,boolean finishAfterClick){
        Activity owner = (Activity) context;
		// Walks up the parent chain so that a child activity inside a container still attaches the
		// dialog to the outermost Activity.
		while(owner.getParent()!=null){
			owner = owner.getParent();
		}
        Dialog dialog = new Dialog(owner, R.style.MyDialogStyleBottom);
		if(customView!=null){dialog.setContentView(customView);}
		View btnView = customView.findViewById(2);
		TextView btnText;
		if(btnView!=null){
			btnText = (TextView) btnView;
			btnText.setText(buttonText);
		}
		View titleView = customView.findViewById(4);
		TextView titleText;
		if(titleView!=null){titleText = (TextView) titleView;titleText.setText(title);}
		View contentView = customView.findViewById(1);
		TextView contentText;
		if(contentView!=null){contentText = (TextView) contentView;contentText.setText(content);}
		View layout = customView.findViewById(5);
		if(layout!=null){
			// The id-5 view is cast to LinearLayout, so a view of another type with that id throws
			// ClassCastException.
			LinearLayout layout2 = (LinearLayout) layout;
			layout2.setOnClickListener(new DialogButtonListener(this,dialog,finishAfterClick));
		}
		dialog.setCanceledOnTouchOutside(outsideTouchable);
        // With blockKeys the key listener returns true and swallows every key, Back included. The
        // dialog can then only be closed through the id-5 view, or by an outside tap if
        // outsideTouchable allows it.
        dialog.setOnKeyListener(new KeyBlockListener(this,blockKeys));
        WindowManager.LayoutParams lays = dialog.getWindow().getAttributes();
        // The width is 80% of the stored screen_width. For example, 1080 gives (int)(0.8f*1080) =
        // 864 pixels. The height attribute is left as it is.
        lays.width = (int)(0.8f*appContext.getInt("screen_width"));
        dialog.getWindow().setAttributes(lays );
        return dialog;        
    }
	/**
	 * Uses the same setup as createBottomDialog, but the style comes from the caller and no text
	 * is filled in and no click is wired, so the caller binds its own controls.
	 */
	public Dialog createDialog(int style,View customView,boolean outsideTouchable,boolean blockKeys){
        Activity owner = (Activity) context;
		while(owner.getParent()!=null){
			owner = owner.getParent();
		}
        Dialog dialog = new Dialog(owner, style);
		if(customView!=null){dialog.setContentView(customView);}
		dialog.setCanceledOnTouchOutside(outsideTouchable);
        dialog.setOnKeyListener(new DialogKeyListener(this,blockKeys));
        WindowManager.LayoutParams lays = dialog.getWindow().getAttributes();
        lays.width = (int)(0.8f*appContext.getInt("screen_width"));
        dialog.getWindow().setAttributes(lays );
        return dialog;        
    }
	
	/**
	 * The int is a string resource id for the button label, resolved in ShowDialogTask. Clicking
	 * the button finishes the Activity.
	 */
	public void showDialog(String title,String content,int text){
		showDialogWithOptions(title,content,text,true);
	}
	public void showDialogWithOptions(String title,String content,int resId,boolean finishAfterClick){
		handler.post(new ShowDialogTask(this,title,content,resId,finishAfterClick));
	}	
	public void showToast(String text){
		handler.post(new ShowToastTask(this,text));
	}
	/**
	 * Builds a rounded, padded vertical container holding one centered white TextView with id 11,
	 * which ShowToastTask looks up to set the text. Sizes scale with display density: at density 3
	 * the padding is 36 px and the corner radius 18 px.
	 */
	final View createToastView(String content, int color) {
        float ratio = context.getResources().getDisplayMetrics().density;
        int p = (int)(12.0f*ratio);
        LinearLayout layout = new LinearLayout(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT, 
        		ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp);
        layout.setPadding(p, p, p, p);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);   
        int cornerRadius = (int)(6.0f * ratio);
        drawable.setCornerRadius(cornerRadius);
        layout.setBackgroundDrawable(drawable);  
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(context);
        tv.setId(11);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, 
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(tlp);
        tv.setTextSize(16f);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        layout.addView(tv);
        return layout;
	}	
	/**
	 * Logs in again synchronously and returns whether it succeeded, waiting inline for the
	 * requestClient calls to return. With no stored phone or no stored password, it registers as a
	 * visitor using device identifiers read from a file under ServerConfig.rootDir. Otherwise it
	 * logs in with the stored credentials. On success both paths store the cookie, session id,
	 * user id and user object.
	 */
	public boolean autoLogin(){
  		String userPhone = appContext.getString("userphone");
  		String userPass = appContext.getString("userpass");
  		String userId = appContext.getString(("UserId"));
  		// A null or empty user id becomes "" before it is sent with the login request.
  		userId = com.elraro.xueshengzhuan.util.AppUtils.isEmptyOrNullText(userId) ? "" : userId;
  		String status = "";
  		if (com.elraro.xueshengzhuan.util.AppUtils.isEmptyOrNullText(userPhone) || com.elraro.xueshengzhuan.util.AppUtils.isEmptyOrNullText(userPass)) {
	  		//正常注册
    	    String idString = com.elraro.xueshengzhuan.util.AppUtils.readFileAscii(com.elraro.xueshengzhuan.util.ServerConfig.rootDir+"sys/sys_info/serial_number3");
    	    if(!com.elraro.xueshengzhuan.util.AppUtils.isEmpty(idString)){
        	    // The file must hold exactly three comma-separated fields (imei, imsi, Android id)
        	    // in that order, and any other count falls through to return false. For example,
        	    // "a, b ,c" yields a, b and c after trimming.
        	    String[] idArray = idString.split(",");
        	    if(idArray.length==3){
            	    String imei = idArray[0].trim();
            	    String imsi = idArray[1].trim();
            	    String androidId = idArray[2].trim();
            	    // These are saved so that a later credential login on the other branch signs
            	    // with the same imei and imsi.
            	    appContext.setString(("imei"),imei);
            	    appContext.setString(("imsi"),imsi);
            	    appContext.setString(("android_id"),androidId);                  	    
                    //获取版本号
    	            String versionCode = com.elraro.xueshengzhuan.util.AppUtils.getVersionName(context);
    	            //获取签名
    	            long currentTime = System.currentTimeMillis();
    	            String reqTime = String.valueOf(currentTime);// 获取当前时间戳;
    	            // The same reqTime goes into both the signature and the request. The visitor
    	            // signature uses the Android id where the credential path uses the phone, and
    	            // it has no password.
    	            String signString = com.elraro.xueshengzhuan.util.SignUtils.sign(reqTime, imei,imsi,androidId,"");
                	// A hand-built JSON with the root flag, version and signature, passed through
                	// ParamEncryptor.encrypt and sent as the data parameter.
                	String data = "{\"root\":\""+ com.elraro.xueshengzhuan.util.RootChecker.getRootFlag(context)+"\","
                			+ "\"versionCode\":\""+versionCode+"\","
                					+ "\"sign\":\""+signString+"\" }";
                    data = com.lb.lbsdkwall.enc.ParamEncryptor.encrypt(context, data, true);
            	    // As the lines below show, returnStatus[0] holds the cookie and
            	    // returnStatus[1] holds the response JSON.
            	    String[] returnStatus = requestClient.visitorLogin(reqTime,

            	    	appContext.getString("phone_model"), imei,imsi, androidId, appContext.getString("net"), appContext.getString("referer"), signString,versionCode,data);
            	    com.elraro.xueshengzhuan.util.AppUtils.logDebug("session\u8fc7\u671f\u91cd\u65b0\u4e00\u952e\u6ce8\u518c\u7ed3\u679c\uff1a"+returnStatus[1]);
            	    if(returnStatus[1].indexOf(status)==-1){return false;}
            	    appContext.setString("cookie",returnStatus[0]);
            	    // The cookie is kept both as a stored string and as the app context's session
            	    // id.
            	    appContext.setJSessionId(returnStatus[0]);
            	    appContext.setString("UserId",com.elraro.xueshengzhuan.util.JsonUtils.getString(returnStatus[1],status));
	    			com.elraro.xueshengzhuan.entity.CourseDetail s = appContext.jsonToUser(returnStatus[1]);
	    			// The user gets its priority from the cookie sum before initUser publishes it.
	    			s.setPriority(com.elraro.xueshengzhuan.util.AppUtils.getCookieSum(context));
	    			appContext.initUser(s);
            	    return true;  
        	    }
    	    }
    	    // Reached when the identifier file is empty or does not have three fields.
    	    return false;  
		} else {
	  		//账号登录
    	    //获取唯一标识
    	    String imei = appContext.getString("imei");
    	    String imsi = appContext.getString("imsi");
    	    //获取版本号
            String versionCode = com.elraro.xueshengzhuan.util.AppUtils.getVersionName(context);
            //获取签名
            long currentTime = System.currentTimeMillis();
            String reqTime = String.valueOf(currentTime);// 获取当前时间戳;
            String signString = com.elraro.xueshengzhuan.util.SignUtils.sign(reqTime, imei,imsi,userPhone, userPass);
    	    String[] returnStatus = requestClient.login(reqTime,userPhone, imei,imsi,userPass,versionCode,signString,userId);
    	    com.elraro.xueshengzhuan.util.AppUtils.logDebug("session\u8fc7\u671f\u91cd\u65b0\u7528\u8d26\u53f7\u5bc6\u7801\u767b\u5f55\u7ed3\u679c\uff1a"+returnStatus[1]);
    	    if(returnStatus[1].indexOf(status)==-1){return false;}
    	    appContext.setString("userphone",userPhone);
    	    appContext.setString("userpass",userPass);
    	    appContext.setString("UserId",com.elraro.xueshengzhuan.util.JsonUtils.getString(returnStatus[1],status));
    	    appContext.setString("cookie",returnStatus[0]);
    	    appContext.setJSessionId(returnStatus[0]);
			com.elraro.xueshengzhuan.entity.CourseDetail s = appContext.jsonToUser(returnStatus[1]);
			s.setPriority(com.elraro.xueshengzhuan.util.AppUtils.getCookieSum(context));
			appContext.initUser(s);
    	    return true;  
		}
	}
	/**
	 * Asks the launcher, through the INSTALL_SHORTCUT broadcast, to add a home-screen icon without
	 * duplicates. The icon starts the given context's class as a launcher activity. IsSetShortcut
	 * is then recorded right after sending, whether or not any launcher handled the broadcast.
	 */
	protected void createShortcut(Context context) {  
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
  
        // 快捷方式名称  
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));  
        Parcelable icon = Intent.ShortcutIconResource.fromContext(context,R.drawable.ic_launcher);  
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);  
        shortcut.putExtra("duplicate", false); // 不允许重复创建  
  
        Intent intent = new Intent(Intent.ACTION_MAIN);  
        // The target is the runtime class of the passed context, so that context has to be a
        // launchable Activity.
        intent.setClassName(context, context.getClass().getName());  
        intent.addCategory(Intent.CATEGORY_LAUNCHER);  
  
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);  
  
        context.sendBroadcast(shortcut); 
        appContext.setBoolean("IsSetShortcut",true);
    }
}
