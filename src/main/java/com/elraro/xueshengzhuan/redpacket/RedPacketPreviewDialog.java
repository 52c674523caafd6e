/*
 * Shows a full-screen pager of images, starting at a chosen index. showPacketPreview builds the
 * view tree and finds the pager and the dot strip by the ids that buildPreviewView assigns. It
 * then adds one ImageView per entry and, when there are two or more entries, one dot each.
 * selectedIndex is shared with PreviewPageListener, which moves the highlight as pages change.
 * Tapping an image closes the dialog through ClosePreviewListener.
 */
package com.elraro.xueshengzhuan.redpacket;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elraro.xueshengzhuan.AppUiHelper;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.MyPagerAdapter;

import java.util.ArrayList;

public class RedPacketPreviewDialog {

    Context context;

    /**
     * Index of the highlighted dot; set from itemIndex, then kept current by PreviewPageListener.
     */
    int selectedIndex;

    AppUiHelper appState;

    float density;
    /**
     * Read once at construction and used both to size the pager and as the window's vertical
     * margin.
     */
    int statusBarHeight;

    public RedPacketPreviewDialog(Context context) {
        this.context = context;
        appState = new AppUiHelper(this.context);
        density = this.context.getResources().getDisplayMetrics().density;
        statusBarHeight = appState.appContext
                .getInt("statusbar_height");
    }

    /**
     * Rebuilt on every showPacketPreview call; ClosePreviewListener dismisses whichever instance
     * is current.
     */
    Dialog dialog;

    public void showPacketPreview(ArrayList<String> bmps, int itemIndex) {
        selectedIndex = itemIndex;
        View dialogContentView = buildPreviewView();
        // 11 and 12 are the ids buildPreviewView gives the pager and the dot strip.
        final ViewPager viewPage = (ViewPager) dialogContentView
                .findViewById(11);
        final LinearLayout selectors = (LinearLayout) dialogContentView
                .findViewById(12);
        ArrayList<View> imgList = new ArrayList<View>();
        for (int i = 0; i < bmps.size(); ++i) {
            ImageView imgView = new ImageView(context);
            imgView.setOnClickListener(new ClosePreviewListener(this));
            // Each entry goes to ImageLoader as a URI string, so bmps holds image addresses rather
            // than bitmaps, and the images fill in asynchronously.
            ImageLoader.getInstance().displayImage(bmps.get(i), imgView);
            imgList.add(imgView);

            // A single image gets no dots at all.
            if (bmps.size() > 1) {
                // 添加指示点
                LinearLayout.LayoutParams lpSelect = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lpSelect.leftMargin = (int) (3 * density);
                ImageView selectorView = new ImageView(context);
                selectorView.setLayoutParams(lpSelect);
                // If itemIndex is outside the list, no dot starts out highlighted.
                if (i == itemIndex) {
                    selectorView.setBackgroundResource(R.drawable.feature_point_cur);
                } else {
                    selectorView.setBackgroundResource(R.drawable.feature_point);
                }
                selectors.addView(selectorView);
            }
        }
        MyPagerAdapter adapter = new MyPagerAdapter(imgList);
        viewPage.setAdapter(adapter);
        viewPage.setOnPageChangeListener(new PreviewPageListener(this, selectors));
        viewPage.setCurrentItem(itemIndex);
        dialog = appState.createDialog(R.style.MyDialogStyleMiddle,
                dialogContentView, false, false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = appState.appContext.getInt("screen_width");
        // With a screen height of 1920 and a status bar of 72, the window is 1848 high and the
        // margin is 72/1920 = 0.0375.
        lp.height = appState.appContext.getInt("screen_height") - statusBarHeight;
        // The status bar height is stored as verticalMargin, as a fraction of the screen height.
        lp.verticalMargin = statusBarHeight
                / (float) appState.appContext.getInt("screen_height");
        dialog.getWindow().setAttributes(lp);
        dialog.show();

    }

    /**
     * 构建预览视图
     */
    private View buildPreviewView() {

        RelativeLayout contentContainer = new RelativeLayout(context);
        // A semi-opaque black backdrop (alpha 0xC0) behind the pager.
        contentContainer.setBackgroundColor(0xC0000000);

        // 创建viewPage
        ViewPager viewPage = new ViewPager(context);
        // The reserved padding is the status bar plus 50 dp, and the pager takes 90% of the rest.
        // For example, 1920, 72 and density 3 give (1920 − 222) × 0.9 = 1528 pixels.
        float bmpTopBottomPadding = statusBarHeight + 50 * density;
        int height = (int) ((appState.appContext.getInt("screen_height") - bmpTopBottomPadding) * 0.9f);
        RelativeLayout.LayoutParams lpChilds = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, height);
        lpChilds.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewPage.setLayoutParams(lpChilds);
        contentContainer.addView(viewPage);
        viewPage.setId(11);

        // 创建选择点视图
        LinearLayout selectors = new LinearLayout(context);
        selectors.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lpSelectors = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (26 * density));
        // A dot strip 26 dp tall, pinned under the pager at the bottom of the screen.
        lpSelectors.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        selectors.setLayoutParams(lpSelectors);
        selectors.setId(12);
        contentContainer.addView(selectors);

        return contentContainer;
    }
}
