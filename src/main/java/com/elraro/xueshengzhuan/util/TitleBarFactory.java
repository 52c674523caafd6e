/*
 * Builds title-bar views in code: each static method creates a RelativeLayout with background
 * R.color.black_head_in and a height of scale * 50 pixels, places a centered title and side views
 * in it, and returns it for the caller to add. The container carries LinearLayout.LayoutParams, so
 * it is meant for a LinearLayout parent, while its children use RelativeLayout rules. The same
 * fixed view ids recur in every builder, so a lookup by id finds the matching part whichever
 * builder made the bar. backTitleBar attaches a FinishClickListener, so its Context must be an
 * Activity.
 */
package com.elraro.xueshengzhuan.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;

public class TitleBarFactory {


    /**
     * 标题居中，右侧带晒单图标
     *
     * @param c
     * @param scale    尺寸比例，实际尺寸 = (int)(scale * n);
     * @param title
     * @return
     */
    public static RelativeLayout titleBarWithShare(Context c, float scale, String title) {
        // 12 dp converted to pixels through ScreenUtils.dpToPx, used as the share icon's margin on
        // each side.
        int padding12 = com.lb.lbsdkwall.util.ScreenUtils.dpToPx(c, 12.0F);

        RelativeLayout titleBar = new RelativeLayout(c);
        titleBar.setId(10000000);
        // Height is scale * 50 truncated to an int, as the javadoc formula says: scale 1.5 gives
        // 75 pixels, scale 2.75 gives 137.
        LinearLayout.LayoutParams paramsBtBg = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (scale * 50));
        titleBar.setLayoutParams(paramsBtBg);
        titleBar.setBackgroundColor(c.getResources().getColor(R.color.black_head_in));

        TextView tvTitle = new TextView(c);
        tvTitle.setId(10000002);
        LayoutParams paramsTT = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT keeps the title in the middle of the bar whatever sits at either side.
        paramsTT.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvTitle.setLayoutParams(paramsTT);
        tvTitle.setText(title);
        tvTitle.setTextColor(c.getResources().getColor(R.color.white1));
        tvTitle.setTextSize(18);
        titleBar.addView(tvTitle);

        LinearLayout layout1 = new LinearLayout(c);
        layout1.setId(10000004);
        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The right-hand container fills the bar's height, and CENTER gravity centers the icon
        // vertically inside it.
        param1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout1.setLayoutParams(param1);
        layout1.setGravity(Gravity.CENTER);
        titleBar.addView(layout1);

        ImageView im1 = new ImageView(c);
        // The icon is a fixed 22 dp square, sized in dp, so it does not follow the scale argument.
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(com.lb.lbsdkwall.util.ScreenUtils.dpToPx(c, 22.0F),
                com.lb.lbsdkwall.util.ScreenUtils.dpToPx(c, 22.0F));
        param2.leftMargin = padding12;
        param2.rightMargin = padding12;
        im1.setLayoutParams(param2);
        im1.setImageResource(R.drawable.shaidantb);
        layout1.addView(im1);
        return titleBar;
    }

    /**
     * 标题居中，左侧带返回按钮
     *
     * @param c
     * @param scale 尺寸比例，实际尺寸 = (int)(scale * n);
     * @param title
     * @return
     */
    public static RelativeLayout backTitleBar(Context c, float scale, String title) {
        RelativeLayout titleBar = new RelativeLayout(c);
        titleBar.setId(10000000);
        LinearLayout.LayoutParams paramsBtBg = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (scale * 50));
        titleBar.setLayoutParams(paramsBtBg);
        titleBar.setBackgroundColor(c.getResources().getColor(R.color.black_head_in));

        LinearLayout titleBack = new LinearLayout(c);
        titleBack.setId(10000001);
        // The back area is scale * 70 pixels wide and the full bar height, e.g. 140 px at scale 2;
        // with no alignment rule it sits at the bar's left edge.
        RelativeLayout.LayoutParams paramsTB = new RelativeLayout.LayoutParams((int) (scale * 70), LayoutParams.MATCH_PARENT);
        titleBack.setLayoutParams(paramsTB);
        titleBack.setGravity(Gravity.CENTER);

        ImageView backIM = new ImageView(c);
        // The arrow is scale * 8 pixels wide and CENTER_INSIDE shrinks the drawable to fit that
        // width while keeping its proportions.
        LinearLayout.LayoutParams paramsBack = new LinearLayout.LayoutParams((int) (scale * 8), LayoutParams.WRAP_CONTENT);
        backIM.setLayoutParams(paramsBack);
        backIM.setScaleType(ScaleType.CENTER_INSIDE);

        backIM.setImageResource(R.drawable.back_normal);
        titleBack.addView(backIM);
        // The whole back area, arrow and text, is the click target, so a tap anywhere in it hides
        // the keyboard and finishes the Activity.
        titleBack.setOnClickListener(new FinishClickListener(c));

        TextView textBackTv = new TextView(c);
        LinearLayout.LayoutParams textBack = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A gap of scale * 4 pixels separates the arrow from the "返回" text.
        textBack.leftMargin = (int) (scale * 4);
        textBackTv.setLayoutParams(textBack);
        textBackTv.setText("返回");
        textBackTv.setTextColor(c.getResources().getColor(R.color.white1));
        textBackTv.setTextSize(14);
        titleBack.addView(textBackTv);


        TextView tvTitle = new TextView(c);
        tvTitle.setId(10000002);
        LayoutParams paramsTT = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsTT.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvTitle.setLayoutParams(paramsTT);
        tvTitle.setText(title);
        tvTitle.setTextColor(c.getResources().getColor(R.color.white1));
        tvTitle.setTextSize(18);
        titleBar.addView(tvTitle);

        // The back area is added after the title, so RelativeLayout draws it on top and it
        // receives touches where the two overlap.
        titleBar.addView(titleBack);
        return titleBar;
    }


    /**
     * 标题居中，左侧按钮可隐藏，右侧带文字按钮
     *
     * @param c
     * @param scale         尺寸比例，实际尺寸 = (int)(scale * n);
     * @param title
     * @param rightBTVisibility
     * @return
     */
    public static RelativeLayout titleBarWithVisibility(Context c, float scale, String title, boolean rightBTVisibility) {
        int padding12 = com.lb.lbsdkwall.util.ScreenUtils.dpToPx(c, 12.0F);

        RelativeLayout titleBar = new RelativeLayout(c);
        titleBar.setId(10000000);
        LinearLayout.LayoutParams paramsBtBg = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (scale * 50));
        titleBar.setLayoutParams(paramsBtBg);
        titleBar.setBackgroundColor(c.getResources().getColor(R.color.black_head_in));

        TextView rightBT = new TextView(c);
        rightBT.setGravity(Gravity.CENTER);
        rightBT.setId(10000003);
        rightBT.setPadding(padding12, 0, padding12, 0);
        // This view has no alignment rule, so it sits at the bar's left edge; no text is set on it
        // here.
        RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightBT.setLayoutParams(paramsRight);
        rightBT.setTextColor(c.getResources().getColor(R.color.white1));
        rightBT.setTextSize(14);
        titleBar.addView(rightBT);
        // GONE rather than INVISIBLE means a hidden view takes no room in the layout.
        rightBT.setVisibility(rightBTVisibility ? View.VISIBLE : View.GONE);

        TextView tvTitle = new TextView(c);
        tvTitle.setId(10000002);
        LayoutParams paramsTT = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsTT.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvTitle.setLayoutParams(paramsTT);
        tvTitle.setText(title);
        tvTitle.setTextColor(c.getResources().getColor(R.color.white1));
        tvTitle.setTextSize(18);
        titleBar.addView(tvTitle);

        TextView rightTV = new TextView(c);
        rightTV.setId(10000004);
        rightTV.setPadding(padding12, 0, padding12, 0);
        RelativeLayout.LayoutParams paramsTV = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        paramsTV.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightTV.setLayoutParams(paramsTV);
        // The right-aligned view shows the same title string as the centered view.
        rightTV.setText(title);
        rightTV.setGravity(Gravity.CENTER);
        rightTV.setTextColor(c.getResources().getColor(R.color.white1));
        rightTV.setTextSize(14);
        titleBar.addView(rightTV);

        return titleBar;
    }

    /**
     * 标题为图片，左右两侧带文字按钮
     *
     * @param c
     * @param scale 尺寸比例，实际尺寸 = (int)(scale * n);
     * @param title
     * @return
     */
    public static RelativeLayout titleBarWithIcon(Context c, float scale, String title) {
        int padding12 = com.lb.lbsdkwall.util.ScreenUtils.dpToPx(c, 12.0F);

        RelativeLayout titleBar = new RelativeLayout(c);
        titleBar.setId(10000000);
        LinearLayout.LayoutParams paramsBtBg = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (scale * 50));
        titleBar.setLayoutParams(paramsBtBg);
        titleBar.setBackgroundColor(c.getResources().getColor(R.color.black_head_in));

        TextView rightTV = new TextView(c);
        rightTV.setId(10000004);
        rightTV.setPadding(padding12, 0, padding12, 0);
        RelativeLayout.LayoutParams paramsTV = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        paramsTV.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightTV.setLayoutParams(paramsTV);
        // In this builder the title string appears only in the right-aligned view, since the
        // center holds an image.
        rightTV.setText(title);
        rightTV.setGravity(Gravity.CENTER);
        rightTV.setTextColor(c.getResources().getColor(R.color.white1));
        rightTV.setTextSize(14);
        titleBar.addView(rightTV);

        TextView rightBT = new TextView(c);
        rightBT.setGravity(Gravity.CENTER);
        rightBT.setId(10000003);
        rightBT.setPadding(padding12, 0, padding12, 0);
        // As in titleBarWithVisibility, this view has no alignment rule and therefore sits at the
        // left edge.
        RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightBT.setLayoutParams(paramsRight);
        rightBT.setTextColor(c.getResources().getColor(R.color.white1));
        rightBT.setTextSize(14);
        titleBar.addView(rightBT);

        ImageView tvTitle = new ImageView(c);
        // The image title is a fixed 20 dp high with width wrapping the drawable, centered in the
        // bar.
        LayoutParams paramsTT = new LayoutParams(LayoutParams.WRAP_CONTENT, com.lb.lbsdkwall.util.ScreenUtils.dpToPx(c, 20.0F));
        paramsTT.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvTitle.setLayoutParams(paramsTT);
        tvTitle.setImageResource(R.drawable.icon_hometitle);
        titleBar.addView(tvTitle);

        return titleBar;
    }
}
