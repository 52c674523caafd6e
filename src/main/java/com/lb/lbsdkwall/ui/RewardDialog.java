/*
 * Reward popup built entirely in code. The constructor picks a window type by API level and
 * context type. showReward assembles a white rounded card holding a title with the highlighted
 * reward amount, a divider, a return button and a close icon, then sets it as the content view. It
 * does not display the dialog, so callers call show() afterwards. The context field is shared with
 * RestartClickListener, which uses it to stop a package and relaunch the host app;
 * DismissClickListener only closes the dialog.
 */
package com.lb.lbsdkwall.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.database.WallManager;
import com.lb.lbsdkwall.util.ColorCache;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.ScreenUtils;

import java.io.IOException;
import java.io.InputStream;

public class RewardDialog extends Dialog {

    /**
     * The context the dialog was built with; besides building views, the listeners use it for
     * system services, the package manager and startActivity.
     */
    Context context;

    public RewardDialog(Context context) {
        super(context);
        this.context = context;
        // Below API 19 the dialog is typed as a system alert window; from 19 to 25 it uses the toast
        // window type. From 26 on it stays an application window for an activity context, and
        // uses the application overlay type for any other context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        } else if (!(context instanceof Activity)) {
            this.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        // The no-title feature must be requested before setContentView, which is why it happens
        // here in the constructor.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
        // Touching outside the card does not close it; the card closes through its return button,
        // its close icon, or the back key.
        setCanceledOnTouchOutside(false);
    }


    /**
     * rewardValue is shown in red bold after the fixed title text, suffixTitle is appended
     * plainly, and packageName goes to the return button as the package to stop. Sizes are dp
     * times density; at density 2.0 the card corners are 12 px and the title row is 180 px high.
     */
    public void showReward(String rewardValue, String suffixTitle, String packageName) {
        float density = context.getResources().getDisplayMetrics().density;
        RelativeLayout contentRl = new RelativeLayout(context);
        ViewGroup.LayoutParams relativeLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentRl.setLayoutParams(relativeLayoutParams);
        LinearLayout contentLl = new LinearLayout(context);
        contentLl.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setColor(Color.WHITE);
        bgShape.setCornerRadius(6 * density);
        // The cast truncates to whole pixels: 0.8 dp is 1.6 and so 1 px at density 2.0, and 2.4
        // and so 2 px at density 3.0.
        bgShape.setStroke((int) (float) (0.8 * density), 0xFFD1D3D5);
        contentLl.setBackgroundDrawable(bgShape);
        contentLl.setGravity(Gravity.CENTER_VERTICAL);
        contentLl.setOrientation(LinearLayout.VERTICAL);

        // The card sits inside a RelativeLayout so that the close icon can later be laid over it
        // at the parent's right edge.
        contentRl.addView(contentLl);

        TextView titleTv = new TextView(context);
        titleTv.setId(1000001);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleTv.setTextColor(ColorCache.parseColor("#000000"));
        ViewGroup.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (90 * density));
        titleTv.setLayoutParams(linearLayoutParams);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setText("任务完成，奖励");
        // A null or empty reward is shown as 0.0, so the amount between title and suffix is never
        // blank.
        if (TextUtils.isEmpty(rewardValue)) {
            rewardValue = "0.0";
        }
        // All three spans cover the whole reward string and survive append, so only the amount is
        // styled. With reward 5 and suffix pts the title reads 任务完成，奖励5pts with 5 in red bold.
        SpannableString ss = new SpannableString(rewardValue);
        ss.setSpan(new ForegroundColorSpan(ColorCache.parseColor("#ff0000")), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(ScreenUtils.spToPx(context, 15)), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleTv.append(ss);
        titleTv.append(suffixTitle);
        contentLl.addView(titleTv);


        LinearLayout line = new LinearLayout(context);
        ViewGroup.LayoutParams lineParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (0.6 * density));
        line.setLayoutParams(lineParams);
        line.setBackgroundColor(0xFFD7D7D7);
        contentLl.addView(line);

        LinearLayout buttonContentLl = new LinearLayout(context);
        // The whole button row, not only its text, is the click target, and clicking it stops
        // packageName and relaunches the host app.
        buttonContentLl.setOnClickListener(new RestartClickListener(this, packageName));
        ViewGroup.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density));
        ((LinearLayout.LayoutParams) buttonParams).setMargins((int) (12 * density), (int) (10 * density), (int) (12 * density), (int) (10 * density));

        // Button colors come from the config store, and 0 counts as unset: it is replaced by a
        // built-in blue for normal and a darker blue for pressed, so a stored 0 always falls back
        // to these defaults.
        int DialogColorNormal = WallManager.getInstance(context).getConfigStore().getInt("DialogColorNormal");
        if (DialogColorNormal == 0) {
            DialogColorNormal = 0xFF006DC2;
        }
        int DialogColorPress = WallManager.getInstance(context).getConfigStore().getInt("DialogColorPress");
        if (DialogColorPress == 0) {
            DialogColorPress = 0xFF055A9C;
        }

        // Corners of 5 dp and a stroke width of 0, so the normal and disabled shapes draw no
        // visible border.
        StateListDrawable stateListDrawable = createButtonBackground(context, DialogColorNormal, DialogColorPress, 5, 0, Color.WHITE);
        buttonContentLl.setBackgroundDrawable(stateListDrawable);
        buttonContentLl.setLayoutParams(buttonParams);
        buttonContentLl.setGravity(Gravity.CENTER);

        TextView buttonTv = new TextView(context);
        buttonTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        buttonTv.setTextColor(Color.WHITE);
        // The label stays empty when the package lookup fails, and the button then reads just 返回.
        String appname = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(
                        context.getPackageName(), 0);
                appname = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        buttonTv.setText("返回" + appname);
        buttonTv.setGravity(Gravity.CENTER);
        buttonContentLl.addView(buttonTv);

        contentLl.addView(buttonContentLl);
        ImageView closeImageView = new ImageView(context);
        // A 40 dp square close icon, anchored to the card's right edge by ALIGN_PARENT_RIGHT.
        ViewGroup.LayoutParams rlParams = new RelativeLayout.LayoutParams((int) (40 * density), (int) (40 * density));
        ((RelativeLayout.LayoutParams) rlParams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeImageView.setLayoutParams(rlParams);
        closeImageView.setId(7);
        closeImageView.setOnClickListener(new DismissClickListener(this));
        InputStream fi = null;
        try {
            Logger.logDebug("create cache");
            // The icon is read from the assets. If this file cannot be opened, the IOException
            // branch tries a second asset name, and a failure there leaves the icon without an
            // image but still clickable.
            fi = context.getAssets().open("vellator/icon_close_taskapp0.png");
            if (fi != null) {
                // decodeStream returns null for data it cannot decode, which also leaves the image
                // unset.
                Bitmap btmp = BitmapFactory.decodeStream(fi);
                if (btmp != null) {
                    closeImageView.setImageBitmap(btmp);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                fi = context.getAssets().open("vellator/icon_close_taskapp.png");
                if (fi != null) {
                    Bitmap btmp = BitmapFactory.decodeStream(fi);
                    if (btmp != null) {
                        closeImageView.setImageBitmap(btmp);
                    }
                }
            } catch (Exception e1) {
            }
        } finally {
            try {
                // fi holds whichever stream was opened last, so this closes either the first
                // stream or the fallback stream.
                if (fi != null)
                    fi.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        contentRl.addView(closeImageView);
        // Each call rebuilds the whole view tree and replaces any previous content.
        this.setContentView(contentRl);

    }

    /**
     * Builds rounded-rectangle shapes whose cornerRadius and strokeWidth are dp multiplied by
     * density. The pressed shape has no stroke, and the normal and disabled shapes use
     * strokeColor. At density 2.0, cornerRadius 5 gives 10 px corners.
     */
    public StateListDrawable createButtonBackground(Context context, int colorNormal, int colorPress, float cornerRadius, int strokeWidth, int strokeColor) {
        float density = context.getResources().getDisplayMetrics().density;
        float cornerRadiusPx = density * cornerRadius;
        float strokeWidthPx = density * strokeWidth;

        GradientDrawable normal = new GradientDrawable();
        normal.setColor(colorNormal);
        normal.setCornerRadius(cornerRadiusPx);
        normal.setStroke((int) strokeWidthPx, strokeColor);

        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(colorPress);
        pressed.setCornerRadius(cornerRadiusPx);

        // A StateListDrawable uses the first entry whose state spec matches the view's current
        // state, so the order of the addState calls decides which drawable is shown.
        StateListDrawable bg = new StateListDrawable();
        // pressed
        bg.addState(new int[]{-android.R.attr.state_pressed}, normal);
        bg.addState(new int[]{android.R.attr.state_pressed}, pressed);

        // disabled
        GradientDrawable disabled = new GradientDrawable();
        // The disabled shape is a fixed gray that does not depend on the colors passed in.
        disabled.setColor(0xFF666666);
        disabled.setCornerRadius(cornerRadiusPx);
        disabled.setStroke((int) strokeWidthPx, strokeColor);
        bg.addState(new int[]{-android.R.attr.state_enabled}, disabled);

        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        return bg;
    }

}
