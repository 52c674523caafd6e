/*
 * Builds and shows toasts on behalf of the wall SDK and holds shared list-view and request-code
 * constants. showToast posts a ToastTask to a handler on the main looper, so it can be called from
 * any thread. The task reuses mToast and, for custom toasts, calls getToastView for a fresh layout
 * each time.
 */
package com.lb.lbsdkwall.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lb.lbsdkwall.database.WallManager;

import java.io.IOException;
import java.io.InputStream;

public class UIHelper {
	
	private static final String TAG = "UIHelper";
    public final static int LISTVIEW_DATATYPE_NEWS = 1;
    public final static int LISTVIEW_DATATYPE_BLOG = 2;
    public final static int LISTVIEW_DATATYPE_POST = 3;
    public final static int LISTVIEW_DATATYPE_TWEET = 4;
    public final static int LISTVIEW_DATATYPE_ACTIVE = 5;
    public final static int LISTVIEW_DATATYPE_MESSAGE = 6;
    public final static int LISTVIEW_DATATYPE_COMMENT = 7;
    public final static int LISTVIEW_ACTION_INIT = 1;
    public final static int LISTVIEW_ACTION_REFRESH = 2;
    public final static int LISTVIEW_ACTION_SCROLL = 3;
    public final static int LISTVIEW_ACTION_CHANGE_CATALOG = 4;
    public final static int LISTVIEW_DATA_MORE = 1;
    public final static int LISTVIEW_DATA_LOADING = 2;
    public final static int LISTVIEW_DATA_FULL = 3;
    public final static int LISTVIEW_DATA_EMPTY = 4;
    
    public final static int REQUEST_CODE_FOR_RESULT = 1;
    public final static int REQUEST_CODE_FOR_REPLY = 2;
    
    /**
     * Also the parent for every view getToastView creates; when it is an Activity, its display
     * metrics set the sizes.
     */
    Context mContext;
	Handler handler;
    // 显示Toast
    Toast mToast = null;

    public UIHelper(Context context)
    {
        mContext = context;
        // Posting through a handler on the main looper lets showToast be called from background
        // threads.
        handler = new Handler(context.getMainLooper());
    }
    
    public void showRoundProcessDialog( WallManager wallManager, int what )
    {
    }

    public void showToast(final String title, final String msg)
    {
        // Arguments go to ToastTask as message first, then title.
        handler.post(new ToastTask(this, msg, title));
    }

    
    /**
     * Builds a vertical card: a centered row with the icon and title, then the message line. Sizes
     * are given in dp and multiplied by the density.
     */
    final View getToastView(String name,int bcolor) {
        LinearLayout ll = null;
        // Used when the context is not an Activity and the metrics can't be read; e.g. 12dp
        // padding is then 24 px, while at density 3 it would be 36 px.
        float density=2;
        try{
        	DisplayMetrics dm = new DisplayMetrics();
        	((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        	density = dm.density;
        }catch(Exception ex){
        	
        }

        ll = new LinearLayout(mContext);
        ll.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding =(int)(12 * density);

        ll.setPadding(padding,padding,padding,padding);
        GradientDrawable gd = new GradientDrawable();
        // Background color comes from the caller; corners are rounded at 6dp.
        gd.setColor(bcolor);
        int radius =(int)(6.0f * density);
        gd.setCornerRadius(radius);
        ll.setBackgroundDrawable(gd);
        ll.setOrientation(LinearLayout.VERTICAL);

        /*title*/
        LinearLayout titleLayout = new LinearLayout(mContext);
        titleLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
            /*居中显示*/
        titleLayout.setGravity(Gravity.CENTER);
        ImageView iv = new ImageView(mContext);
        iv.setLayoutParams(new LinearLayout.LayoutParams((int)(20*density),
                (int)(20*density)));
        try {
            // Icon is read from the app assets; on an IOException the trace is printed and the
            // icon stays empty.
            InputStream is = mContext.getAssets().open("vellator/icon_toast.png");
            // add the image to the imageview
            iv.setImageBitmap(BitmapFactory.decodeStream(is));
            is.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        titleLayout.addView(iv);

        TextView titleView = new TextView(mContext);
        LinearLayout.LayoutParams titleParams =  new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = (int)(5* density);
        titleView.setLayoutParams(titleParams);
        // An empty or null name gets the fixed default title.
        if (!TextUtils.isEmpty(name)) {
            titleView.setText(name);
        } else {
            titleView.setText("温馨提示");
        }
        // setTextSize with a single argument takes sp units.
        titleView.setTextSize(16);
        titleView.setTextColor(Color.WHITE);
        titleLayout.addView(titleView);
        TextView tv = new TextView(mContext);
        // ToastTask finds the message view by this id, so the two values must match.
        tv.setId(11);
        LinearLayout.LayoutParams messageParams =  new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keeps 10dp between the title row and the message.
        messageParams.topMargin = (int)(10* density);
        tv.setLayoutParams(messageParams);
		tv.setTextSize(16);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
        ll.addView(titleLayout);
        ll.addView(tv);
        return ll;
    }

}
