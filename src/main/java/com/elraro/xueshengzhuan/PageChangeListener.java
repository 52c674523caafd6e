/*
 * Keeps the apprentice screen's tabs in step with its ViewPager. Selecting a page switches the
 * tab, and scrolling slides the indicator by a left margin derived from the page index and the
 * pixel offset.
 */
package com.elraro.xueshengzhuan;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ActApprentice owner;

    PageChangeListener(ActApprentice owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        // The page index is shifted by 2 before switchTab, so page 0 selects tab 2.
        owner.switchTab(position + 2);
    }

    @Override
    public void onPageScrolled(int position, float ratio, int px) {
        // moves the tab indicator along with the current scroll offset
        int index = owner.screenWidth * position / owner.columnCount + owner.indicatorMargin;
        // Example: screenWidth 1080, columnCount 3, indicatorMargin 20, position 1 and px 540 give
        // 360 + 20 = 380, plus 540 / 3 = 180, for a margin of 560.
        owner.indicatorParams.setMargins(index + px / owner.columnCount, 0, 0, 0);
        owner.indicator.setLayoutParams(owner.indicatorParams);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
