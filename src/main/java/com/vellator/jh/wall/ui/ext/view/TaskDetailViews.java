/*
 * Builds Android view trees in code for one ad task: two full-screen detail layouts and a compact
 * card, each driven by a WallAd, an AdChannel that supplies the unit text, and an int mode. Each
 * builder first resolves skin colors through JhWallManager and ColorCache, then nests
 * LinearLayouts and RelativeLayouts, decodes small bitmaps from the assets folder and starts an
 * icon load through the Universal Image Loader singleton. Views that carry data get fixed integer
 * ids, and several ids mean the same thing in all three trees (1 icon, 2 name, 3 start date, 311
 * amount line, 10 bottom strip, 5 its gradient layer, 6 its label), so code holding the returned
 * root can reach them with findViewById. Nothing is kept between calls; each call returns a new,
 * unattached tree that the caller must add to a window or parent.
 */
package com.vellator.jh.wall.ui.ext.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellator.jh.wall.model.WallAd;
import com.vellator.jh.wall.model.AdChannel;
import com.lb.lbsdkwall.util.ColorCache;
import com.lb.lbsdkwall.util.ScreenUtils;
import com.lb.lbsdkwall.util.Logger;
import com.vellator.jh.wall.util.PriceFormatter;
import com.vellator.jh.wall.util.DrawableFactory;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.manager.WallListener;
import com.vellator.jh.wall.ui.ext.image.RoundImageView;
import com.lb.lbsdkwall.model.ItemStats;
import com.lb.lbsdkwall.model.AppStep;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Builds the task detail layouts and the compact task card.
 */
public class TaskDetailViews {

    /**
     * Returns a full-screen RelativeLayout holding a scrolling column and a 60dp strip pinned to
     * the bottom. The column has a dark bar with back control and title, a row with icon, name,
     * two tags, start date and total amount, then a reward timeline and an image and parameter
     * section. The timeline has a hidden extra row, a first step in skin color and two grey steps
     * with a small asset image, whose amounts come from the ad's score, rate and weight and, for
     * rank 14, from the detail's depth sum.
     */
    @SuppressLint("ResourceAsColor")
    public static RelativeLayout buildSimpleDetailView(final Context context, final WallAd ad, final WallListener listener, final int mode, final AdChannel ic) {

        // Both skin colors are parsed once per build and reused for borders, spans, dots and
        // connectors, so a skin change only shows in trees built after it.
        int colorSkin = ColorCache.parseColor(JhWallManager.getSkin(context));
        int fontSkin = ColorCache.parseColor(JhWallManager.getFontSkin(context));

        // Used only for the corner radius of the grey layer behind the bottom strip.
        final float cornerRadius = ScreenUtils.dpToPx(context, 6f);

        RelativeLayout rl = new RelativeLayout(context);
        // The root fills its parent; lLayout is added first and downRL last, so the strip draws
        // over the bottom edge of the column.
        LayoutParams rl_params = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rl.setLayoutParams(rl_params);
        rl.setBackgroundColor(0xfff5f5f5);

        LinearLayout lLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The 60dp bottom margin equals the height given to downRL further down, so the scrolling
        // column ends where the pinned strip begins instead of running underneath it.
        lparams.setMargins(0, 0, 0, ScreenUtils.dpToPx(context, 60f));
        lLayout.setLayoutParams(lparams);
        // Converted once and cast to int when set as the tag border width, so both tags get the
        // same stroke.
        final float strokeWidth = ScreenUtils.dpToPx(context, 1.2f);
        lLayout.setBackgroundColor(0xfff5f5f5);
        lLayout.setOrientation(LinearLayout.VERTICAL);

        rl.addView(lLayout);

        RelativeLayout bar = new RelativeLayout(context);
        // A 50dp dark bar spanning the width; it is the first child of the vertical column, so it
        // stays above the ScrollView.
        LinearLayout.LayoutParams barLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ScreenUtils.dpToPx(context, 50f));
        bar.setLayoutParams(barLP);
        bar.setBackgroundColor(0xff181818);

        LinearLayout backLayout = new LinearLayout(context);
        // A 70dp wide tap area at the bar's left edge, as tall as the bar, with its content
        // centered.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 70f), LinearLayout.LayoutParams.FILL_PARENT);
        backLayout.setLayoutParams(backParams);
        backLayout.setGravity(Gravity.CENTER);

        ImageView backImg = new ImageView(context);
        LinearLayout.LayoutParams backImgLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Width is forced to 8dp while height stays wrap_content; CENTER_INSIDE then scales the
        // bitmap down to fit that width without cropping it.
        backImgLP.width = ScreenUtils.dpToPx(context, 8f);
        backImg.setLayoutParams(backImgLP);
        backImg.setScaleType(ScaleType.CENTER_INSIDE);
        // The stream is declared outside the try so the finally block can close it whether
        // decoding succeeded or threw.
        InputStream is = null;
        try {
            Logger.logDebug("create cache");

            is = context.getAssets().open("vellator/back_normal.png");
            // decodeStream returns null when the bytes are not a decodable image, so the bitmap is
            // checked before use and the ImageView stays empty in that case.
            if (is != null) {
                Bitmap bitamp = BitmapFactory.decodeStream(is);
                if (bitamp != null) {
                    backImg.setImageBitmap(bitamp);
                }
            }
        } catch (IOException e) {
            // A missing or unreadable asset is only printed; the layout is still built, with an
            // empty back image.
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        backLayout.addView(backImg);
        // Id 7 is the handle for the back area; it is added to the bar after the title, so it
        // draws above the title where they would overlap.
        backLayout.setId(7);

        TextView backTxt = new TextView(context);
        LinearLayout.LayoutParams backTxtLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        backTxtLP.leftMargin = ScreenUtils.dpToPx(context, 4f);
        backTxt.setLayoutParams(backTxtLP);
        backTxt.setText("");
        backTxt.setTextColor(0xffcbcbcb);
        backTxt.setTextSize(14.0f);
        backLayout.addView(backTxt);

        TextView title = new TextView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Centered in the bar independent of the back area's width, so the title stays in the
        // middle of the screen.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setLayoutParams(titleParams);
        title.setText("");
        title.setTextColor(0xffcbcbcb);
        title.setTextSize(16.0f);
        bar.addView(title);
        bar.addView(backLayout);

        lLayout.addView(bar);

        // A ScrollView accepts a single direct child, which is why all scrolling content goes into
        // topMainLayout below.
        ScrollView scrollView = new ScrollView(context);
        lLayout.addView(scrollView);

        LinearLayout topMainLayout = new LinearLayout(context);
        topMainLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(topMainLayout);

        LinearLayout topLayout = new LinearLayout(context);
        topLayout.setBackgroundColor(0xffffffff);
        // The white header row is a fixed 70dp tall; the icon column and text column below both
        // take its full height.
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 70f)));
        topLayout.setGravity(Gravity.CENTER_VERTICAL);
        topMainLayout.addView(topLayout);

        LinearLayout iconLayout = new LinearLayout(context);
        // 70dp wide column that centers the 50dp icon, leaving about 10dp on each side.
        iconLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 70f), LinearLayout.LayoutParams.MATCH_PARENT));
        iconLayout.setGravity(Gravity.CENTER);
        topLayout.addView(iconLayout);

        RoundImageView headerImg = new RoundImageView(context);
        headerImg.setId(1);
        LinearLayout.LayoutParams headerImgLP = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 50f),
                ScreenUtils.dpToPx(context, 50f));
        // The round icon is 50dp square and carries id 1.
        headerImg.setLayoutParams(headerImgLP);
        iconLayout.addView(headerImg);
        // The icon URI is read from ad.getDescription(); the loader fetches asynchronously, and
        // ImageLoader must have been initialised with a configuration before this call or the load
        // fails.
        ImageLoader.getInstance().displayImage(ad.getDescription(), headerImg);

        LinearLayout rightLayout = new LinearLayout(context);
        // MATCH_PARENT here takes the width left after the 70dp icon column, because LinearLayout
        // measures its children in order.
        rightLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setOrientation(LinearLayout.VERTICAL);
        // The 10dp right padding keeps the tags and amount text off the screen edge.
        rightLayout.setPadding(0, 0, ScreenUtils.dpToPx(context, 10f), 0);
        topLayout.addView(rightLayout);

        LinearLayout topLayout1 = new LinearLayout(context);
        topLayout1.setGravity(Gravity.CENTER_VERTICAL);
        // This params object is used only by the name TextView, so the name is sized to its text
        // and the rest of the row goes to the tag container.
        LayoutParams textLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        TextView ad_name = new TextView(context);
        ad_name.setLayoutParams(textLP);
        ad_name.setId(2);
        ad_name.setText(ad.getName());
        ad_name.setTextSize(17.0f);
        ad_name.setTextColor(0xff181818);
        topLayout1.addView(ad_name);

        LinearLayout topRightLL1 = new LinearLayout(context);
        topRightLL1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The tag container fills the rest of the first line and right gravity pushes both tags to
        // its right end.
        topRightLL1.setGravity(Gravity.RIGHT);
        topLayout1.addView(topRightLL1);

        TextView type1 = new TextView(context);
        // One GradientDrawable is set as the background of both tags, so they share drawable
        // state; changing its color or stroke through either view changes both, and a second
        // instance is needed if the tags must differ.
        GradientDrawable bg1 = new GradientDrawable();
        bg1.setColor(0xffffffff);
        bg1.setCornerRadius(ScreenUtils.dpToPx(context, 4f));
        bg1.setStroke((int) strokeWidth, fontSkin);
        type1.setBackgroundDrawable(bg1);
        type1.setGravity(Gravity.CENTER);
        type1.setTextColor(fontSkin);
        type1.setText("");
        type1.setTextSize(10f);
        // Tags have a fixed 38x19dp box, so longer text is clipped rather than widening the tag.
        LinearLayout.LayoutParams type1LP = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 38f), ScreenUtils.dpToPx(context, 19f));
        type1.setLayoutParams(type1LP);

        TextView type2 = new TextView(context);
        type2.setBackgroundDrawable(bg1);
        type2.setGravity(Gravity.CENTER);
        type2.setTextSize(10f);
        type2.setTextColor(fontSkin);
        type2.setText("");
        LinearLayout.LayoutParams type2LP = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 38f), ScreenUtils.dpToPx(context, 19f));
        // Only the second tag gets a left margin, giving a 10dp gap between the two.
        type2LP.leftMargin = ScreenUtils.dpToPx(context, 10f);
        type2.setLayoutParams(type2LP);

        topRightLL1.addView(type1);
        topRightLL1.addView(type2);

        LinearLayout topLayout2 = new LinearLayout(context);
        // The 5dp top padding separates the date line from the name line above it.
        topLayout2.setPadding(0, ScreenUtils.dpToPx(context, 5f), 0, 0);
        LinearLayout.LayoutParams textLP2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        TextView time = new TextView(context);
        time.setLayoutParams(textLP2);
        time.setTextSize(12f);
        // Id 3 marks the start-date text; the compact card uses the same id for its date.
        time.setId(3);
        time.setTextColor(0xff666666);
        time.setText(ad.getStartDate());
        topLayout2.addView(time);

        TextView t2 = new TextView(context);
        LinearLayout.LayoutParams t2LP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // MATCH_PARENT width with right gravity puts the amount at the right end of the date line,
        // however long the date is.
        t2.setLayoutParams(t2LP);
        t2.setTextSize(12f);
        // Id 311 marks the amount text in all three builders.
        t2.setId(311);
        t2.setGravity(Gravity.RIGHT);
        t2.setTextColor(0xff666666);
        t2.setText("");
        String getT2_prefix = "" + ic.getUnit();
        String num = PriceFormatter.format(ad.getWeight());
        // The formatted text becomes one span-capable string so color and size can be applied to
        // all of it.
        SpannableString getT2_num = new SpannableString(String.format(getT2_prefix, num));

        // Spans cover the whole string; EXCLUSIVE_EXCLUSIVE means text appended later at either
        // end does not take on the skin color or the 1.1x size.
        getT2_num.setSpan(new ForegroundColorSpan(colorSkin), 0, getT2_num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getT2_num.setSpan(new RelativeSizeSpan(1.1f), 0, getT2_num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append is used after clearing with setText so the TextView keeps the spans instead of a
        // plain copy of the text.
        t2.append(getT2_num);
        topLayout2.addView(t2);

        rightLayout.addView(topLayout1);
        rightLayout.addView(topLayout2);


        //中间的分隔线
        LinearLayout lineLayout = new LinearLayout(context);
        // The divider height is 1 raw pixel, not 1dp, so it stays one pixel thick on every
        // density.
        lineLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        lineLayout.setBackgroundColor(ColorCache.parseColor(""));
        topMainLayout.addView(lineLayout);


        LinearLayout bottomLayout = new LinearLayout(context);
        // Padding is 10dp on the left, right and bottom but none on top; the heading badge's own
        // 10dp top margin supplies that space.
        bottomLayout.setPadding(ScreenUtils.dpToPx(context, 10f), 0, ScreenUtils.dpToPx(context, 10f), ScreenUtils.dpToPx(context, 10f));

        bottomLayout.setBackgroundColor(0xffffffff);
        topMainLayout.addView(bottomLayout);

        bottomLayout.setOrientation(LinearLayout.VERTICAL);

        TextView topTxt2 = new TextView(context);
        bottomLayout.addView(topTxt2);
        // The heading badge is a fixed 70.5x24dp with 10dp above and below; its params are set
        // after addView, which is fine because setLayoutParams requests a new layout.
        LinearLayout.LayoutParams topTxtLP2 = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 70.5f), ScreenUtils.dpToPx(context, 24f));
        topTxtLP2.topMargin = ScreenUtils.dpToPx(context, 10f);
        topTxtLP2.bottomMargin = ScreenUtils.dpToPx(context, 10f);
        topTxt2.setLayoutParams(topTxtLP2);
        // The badge background is a rounded rectangle in the skin color built from the display
        // density, so its corner radius scales with the screen.
        topTxt2.setBackgroundDrawable(AppUtils.createRoundedDrawable(context.getResources().getDisplayMetrics().density, 5f, colorSkin, 0, 0));

        topTxt2.setText("");
        topTxt2.setGravity(Gravity.CENTER);
        topTxt2.setTextColor(0xffffffff);
        topTxt2.setTextSize(13f);

        // One params object is shared by all four timeline dots, so editing it resizes or shifts
        // every dot. Each dot is 26dp with a 20dp left margin, putting its center at 20 + 13 =
        // 33dp from the padded edge.
        LinearLayout.LayoutParams dotLP = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 26f), ScreenUtils.dpToPx(context, 26f));
        dotLP.leftMargin = ScreenUtils.dpToPx(context, 20f);

        // extra reward row, hidden by default
        LinearLayout extraLayout = new LinearLayout(context);
        // Id 1001 is the handle for this block; GONE means it takes no space until something sets
        // it VISIBLE, which reveals both its row and its description.
        extraLayout.setId(1001);
        extraLayout.setVisibility(View.GONE);
        extraLayout.setOrientation(LinearLayout.VERTICAL);
        extraLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bottomLayout.addView(extraLayout);

        LinearLayout extraRow = new LinearLayout(context);
        extraRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 26f)));
        extraRow.setGravity(Gravity.CENTER_VERTICAL);
        extraLayout.addView(extraRow);

        View extraDot = new View(context);
        // Same ring call and color as the first step's dot, so when shown the extra row reads as
        // an active step.
        extraDot.setBackgroundDrawable(DrawableFactory.createRing(context, 0xffffffff, 4f, colorSkin));
        extraDot.setLayoutParams(dotLP);
        extraRow.addView(extraDot);

        TextView extraTxt = new TextView(context);
        extraTxt.setTextColor(0xff262422);
        extraTxt.setText("");
        // Short-circuit order means getDetail() is reached only when rank is 14. Example: rank 14,
        // a non-empty depth array and a depth sum of 1.5 give 1.5; rank 12, an empty array or a
        // sum of 0 all give 0.0, which is still formatted and shown below.
        double extraReward = ad.getRank() == 14 && !TextUtils.isEmpty(ad.getDetail().getDepthArr()) && ad.getDetail().getDepthSumPoint() > 0.0
                ? ad.getDetail().getDepthSumPoint() : 0.0;
        extraTxt.setTextSize(15f);
        extraTxt.setPadding(ScreenUtils.dpToPx(context, 10f), 0, 0, 0);
        extraRow.addView(extraTxt);

        RelativeLayout extraBtnLayout = new RelativeLayout(context);
        // The button holder takes the rest of the row after the dot and the reward text, so its
        // right-aligned child sits at the row's right end.
        extraBtnLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        extraRow.addView(extraBtnLayout);

        TextView extraBtn = new TextView(context);
        // The button is a fixed 90x24dp, kept 10dp from the right edge and vertically centered in
        // its holder.
        RelativeLayout.LayoutParams extraBtnLP = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 90f), ScreenUtils.dpToPx(context, 24f));
        extraBtnLP.setMargins(0, 0, ScreenUtils.dpToPx(context, 10f), 0);
        extraBtnLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        extraBtnLP.addRule(RelativeLayout.CENTER_VERTICAL);
        extraBtn.setLayoutParams(extraBtnLP);
        extraBtn.setGravity(Gravity.CENTER);
        extraBtn.setTextSize(11f);
        extraBtn.setTextColor(0xffffffff);
        // Id 13 marks the extra row's button; its background is a gradient running from the first
        // skin color to the second.
        extraBtn.setId(13);
        extraBtn.setBackgroundDrawable(DrawableFactory.createGradient(context, colorSkin,
                ColorCache.parseColor(JhWallManager.getSkin2(context)), 5f, 0, 0));
        extraBtn.setText("");
        extraBtnLayout.addView(extraBtn);

        // The reward text is "+", the formatted reward and the channel's unit, e.g. a reward of
        // 1.5 shows as "+", PriceFormatter's output for 1.5, then the unit.
        SpannableString extraSpan = new SpannableString("+" + PriceFormatter.format(extraReward) + ic.getUnit());
        extraSpan.setSpan(new RelativeSizeSpan(1.1f), 0, extraSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        extraSpan.setSpan(new ForegroundColorSpan(colorSkin), 0, extraSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        extraTxt.append(extraSpan);

        LinearLayout extraDescLayout = new LinearLayout(context);
        extraDescLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        extraLayout.addView(extraDescLayout);

        View extraLine = new View(context);
        // FILL_PARENT height makes the connector stretch to the description's height, with a 20dp
        // minimum when the description is short or empty.
        LinearLayout.LayoutParams extraLineLP = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 4f), LayoutParams.FILL_PARENT);
        // A 31dp margin plus half the 4dp width centers the connector at 33dp, directly under the
        // 26dp dot whose center is at 20 + 13 = 33dp.
        extraLineLP.leftMargin = ScreenUtils.dpToPx(context, 31f);
        extraLine.setLayoutParams(extraLineLP);
        extraLine.setMinimumHeight(ScreenUtils.dpToPx(context, 20f));
        extraLine.setBackgroundColor(colorSkin);
        extraDescLayout.addView(extraLine);

        TextView extraDesc = new TextView(context);
        extraDesc.setPadding(ScreenUtils.dpToPx(context, 20f), ScreenUtils.dpToPx(context, 4f), ScreenUtils.dpToPx(context, 10f), ScreenUtils.dpToPx(context, 10f));
        // Only rank 14 with a detail object gets a description here; for other ranks the text view
        // stays empty.
        if (ad.getRank() == 14 && ad.getDetail() != null) {
            Map<Integer, AppStep> stepMap = ad.getDetail().getStepMap();
            if (stepMap != null) {
                // Reads the step keyed 0; when the map is non-null it must contain that key, or
                // get returns null and getStepDesc throws.
                extraDesc.setText(stepMap.get(Integer.valueOf(0)).getStepDesc());
            }
        }
        // Id 1002 marks the extra row's description, the pair of 1001 for its container.
        extraDesc.setId(1002);
        extraDesc.setTextColor(colorSkin);
        extraDesc.setTextSize(15f);
        extraDescLayout.addView(extraDesc);

        // first step: install and use
        LinearLayout firstRow = new LinearLayout(context);
        // Each step row is a fixed 26dp tall, matching the dot size so the dot fills it
        // vertically.
        firstRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 26f)));
        firstRow.setGravity(Gravity.CENTER_VERTICAL);
        bottomLayout.addView(firstRow);

        View firstDot = new View(context);
        firstDot.setLayoutParams(dotLP);
        firstDot.setBackgroundDrawable(DrawableFactory.createRing(context, 0xffffffff, 4f, colorSkin));
        firstRow.addView(firstDot);

        TextView firstTxt = new TextView(context);
        // Id 91 marks the first step's reward text.
        firstTxt.setId(91);
        firstTxt.setTextColor(0xff262422);
        firstTxt.setText("");
        // For rank 14 with an install count of 0 the step label is set; the reward span is
        // appended after it, so the label comes first and the amount second.
        if (ad.getRank() == 14 && ad.getDetail().getInstallCount() == 0) {
            firstTxt.setText("首次安装使用 ");
        }
        firstTxt.setTextSize(15f);
        firstTxt.setPadding(ScreenUtils.dpToPx(context, 10f), 0, 0, 0);
        firstRow.addView(firstTxt);

        // The first step's reward is the ad's score with a "+" prefix and the unit, in skin color
        // at 1.1x size.
        SpannableString firstSpan = new SpannableString("+" + PriceFormatter.format(ad.getScore()) + ic.getUnit());
        firstSpan.setSpan(new RelativeSizeSpan(1.1f), 0, firstSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        firstSpan.setSpan(new ForegroundColorSpan(colorSkin), 0, firstSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        firstTxt.append(firstSpan);

        LinearLayout firstLineLayout = new LinearLayout(context);
        firstLineLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View firstLine = new View(context);
        LinearLayout.LayoutParams firstLineLP = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 4f), LayoutParams.FILL_PARENT);
        firstLineLP.leftMargin = ScreenUtils.dpToPx(context, 31f);
        firstLine.setLayoutParams(firstLineLP);
        // The first connector has a 30dp minimum, taller than the others, and grey rather than
        // skin color; it stretches further if its description grows.
        firstLine.setMinimumHeight(ScreenUtils.dpToPx(context, 30f));
        firstLine.setBackgroundColor(0xffa0a0a0);
        firstLineLayout.addView(firstLine);
        bottomLayout.addView(firstLineLayout);

        TextView firstDesc = new TextView(context);
        firstDesc.setPadding(ScreenUtils.dpToPx(context, 20f), ScreenUtils.dpToPx(context, 4f), ScreenUtils.dpToPx(context, 10f), ScreenUtils.dpToPx(context, 10f));
        // Id 92 marks the first step's description; it is created with no text, so anything it
        // shows is set later through that id.
        firstDesc.setId(92);
        firstDesc.setTextColor(colorSkin);
        firstDesc.setTextSize(15f);
        firstLineLayout.addView(firstDesc);

        // second step: use again the next day
        LinearLayout secondRow = new LinearLayout(context);
        secondRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 26f)));
        secondRow.setGravity(Gravity.CENTER_VERTICAL);
        bottomLayout.addView(secondRow);

        // The second dot is a RelativeLayout rather than a plain View so it can hold a centered
        // image on top of its grey ring.
        RelativeLayout secondDot = new RelativeLayout(context);
        secondDot.setBackgroundDrawable(DrawableFactory.createRing(context, 0xffffffff, 4f, 0xffa0a0a0));
        secondDot.setLayoutParams(dotLP);

        ImageView secondLock = new ImageView(context);
        // This 11dp centered params object is shared by both step images, so changing it affects
        // the second and third dots together.
        RelativeLayout.LayoutParams lockLP = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 11f), ScreenUtils.dpToPx(context, 11f));
        lockLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        secondLock.setLayoutParams(lockLP);
        // Any exception while opening or decoding is swallowed, leaving the dot without its image
        // but the layout intact.
        try {
            InputStream lockStream = context.getAssets().open("vellator/suo.png");
            if (lockStream != null) {
                Bitmap bitamp = BitmapFactory.decodeStream(lockStream);
                if (bitamp != null) {
                    secondLock.setImageBitmap(bitamp);
                }
            }
        } catch (Exception e) {
        }
        secondDot.addView(secondLock);
        secondRow.addView(secondDot);

        TextView secondTxt = new TextView(context);
        secondTxt.setTextColor(0xffa0a0a0);
        secondTxt.setId(93);
        // Unlike the first step, this text is a single plain string, so it keeps the grey color
        // set above with no span.
        secondTxt.setText("明天再次使用 +" + PriceFormatter.format(ad.getRate()) + ic.getUnit());
        secondTxt.setTextSize(15f);
        secondTxt.setPadding(ScreenUtils.dpToPx(context, 10f), 0, 0, 0);
        secondRow.addView(secondTxt);

        LinearLayout secondLineLayout = new LinearLayout(context);
        secondLineLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View secondLine = new View(context);
        // Same 4dp width and 31dp margin as the other connectors, so it lines up under the 33dp
        // dot center.
        LinearLayout.LayoutParams secondLineLP = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 4f), LayoutParams.FILL_PARENT);
        secondLineLP.leftMargin = ScreenUtils.dpToPx(context, 31f);
        secondLine.setLayoutParams(secondLineLP);
        secondLine.setMinimumHeight(ScreenUtils.dpToPx(context, 20f));
        secondLine.setBackgroundColor(0xffa0a0a0);
        secondLineLayout.addView(secondLine);
        bottomLayout.addView(secondLineLayout);

        // third step: the remaining reward
        LinearLayout thirdRow = new LinearLayout(context);
        thirdRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 26f)));
        thirdRow.setGravity(Gravity.CENTER_VERTICAL);
        bottomLayout.addView(thirdRow);

        // Built the same way as the second dot: a grey ring holding the centered asset image.
        RelativeLayout thirdDot = new RelativeLayout(context);
        thirdDot.setBackgroundDrawable(DrawableFactory.createRing(context, 0xffffffff, 4f, 0xffa0a0a0));
        thirdDot.setLayoutParams(dotLP);
        thirdRow.addView(thirdDot);

        ImageView thirdLock = new ImageView(context);
        thirdLock.setLayoutParams(lockLP);
        try {
            InputStream lockStream = context.getAssets().open("vellator/suo.png");
            if (lockStream != null) {
                Bitmap bitamp = BitmapFactory.decodeStream(lockStream);
                if (bitamp != null) {
                    thirdLock.setImageBitmap(bitamp);
                }
            }
        } catch (Exception e) {
        }
        thirdDot.addView(thirdLock);

        TextView thirdTxt = new TextView(context);
        thirdTxt.setTextColor(0xffa0a0a0);
        // Id 94 marks the remaining-amount text; 93 marks the second step's.
        thirdTxt.setId(94);
        // The third amount is what is left of the total after the first two steps: weight 10,
        // score 3 and rate 2 give 10 - 3 - 2 = 5. When score plus rate exceeds weight the result
        // is negative and is formatted as is.
        thirdTxt.setText("" + PriceFormatter.format(ad.getWeight() - ad.getScore() - ad.getRate()) + ic.getUnit());
        thirdTxt.setTextSize(15f);
        thirdTxt.setPadding(ScreenUtils.dpToPx(context, 10f), 0, 0, 0);
        thirdRow.addView(thirdTxt);

        LinearLayout lineLayout2 = new LinearLayout(context);
        lineLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // A second 1px divider separating the timeline from the image section.
        lineLayout2.setBackgroundColor(ColorCache.parseColor(""));
        topMainLayout.addView(lineLayout2);

        LinearLayout bottomLayout2 = new LinearLayout(context);
        // Only side padding here; the heading badge's margins and paramTxt's top padding give the
        // vertical spacing.
        bottomLayout2.setPadding(ScreenUtils.dpToPx(context, 10f), 0, ScreenUtils.dpToPx(context, 10f), 0);
        bottomLayout2.setOrientation(LinearLayout.VERTICAL);
        topMainLayout.addView(bottomLayout2);

        TextView topTxt3 = new TextView(context);
        bottomLayout2.addView(topTxt3);
        LinearLayout.LayoutParams topTxtLP3 = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 70.5f), ScreenUtils.dpToPx(context, 24f));
        topTxtLP3.topMargin = ScreenUtils.dpToPx(context, 10f);
        topTxtLP3.bottomMargin = ScreenUtils.dpToPx(context, 10f);
        topTxt3.setLayoutParams(topTxtLP3);
        topTxt3.setBackgroundDrawable(AppUtils.createRoundedDrawable(context.getResources().getDisplayMetrics().density, 5f, colorSkin, 0, 0));
        topTxt3.setText("");
        topTxt3.setGravity(Gravity.CENTER);
        topTxt3.setTextColor(0xffffffff);
        topTxt3.setTextSize(13f);

        LinearLayout stepLayout = new LinearLayout(context);
        // Center gravity keeps the two images and their spacer centered within the full-width row.
        stepLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        stepLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bottomLayout2.addView(stepLayout);

        // Both images share this params object with weight 1, so they split the row width equally
        // after the 10dp spacer is taken out.
        LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1f);
        ImageView img_left = new ImageView(context);
        ImageView img_right = new ImageView(context);
        // Ids 101 and 102 are the handles for the two image slots; no image is set on them here.
        img_left.setId(101);
        img_right.setId(102);
        img_left.setScaleType(ScaleType.FIT_CENTER);
        img_right.setScaleType(ScaleType.FIT_CENTER);
        img_left.setLayoutParams(imageLP);
        img_right.setLayoutParams(imageLP);

        View view = new View(context);
        // A 10dp fixed spacer between the two weighted images.
        LinearLayout.LayoutParams view_param = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 10f), LayoutParams.FILL_PARENT);
        view.setLayoutParams(view_param);

        stepLayout.addView(img_left);
        stepLayout.addView(view);
        stepLayout.addView(img_right);

        TextView paramTxt = new TextView(context);
        // Id 100 marks the parameter text, created without text and with 10dp of padding above it.
        paramTxt.setId(100);
        paramTxt.setTextColor(0xff666666);
        paramTxt.setPadding(0, ScreenUtils.dpToPx(context, 10f), 0, 0);
        bottomLayout2.addView(paramTxt);

        RelativeLayout downRL = new RelativeLayout(context);
        downRL.setGravity(Gravity.CENTER);
        // Id 10 marks the bottom strip in all three builders.
        downRL.setId(10);
        downRL.setBackgroundColor(android.R.color.transparent);
        RelativeLayout.LayoutParams downRLLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Aligned to the root's bottom with a fixed 60dp height, the same 60dp reserved as
        // lLayout's bottom margin.
        downRLLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        downRLLP.height = ScreenUtils.dpToPx(context, 60);
        downRL.setLayoutParams(downRLLP);
        int pad_10 = ScreenUtils.dpToPx(context, 10f);
        // The 10dp padding insets the two button layers and the label, so the button is 40dp tall
        // inside the 60dp strip.
        downRL.setPadding(pad_10, pad_10, pad_10, pad_10);
        rl.addView(downRL);

        LinearLayout freeBtn = new LinearLayout(context);
        RelativeLayout.LayoutParams leftLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        freeBtn.setLayoutParams(leftLP);
        GradientDrawable bg2 = new GradientDrawable();
        // A grey rounded layer; it is added before the gradient layer of the same size, so it only
        // shows where that layer is transparent or hidden.
        bg2.setColor(0xffbcbec1);
        bg2.setCornerRadius(cornerRadius);
        freeBtn.setBackgroundDrawable(bg2);
        downRL.addView(freeBtn);

        LinearLayout freeBtnOutter = new LinearLayout(context);
        RelativeLayout.LayoutParams leftLP2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        freeBtnOutter.setLayoutParams(leftLP2);
        // Id 5 marks the gradient layer, which covers the grey one exactly because both match the
        // strip's padded area.
        freeBtnOutter.setId(5);
        // The skin colors are read again from JhWallManager here rather than reusing colorSkin, so
        // this gradient always starts with the same color as colorSkin at the time of the build.
        freeBtnOutter.setBackgroundDrawable(DrawableFactory.createGradient(context, ColorCache.parseColor(JhWallManager.getSkin(context)),
                ColorCache.parseColor(JhWallManager.getSkin2(context)), 6, 0, 0));
        downRL.addView(freeBtnOutter);

        TextView freeTxt = new TextView(context);
        RelativeLayout.LayoutParams freeTxtLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        freeTxtLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        freeTxt.setLayoutParams(freeTxtLP);
        freeTxt.setTextColor(0xffffffff);
        freeTxt.setTextSize(14.0f);
        if (mode == 1) {
            freeTxt.setText("");
        } else {
            freeTxt.setText("");
        }
        // Id 6 marks the bottom label; it is added last, so it draws above both button layers and
        // stays centered in the strip.
        freeTxt.setId(6);

        downRL.addView(freeTxt);

        return rl;
    }

    /**
     * Returns the same outer frame as buildSimpleDetailView (dark bar, icon row, dividers, image
     * and parameter section, pinned 60dp strip) but builds the reward timeline from
     * ad.getDetail().getGameItems(). Each item becomes one row whose ring, lock image, title color
     * and connectors depend on whether the previous item or the item itself reports isEnabled().
     * The ad's detail must be non-null, since getGameItems is read without a check.
     */
    @SuppressLint("ResourceAsColor")
    public static RelativeLayout buildStepDetailView(final Context context, final WallAd ad, final WallListener listener, final int mode, final AdChannel ic) {

        // Skin colors are parsed once and reused for rings, connectors, spans and the tag borders
        // below.
        int colorSkin = ColorCache.parseColor(JhWallManager.getSkin(context));
        int fontSkin = ColorCache.parseColor(JhWallManager.getFontSkin(context));

        final float cornerRadius = ScreenUtils.dpToPx(context, 6f);

        RelativeLayout rl = new RelativeLayout(context);
        LayoutParams rl_params = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rl.setLayoutParams(rl_params);
        rl.setBackgroundColor(0xfff5f5f5);

        LinearLayout lLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The 60dp bottom margin matches the pinned strip's height so the scrolled content stops
        // above it.
        lparams.setMargins(0, 0, 0, ScreenUtils.dpToPx(context, 60f));
        lLayout.setLayoutParams(lparams);
        final float strokeWidth = ScreenUtils.dpToPx(context, 1.2f);
        lLayout.setBackgroundColor(0xfff5f5f5);
        lLayout.setOrientation(LinearLayout.VERTICAL);

        rl.addView(lLayout);

        RelativeLayout bar = new RelativeLayout(context);
        LinearLayout.LayoutParams barLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ScreenUtils.dpToPx(context, 50f));
        bar.setLayoutParams(barLP);
        bar.setBackgroundColor(0xff181818);

        LinearLayout backLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 70f), LinearLayout.LayoutParams.FILL_PARENT);
        backLayout.setLayoutParams(backParams);
        backLayout.setGravity(Gravity.CENTER);

        ImageView backImg = new ImageView(context);
        LinearLayout.LayoutParams backImgLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        backImgLP.width = ScreenUtils.dpToPx(context, 8f);
        backImg.setLayoutParams(backImgLP);
        backImg.setScaleType(ScaleType.CENTER_INSIDE);
        // If opening the asset throws, the error is printed and the back image stays empty.
        InputStream is = null;
        try {
            is = context.getAssets().open("vellator/back_normal.png");
            if (is != null) {
                Bitmap bitamp = BitmapFactory.decodeStream(is);
                if (bitamp != null) {
                    backImg.setImageBitmap(bitamp);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        backLayout.addView(backImg);
        // Id 7 marks the back area, as in the simple detail layout.
        backLayout.setId(7);

        TextView backTxt = new TextView(context);
        LinearLayout.LayoutParams backTxtLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        backTxtLP.leftMargin = ScreenUtils.dpToPx(context, 4f);
        backTxt.setLayoutParams(backTxtLP);
        backTxt.setText("");
        backTxt.setTextColor(0xffcbcbcb);
        backTxt.setTextSize(14.0f);
        backLayout.addView(backTxt);

        TextView title = new TextView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setLayoutParams(titleParams);
        title.setText("");
        title.setTextColor(0xffcbcbcb);
        title.setTextSize(16.0f);
        bar.addView(title);
        bar.addView(backLayout);

        lLayout.addView(bar);

        // The ScrollView's single child topMainLayout holds every scrolling section.
        ScrollView scrollView = new ScrollView(context);
        lLayout.addView(scrollView);

        LinearLayout topMainLayout = new LinearLayout(context);
        topMainLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(topMainLayout);

        LinearLayout topLayout = new LinearLayout(context);
        topLayout.setBackgroundColor(0xffffffff);
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 70f)));
        topLayout.setGravity(Gravity.CENTER_VERTICAL);
        topMainLayout.addView(topLayout);

        LinearLayout iconLayout = new LinearLayout(context);
        iconLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 70f), LinearLayout.LayoutParams.MATCH_PARENT));
        iconLayout.setGravity(Gravity.CENTER);
        topLayout.addView(iconLayout);

        RoundImageView headerImg = new RoundImageView(context);
        headerImg.setId(1);
        LinearLayout.LayoutParams headerImgLP = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 50f),
                ScreenUtils.dpToPx(context, 50f));
        headerImg.setLayoutParams(headerImgLP);
        iconLayout.addView(headerImg);
        // The icon URI comes from ad.getDescription() and loads asynchronously through the
        // initialised ImageLoader singleton.
        ImageLoader.getInstance().displayImage(ad.getDescription(), headerImg);

        LinearLayout rightLayout = new LinearLayout(context);
        rightLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setOrientation(LinearLayout.VERTICAL);
        rightLayout.setPadding(0, 0, ScreenUtils.dpToPx(context, 10f), 0);
        topLayout.addView(rightLayout);

        LinearLayout topLayout1 = new LinearLayout(context);
        topLayout1.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams textLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        TextView ad_name = new TextView(context);
        ad_name.setLayoutParams(textLP);
        ad_name.setId(2);
        ad_name.setText(ad.getName());
        ad_name.setTextSize(17.0f);
        ad_name.setTextColor(0xff181818);
        topLayout1.addView(ad_name);

        LinearLayout topRightLL1 = new LinearLayout(context);
        topRightLL1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        topRightLL1.setGravity(Gravity.RIGHT);
        topLayout1.addView(topRightLL1);

        TextView type1 = new TextView(context);
        // One drawable instance backs both tags here too, so a change to it shows on both.
        GradientDrawable bg1 = new GradientDrawable();
        bg1.setColor(0xffffffff);
        bg1.setCornerRadius(ScreenUtils.dpToPx(context, 4f));
        bg1.setStroke((int) strokeWidth, fontSkin);
        type1.setBackgroundDrawable(bg1);
        type1.setGravity(Gravity.CENTER);
        type1.setTextColor(fontSkin);
        type1.setText("");
        type1.setTextSize(10f);
        LinearLayout.LayoutParams type1LP = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 38f), ScreenUtils.dpToPx(context, 19f));
        type1.setLayoutParams(type1LP);

        TextView type2 = new TextView(context);
        type2.setBackgroundDrawable(bg1);
        type2.setGravity(Gravity.CENTER);
        type2.setTextSize(10f);
        type2.setTextColor(fontSkin);
        type2.setText("");
        LinearLayout.LayoutParams type2LP = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 38f), ScreenUtils.dpToPx(context, 19f));
        type2LP.leftMargin = ScreenUtils.dpToPx(context, 10f);
        type2.setLayoutParams(type2LP);

        topRightLL1.addView(type1);
        topRightLL1.addView(type2);

        LinearLayout topLayout2 = new LinearLayout(context);
        topLayout2.setPadding(0, ScreenUtils.dpToPx(context, 5f), 0, 0);
        LinearLayout.LayoutParams textLP2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        TextView time = new TextView(context);
        time.setLayoutParams(textLP2);
        time.setTextSize(12f);
        time.setId(3);
        time.setTextColor(0xff666666);
        time.setText(ad.getStartDate());
        topLayout2.addView(time);

        TextView t2 = new TextView(context);
        LinearLayout.LayoutParams t2LP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        t2.setLayoutParams(t2LP);
        t2.setTextSize(12f);
        // Id 311 marks the amount text, consistent with the other builders.
        t2.setId(311);
        t2.setGravity(Gravity.RIGHT);
        t2.setTextColor(0xff666666);
        t2.setText("");
        String getT2_prefix = "" + ic.getUnit();
        String num = PriceFormatter.format(ad.getWeight());
        // The whole formatted string then gets the skin color and 1.1x size below.
        SpannableString getT2_num = new SpannableString(String.format(getT2_prefix, num));
        getT2_num.setSpan(new ForegroundColorSpan(colorSkin), 0, getT2_num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getT2_num.setSpan(new RelativeSizeSpan(1.1f), 0, getT2_num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        t2.append(getT2_num);
        topLayout2.addView(t2);

        rightLayout.addView(topLayout1);
        rightLayout.addView(topLayout2);


        //中间的分隔线
        LinearLayout lineLayout = new LinearLayout(context);
        // A 1px raw-pixel divider between the header row and the timeline.
        lineLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        lineLayout.setBackgroundColor(ColorCache.parseColor(""));
        topMainLayout.addView(lineLayout);


        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setPadding(ScreenUtils.dpToPx(context, 10f), 0, ScreenUtils.dpToPx(context, 10f), ScreenUtils.dpToPx(context, 10f));

        bottomLayout.setBackgroundColor(0xffffffff);
        topMainLayout.addView(bottomLayout);

        bottomLayout.setOrientation(LinearLayout.VERTICAL);

        TextView topTxt2 = new TextView(context);
        bottomLayout.addView(topTxt2);
        LinearLayout.LayoutParams topTxtLP2 = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 70.5f), ScreenUtils.dpToPx(context, 24f));
        topTxtLP2.topMargin = ScreenUtils.dpToPx(context, 10f);
        topTxtLP2.bottomMargin = ScreenUtils.dpToPx(context, 10f);
        topTxt2.setLayoutParams(topTxtLP2);
        // Rounded skin-colored heading badge built from the display density, the same as in the
        // simple layout.
        topTxt2.setBackgroundDrawable(AppUtils.createRoundedDrawable(context.getResources().getDisplayMetrics().density, 5f, colorSkin, 0, 0));
        topTxt2.setText("");
        topTxt2.setGravity(Gravity.CENTER);
        topTxt2.setTextColor(0xffffffff);
        topTxt2.setTextSize(13f);


        // A null item list gives no timeline rows and an empty list gives zero iterations; in both
        // cases the badge stays followed directly by the divider.
        if (ad.getDetail().getGameItems() != null) {
            // The size is read once; each element is cast to ItemStats, so every element must be
            // that type or the cast throws.
            int len = ad.getDetail().getGameItems().size();
            for (int i = 0; i < len; i++) {
                ItemStats item = (ItemStats) ad.getDetail().getGameItems().get(i);

                ItemStats pre_item = null;
                // The previous item is remembered because most of this row's styling depends on
                // its state, not on the current item's.
                if (i > 0) {
                    pre_item = (ItemStats) ad.getDetail().getGameItems().get(i - 1);
                }

                LinearLayout aSyncLayout = new LinearLayout(context);
                // The segment above the first row gets zero height so no connector is drawn above
                // the first step; later rows get a wrap_content segment.
                if (i == 0) {
                    aSyncLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
                } else {
                    aSyncLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                View view = new View(context);
                LinearLayout.LayoutParams view_param = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 4f), LayoutParams.FILL_PARENT);
                // The segment is 4dp wide at an 11dp margin, centered at 13dp; the 22dp ring below
                // sits at a 2dp margin, also centered at 2 + 11 = 13dp.
                view_param.leftMargin = ScreenUtils.dpToPx(context, 11f);
                view.setLayoutParams(view_param);
                view.setMinimumHeight(ScreenUtils.dpToPx(context, 20f));
                // The segment above a row is skin-colored only when the previous item is enabled.
                // Example: items enabled, not, not give a skin segment above row 1 and a grey one
                // above row 2.
                if (pre_item != null) {
                    if (pre_item.isEnabled()) {
                        view.setBackgroundColor(colorSkin);
                    } else {
                        view.setBackgroundColor(0xffa0a0a0);
                    }
                } else {
                    view.setBackgroundColor(0xffa0a0a0);
                }
                aSyncLayout.addView(view);
                bottomLayout.addView(aSyncLayout);

                // Only the segment above the second row carries the fixed note text, with id 92,
                // so it appears between the first and second steps.
                if (i == 1) {
                    TextView aSyncText = new TextView(context);
                    aSyncText.setPadding(ScreenUtils.dpToPx(context, 20f), ScreenUtils.dpToPx(context, 4f), ScreenUtils.dpToPx(context, 10f), ScreenUtils.dpToPx(context, 10f));
                    aSyncText.setId(92);
                    aSyncText.setTextColor(colorSkin);
                    aSyncText.setTextSize(15.0f);
                    aSyncText.setText("(完成后奖励自动发放)");
                    aSyncLayout.addView(aSyncText);
                }

                LinearLayout showStepLayout = new LinearLayout(context);
                showStepLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                showStepLayout.setGravity(Gravity.CENTER_VERTICAL);

                bottomLayout.addView(showStepLayout);


                RelativeLayout showStepIconLayout = new RelativeLayout(context);
                // The icon column is as wide as the ring and as tall as the row, so the line below
                // the ring can run to the row's bottom.
                LinearLayout.LayoutParams stepIconlP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
                stepIconlP.leftMargin = ScreenUtils.dpToPx(context, 2f);
                showStepIconLayout.setLayoutParams(stepIconlP);
                showStepLayout.addView(showStepIconLayout);

                RelativeLayout stepIcon = new RelativeLayout(context);
                // The 22dp ring is pinned to the top of its column, keeping it level with the
                // top-aligned title and amount.
                RelativeLayout.LayoutParams stepIconLP = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 22f), ScreenUtils.dpToPx(context, 22f));
                stepIconLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                stepIcon.setLayoutParams(stepIconLP);

                // The first row always gets a skin ring with no image; later rows get a skin ring
                // when the previous item is enabled and otherwise a grey ring with the centered
                // asset image. Example: enabled, not, not gives skin, skin, grey with image.
                if (i == 0) {
                    stepIcon.setBackgroundDrawable(DrawableFactory.createRing(context, 0xffffffff, 4f, colorSkin));
                } else {
                    boolean enabled = false;
                    if (pre_item != null && pre_item.isEnabled()) {
                        stepIcon.setBackgroundDrawable(DrawableFactory.createRing(context, 0xffffffff, 4f, colorSkin));
                        enabled = true;
                    }
                    if (!enabled) {
                        stepIcon.setBackgroundDrawable(DrawableFactory.createRing(context, 0xffffffff, 4f, 0xffa0a0a0));

                        ImageView imgIcon = new ImageView(context);
                        RelativeLayout.LayoutParams img_mLP = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 11f),
                                ScreenUtils.dpToPx(context, 11f));
                        img_mLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                        imgIcon.setLayoutParams(img_mLP);
                        InputStream is2 = null;
                        // Any failure opening or decoding the image is swallowed, so the ring is
                        // still shown without it.
                        try {
                            is2 = context.getAssets().open("vellator/suo.png");
                            if (is2 != null) {
                                Bitmap bitamp = BitmapFactory.decodeStream(is2);
                                if (bitamp != null) {
                                    imgIcon.setImageBitmap(bitamp);
                                }
                            }
                        } catch (Exception e) {
                        }

                        stepIcon.addView(imgIcon);
                    }
                }

                // The same id is given to every row's ring; this works because each ring is in its
                // own showStepIconLayout and RelativeLayout resolves rules only among siblings, so
                // BELOW finds this row's ring.
                stepIcon.setId(10000000);

                showStepIconLayout.addView(stepIcon);

                //中间的线
                if (i != len - 1) {
                    View view1 = new View(context);
                    // The line is 4dp wide, starts below the ring, is centered in the 22dp column
                    // and stretches to the row's bottom, joining the next row's segment.
                    RelativeLayout.LayoutParams viewP = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 4f), LayoutParams.FILL_PARENT);
                    viewP.addRule(RelativeLayout.BELOW, 10000000);
                    viewP.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    view1.setLayoutParams(viewP);
                    // This line's color follows the current item, matching the next row's segment
                    // above, which follows the same item as its previous one.
                    if (item.isEnabled()) {
                        view1.setBackgroundColor(colorSkin);
                    } else {
                        view1.setBackgroundColor(0xffa0a0a0);
                    }
                    showStepIconLayout.addView(view1);
                }

                RelativeLayout showStepTextLayout = new RelativeLayout(context);
                // The text area takes the width left after the icon column.
                showStepTextLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.FILL_PARENT));

                showStepLayout.addView(showStepTextLayout);

                TextView stepTitle = new TextView(context);
                stepTitle.setGravity(Gravity.TOP);
                RelativeLayout.LayoutParams conLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.FILL_PARENT);
                // The title stays left of the amount (id 999999) even though the amount is added
                // afterwards, because RelativeLayout resolves rules independently of the order
                // children are added; the id repeats per row but is scoped to each row's own text
                // layout.
                conLP.addRule(RelativeLayout.LEFT_OF, 999999);
                stepTitle.setLayoutParams(conLP);
                // Title color uses the same rule as the ring: dark for the first row and for rows
                // whose previous item is enabled, grey otherwise.
                if (i == 0) {
                    stepTitle.setTextColor(0xff262422);
                } else {
                    boolean enabled = false;
                    if (pre_item != null && pre_item.isEnabled()) {
                        stepTitle.setTextColor(0xff262422);
                        enabled = true;
                    }
                    if (!enabled) {
                        stepTitle.setTextColor(0xffa0a0a0);
                    }
                }
                stepTitle.setText(item.getLabel());
                stepTitle.setTextSize(14f);
                stepTitle.setPadding(ScreenUtils.dpToPx(context, 10f), 0, 0, 0);
                showStepTextLayout.addView(stepTitle);

                TextView stepGet = new TextView(context);
                stepGet.setTextSize(14f);
                stepGet.setId(999999);
                // The amount is right-aligned and top-aligned, with 14dp of left padding keeping
                // it apart from the title.
                stepGet.setGravity(Gravity.TOP | Gravity.RIGHT);
                stepGet.setPadding(ScreenUtils.dpToPx(context, 14f), 0, 0, 0);
                RelativeLayout.LayoutParams getP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
                getP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                stepGet.setLayoutParams(getP);
                showStepTextLayout.addView(stepGet);
                // The amount text is built only for items whose isEnabled() is false, e.g. an
                // amount of 2 gives "+", the formatted 2 and the unit; it then gets the skin color
                // and 1.1x size.
                String get_str = item.isEnabled() ? "" : "+" + PriceFormatter.format(item.getAmount()) + ic.getUnit();
                SpannableString getStr = new SpannableString(get_str);
                getStr.setSpan(new RelativeSizeSpan(1.1f), 0, getStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                getStr.setSpan(new ForegroundColorSpan(colorSkin), 0, getStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stepGet.append(getStr);
            }
        }

        LinearLayout lineLayout2 = new LinearLayout(context);
        lineLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // A 1px divider after the timeline, added whether or not any rows were built.
        lineLayout2.setBackgroundColor(ColorCache.parseColor(""));
        topMainLayout.addView(lineLayout2);

        LinearLayout bottomLayout2 = new LinearLayout(context);
        // Only side padding; the badge margins and parameter padding handle vertical spacing.
        bottomLayout2.setPadding(ScreenUtils.dpToPx(context, 10f), 0, ScreenUtils.dpToPx(context, 10f), 0);
        bottomLayout2.setOrientation(LinearLayout.VERTICAL);

        topMainLayout.addView(bottomLayout2);


        TextView topTxt3 = new TextView(context);
        bottomLayout2.addView(topTxt3);
        LinearLayout.LayoutParams topTxtLP3 = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 70.5f), ScreenUtils.dpToPx(context, 24f));
        topTxtLP3.topMargin = ScreenUtils.dpToPx(context, 10f);
        topTxtLP3.bottomMargin = ScreenUtils.dpToPx(context, 10f);
        topTxt3.setLayoutParams(topTxtLP3);
        // Same rounded skin badge as the timeline heading.
        topTxt3.setBackgroundDrawable(AppUtils.createRoundedDrawable(context.getResources().getDisplayMetrics().density, 5f, colorSkin, 0, 0));
        topTxt3.setText("");
        topTxt3.setGravity(Gravity.CENTER);
        topTxt3.setTextColor(0xffffffff);
        topTxt3.setTextSize(13f);

        LinearLayout topLayout3 = new LinearLayout(context);
        // Centers the image pair and spacer across the full width.
        topLayout3.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams textLP3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        topLayout3.setLayoutParams(textLP3);

        bottomLayout2.addView(topLayout3);

        // Shared weighted params give the two images equal halves of the width left after the 10dp
        // spacer.
        LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1f);
        ImageView img_left = new ImageView(context);
        ImageView img_right = new ImageView(context);
        // Ids 101 and 102 are the image slots; nothing is loaded into them here.
        img_left.setId(101);
        img_right.setId(102);
        img_left.setScaleType(ScaleType.FIT_CENTER);
        img_right.setScaleType(ScaleType.FIT_CENTER);
        img_left.setLayoutParams(imageLP);
        img_right.setLayoutParams(imageLP);

        View view2 = new View(context);
        LinearLayout.LayoutParams view_param2 = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 10f), LayoutParams.FILL_PARENT);
        view2.setLayoutParams(view_param2);

        topLayout3.addView(img_left);
        topLayout3.addView(view2);
        topLayout3.addView(img_right);


        TextView paramTxt = new TextView(context);
        // Id 100 marks the empty parameter text, as in the simple layout.
        paramTxt.setId(100);
        paramTxt.setTextColor(0xff666666);
        paramTxt.setPadding(0, ScreenUtils.dpToPx(context, 10f), 0, 0);
        bottomLayout2.addView(paramTxt);

        RelativeLayout downRL = new RelativeLayout(context);
        downRL.setGravity(Gravity.CENTER);
        downRL.setId(10);
        downRL.setBackgroundColor(android.R.color.transparent);
        RelativeLayout.LayoutParams downRLLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the root's bottom at 60dp, which lLayout's bottom margin reserves.
        downRLLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        downRLLP.height = ScreenUtils.dpToPx(context, 60);
        downRL.setLayoutParams(downRLLP);
        int pad_10 = ScreenUtils.dpToPx(context, 10f);
        // 10dp padding on every side leaves a 40dp tall button inside the strip.
        downRL.setPadding(pad_10, pad_10, pad_10, pad_10);
        rl.addView(downRL);

        LinearLayout freeBtn = new LinearLayout(context);
        RelativeLayout.LayoutParams leftLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        freeBtn.setLayoutParams(leftLP);
        GradientDrawable bg2 = new GradientDrawable();
        // The grey layer lies under the same-size gradient layer added next, so it only shows
        // where that layer is hidden or transparent.
        bg2.setColor(0xffbcbec1);
        bg2.setCornerRadius(cornerRadius);

        freeBtn.setBackgroundDrawable(bg2);
        downRL.addView(freeBtn);

        LinearLayout freeBtnOutter = new LinearLayout(context);
        RelativeLayout.LayoutParams leftLP2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        freeBtnOutter.setLayoutParams(leftLP2);
        // Id 5 marks the gradient layer of the bottom button.
        freeBtnOutter.setId(5);
        freeBtnOutter.setBackgroundDrawable(DrawableFactory.createGradient(context, ColorCache.parseColor(JhWallManager.getSkin(context)),
                ColorCache.parseColor(JhWallManager.getSkin2(context)), 6, 0, 0));
        downRL.addView(freeBtnOutter);

        TextView freeTxt = new TextView(context);
        RelativeLayout.LayoutParams freeTxtLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        freeTxtLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        freeTxt.setLayoutParams(freeTxtLP);
        freeTxt.setTextColor(0xffffffff);
        freeTxt.setTextSize(14.0f);
        if (mode == 1) {
            freeTxt.setText("");
        } else {
            freeTxt.setText("");
        }
        // Id 6 marks the label; added last, it draws above both layers and is centered in the
        // strip.
        freeTxt.setId(6);
        downRL.addView(freeTxt);

        return rl;
    }

    /**
     * Returns a card sized to its content: a white rounded box with a thin grey border holding an
     * icon row with name, reward line and start date, a divider, two text lines, a second divider
     * and a 60dp button strip. A 40dp image from the asset icon_close_taskapp.png is laid over the
     * card's top-right corner. The reward line depends on mode and on how the ad's weight compares
     * with its score.
     */
    @SuppressLint("ResourceAsColor")
    public static View buildCompactCard(final Context context, final WallAd ad, final WallListener listener, final int mode, final AdChannel ic) {

        // Only the first skin color is kept; it colors every reward span on the card.
        int colorSkin = ColorCache.parseColor(JhWallManager.getSkin(context));
        ColorCache.parseColor(JhWallManager.getFontSkin(context));

        float cornerRadius = ScreenUtils.dpToPx(context, 6f);

        RelativeLayout rl = new RelativeLayout(context);
        // WRAP_CONTENT height lets the card grow with its text instead of filling the screen like
        // the detail layouts.
        LayoutParams rl_params = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rl.setLayoutParams(rl_params);

        LinearLayout lLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lLayout.setLayoutParams(lparams);
        // The border is 0.8dp and is cast to int when applied, in light grey around the 6dp
        // rounded white fill.
        float strokeWidth = ScreenUtils.dpToPx(context, 0.8f);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xffffffff);
        bg.setCornerRadius(cornerRadius);
        bg.setStroke((int) strokeWidth, 0xffd1d3d5);
        lLayout.setBackgroundDrawable(bg);

        lLayout.setGravity(Gravity.CENTER_VERTICAL);
        lLayout.setOrientation(LinearLayout.VERTICAL);

        rl.addView(lLayout);

        LinearLayout topLayout = new LinearLayout(context);
        // The icon row is a fixed 70dp tall, as in the detail layouts.
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 70f)));
        topLayout.setGravity(Gravity.CENTER_VERTICAL);
        lLayout.addView(topLayout);

        LinearLayout iconLayout = new LinearLayout(context);
        iconLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 70f), LinearLayout.LayoutParams.MATCH_PARENT));
        iconLayout.setGravity(Gravity.CENTER);
        topLayout.addView(iconLayout);

        RoundImageView header = new RoundImageView(context);
        header.setId(1);
        // The card's icon is 45dp, a little smaller than the 50dp icon of the detail layouts, and
        // keeps id 1.
        LinearLayout.LayoutParams headerLP = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 45f), ScreenUtils.dpToPx(context, 45f));
        header.setLayoutParams(headerLP);
        iconLayout.addView(header);
        // Loaded asynchronously from the URI in ad.getDescription(); the ImageLoader singleton
        // must be initialised first.
        ImageLoader.getInstance().displayImage(ad.getDescription(), header);

        RelativeLayout l2 = new RelativeLayout(context);
        // Takes the width left after the 70dp icon column; children are placed inside it by
        // margins.
        l2.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        topLayout.addView(l2);

        RelativeLayout.LayoutParams textLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLP.setMargins(0, ScreenUtils.dpToPx(context, 13f), 0, 0);
        TextView ad_name = new TextView(context);
        ad_name.setLayoutParams(textLP);
        ad_name.setId(2);
        ad_name.setText(ad.getName());
        ad_name.setTextSize(17.0f);
        ad_name.setTextColor(0xff181818);

        RelativeLayout.LayoutParams textLP2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLP2.setMargins(0, ScreenUtils.dpToPx(context, 37f), 0, 0);

        TextView time = new TextView(context);
        time.setLayoutParams(textLP2);
        time.setTextSize(12f);
        // Id 311 marks the reward line here, the same meaning as in the detail layouts; the start
        // date below takes id 3.
        time.setId(311);
        time.setTextColor(0xff666666);


        // Three cases: mode 0 with weight above score shows the score span plus optional ratio and
        // depth spans; mode 0 with weight at or below score shows only the score span; any other
        // mode shows the bonus. Example: mode 0, weight 10, score 3 takes the first case.
        if (mode == 0) {
            if (ad.getWeight() > ad.getScore()) {
                time.setText("");

                String getT2_prefix = "";
                String num = PriceFormatter.format(ad.getScore());
                SpannableString getT2_num = new SpannableString(String.format(getT2_prefix, num, ic.getUnit()));
                getT2_num.setSpan(new ForegroundColorSpan(colorSkin), 0, getT2_num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                time.append(getT2_num);

                // The ratio span is added only for a positive ratio; a ratio of 0 adds nothing.
                if (ad.getRatio() > 0) {
                    time.append("");

                    SpannableString endSpan = new SpannableString(PriceFormatter.format(ad.getRatio()) + ic.getUnit());
                    endSpan.setSpan(new ForegroundColorSpan(colorSkin), 0, endSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    time.append(endSpan);
                }

                // Short-circuit order means getDetail() is dereferenced only for rank 14, and the
                // depth span is added only when the depth array is non-empty and the sum is above
                // 0.
                if ((ad.getRank() == 14) && (!TextUtils.isEmpty(ad.getDetail().getDepthArr())) && (ad.getDetail().getDepthSumPoint() > 0)) {
                    time.append("");
                    // The depth sum is formatted with the unit and colored like the other reward
                    // spans.
                    SpannableString endSpan = new SpannableString(PriceFormatter.format(ad.getDetail().getDepthSumPoint()) + ic.getUnit());
                    endSpan.setSpan(new ForegroundColorSpan(colorSkin), 0, endSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    time.append(endSpan);
                }
            } else {
                time.setText("");
                String getT2_prefix = "";
                // Weight at or below score: only the score span follows, with no ratio or depth
                // parts.
                String num = PriceFormatter.format(ad.getScore());
                SpannableString getT2_num = new SpannableString(String.format(getT2_prefix, num, ic.getUnit()));
                getT2_num.setSpan(new ForegroundColorSpan(colorSkin), 0, getT2_num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                time.append(getT2_num);
            }
        } else {
            // Any mode other than 0 shows the continue label followed by a skin-colored span built
            // from ad.getBonus().
            time.setText("继续体验可获得 ");
            String num = PriceFormatter.format(ad.getBonus());
            SpannableString getT2_postfix = new SpannableString(String.format("", num, ic.getUnit()));
            getT2_postfix.setSpan(new ForegroundColorSpan(colorSkin), 0, getT2_postfix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            time.append(getT2_postfix);
        }
        l2.addView(time);

        RelativeLayout.LayoutParams textLP3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The start date shares the reward line's 37dp top margin and sits 3dp to the right of id
        // 311, so both read as one line in which the date follows the reward text.
        textLP3.setMargins(ScreenUtils.dpToPx(context, 3f), ScreenUtils.dpToPx(context, 37f), 0, 0);
        textLP3.addRule(RelativeLayout.RIGHT_OF, 311);
        TextView time2 = new TextView(context);
        time2.setLayoutParams(textLP3);
        time2.setTextSize(12f);
        time2.setId(3);
        time2.setTextColor(0xff666666);
        time2.setText(ad.getStartDate());

        // The name is added after the reward line; their margins keep them apart, so draw order
        // does not matter.
        l2.addView(ad_name);
        l2.addView(time2);

        LinearLayout lineLayout = new LinearLayout(context);
        lineLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // A 1px raw-pixel divider under the icon row.
        lineLayout.setBackgroundColor(ColorCache.parseColor(""));
        lLayout.addView(lineLayout);

        TextView info = new TextView(context);
        LinearLayout.LayoutParams infoLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Spans the card width with 10dp side margins and 15dp above; id 114 marks it and it is
        // created empty.
        infoLP.setMargins(ScreenUtils.dpToPx(context, 10f), ScreenUtils.dpToPx(context, 15f), ScreenUtils.dpToPx(context, 10f), 0);
        info.setLayoutParams(infoLP);
        info.setTextSize(14f);
        info.setTextColor(0xff181818);
        info.setId(114);
        info.setText("");
        lLayout.addView(info);

        TextView briefInfo = new TextView(context);
        LinearLayout.LayoutParams briefInfoLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Id 4 marks the brief text, with 2dp of extra line spacing and 10dp of space below before
        // the second divider.
        briefInfoLP.setMargins(ScreenUtils.dpToPx(context, 10f), ScreenUtils.dpToPx(context, 2f), ScreenUtils.dpToPx(context, 10f), ScreenUtils.dpToPx(context, 10f));
        briefInfo.setLayoutParams(briefInfoLP);
        briefInfo.setTextSize(14f);
        briefInfo.setLineSpacing(ScreenUtils.dpToPx(context, 2f), 1.0f);
        briefInfo.setTextColor(0xff181818);
        briefInfo.setId(4);
        briefInfo.setText("");

        // For rank 11 the subtitle's literal prefix and every ")" are removed: "此任务当前可做(3)"
        // becomes "3". Other ranks show the subtitle unchanged; in both branches a null subtitle
        // throws.
        if (ad.getRank() == 11) {
            briefInfo.setText(ad.getSubtitle().replace("此任务当前可做(", "").replace(")", ""));
        } else {
            briefInfo.setText(ad.getSubtitle());
        }

        lLayout.addView(briefInfo);

        //中间的分隔线
        LinearLayout lineLayout2 = new LinearLayout(context);
        lineLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // This divider uses a fixed light grey instead of going through ColorCache.
        lineLayout2.setBackgroundColor(0xffd7d7d7);
        lLayout.addView(lineLayout2);

        RelativeLayout downRL = new RelativeLayout(context);
        downRL.setGravity(Gravity.CENTER);
        downRL.setId(10);
        downRL.setBackgroundColor(android.R.color.transparent);
        // The strip uses LinearLayout params with no bottom rule, so it follows the divider inside
        // the card rather than being pinned to the screen bottom.
        LinearLayout.LayoutParams downRLLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        downRLLP.height = ScreenUtils.dpToPx(context, 60);
        downRL.setLayoutParams(downRLLP);
        int pad_10 = ScreenUtils.dpToPx(context, 10f);
        // 10dp padding leaves a 40dp button inside the 60dp strip.
        downRL.setPadding(pad_10, pad_10, pad_10, pad_10);
        lLayout.addView(downRL);

        LinearLayout freeBtn = new LinearLayout(context);
        RelativeLayout.LayoutParams leftLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        freeBtn.setLayoutParams(leftLP);
        GradientDrawable bg2 = new GradientDrawable();
        // Grey rounded layer under the same-size gradient layer added next, visible only where
        // that layer is hidden or transparent.
        bg2.setColor(0xffbcbec1);
        bg2.setCornerRadius(cornerRadius);

        freeBtn.setBackgroundDrawable(bg2);
        downRL.addView(freeBtn);

        LinearLayout freeBtnOutter = new LinearLayout(context);
        RelativeLayout.LayoutParams leftLP2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        freeBtnOutter.setLayoutParams(leftLP2);
        // Id 5 marks the gradient layer, as in the detail layouts.
        freeBtnOutter.setId(5);
        freeBtnOutter.setBackgroundDrawable(DrawableFactory.createGradient(context, ColorCache.parseColor(JhWallManager.getSkin(context)),
                ColorCache.parseColor(JhWallManager.getSkin2(context)), 6, 0, 0));
        downRL.addView(freeBtnOutter);

        TextView freeTxt = new TextView(context);
        RelativeLayout.LayoutParams freeTxtLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        freeTxtLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        freeTxt.setLayoutParams(freeTxtLP);
        freeTxt.setTextColor(0xffffffff);
        freeTxt.setTextSize(14.0f);
        if (mode == 1) {
            freeTxt.setText("");
        } else {
            freeTxt.setText("");
        }
        // Id 6 marks the label; added last, it draws above both layers and is centered in the
        // strip.
        freeTxt.setId(6);
        downRL.addView(freeTxt);

        ImageView imgICon = new ImageView(context);
        // FIT_XY stretches the bitmap to fill the 40dp square, ignoring its aspect ratio.
        imgICon.setScaleType(ScaleType.FIT_XY);
        RelativeLayout.LayoutParams img_L = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 40f), ScreenUtils.dpToPx(context, 40f));
        // Aligned to the right edge and, by default, the top of the root, so it lies over the
        // card's top-right corner; id 7 marks it.
        img_L.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgICon.setLayoutParams(img_L);
        imgICon.setId(7);
        // The stream is kept outside the try so the finally block can close it after success or
        // failure.
        InputStream is = null;
        try {
            Logger.logDebug("create cache");
            is = context.getAssets().open("vellator/icon_close_taskapp.png");
            if (is != null) {
                Bitmap bitamp = BitmapFactory.decodeStream(is);
                if (bitamp != null) {
                    imgICon.setImageBitmap(bitamp);
                }
            }
        } catch (IOException e) {
            // A missing or unreadable asset is only printed and the image stays empty.
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Added after lLayout, so the image draws above the card; the root wraps both, so its size
        // still follows the card.
        rl.addView(imgICon);

        return rl;
    }
}
