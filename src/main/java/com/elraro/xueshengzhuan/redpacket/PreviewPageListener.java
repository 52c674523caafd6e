/*
 * Keeps the preview's indicator dots in step with the ViewPager. On each page selection it swaps
 * which dot is highlighted and records the new page in RedPacketPreviewDialog.selectedIndex, state
 * that showPacketPreview seeds and this listener then owns.
 */
package com.elraro.xueshengzhuan.redpacket;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elraro.xueshengzhuan.R;

class PreviewPageListener implements ViewPager.OnPageChangeListener {

    final RedPacketPreviewDialog previewDialog;
    private final LinearLayout selectors;

    PreviewPageListener(RedPacketPreviewDialog previewDialog,
                        LinearLayout selectors) {
        this.previewDialog = previewDialog;
        this.selectors = selectors;
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ImageView previousDot = (ImageView) selectors.getChildAt(previewDialog.selectedIndex);
        ImageView currentDot = (ImageView) selectors.getChildAt(position);

        // A single image gets no dots, so getChildAt returns null and neither the dots nor
        // selectedIndex change.
        if (previousDot != null && currentDot != null) {
            previousDot.setBackgroundResource(R.drawable.feature_point);
            currentDot.setBackgroundResource(R.drawable.feature_point_cur);
            previewDialog.selectedIndex = position;
        }
    }
}
