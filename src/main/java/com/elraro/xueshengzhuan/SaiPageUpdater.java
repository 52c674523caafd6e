/*
 * Applies one page from SaiPageLoader to ActExcShowPic on the main thread and advances the paging
 * state. A batch shorter than pageSize is taken as the last page, and the footer is removed. A
 * full batch keeps the footer visible, sets firstLoad and moves pageNo on. The posts are appended
 * to latestItems, and the list or the empty text is shown depending on the total.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import java.util.ArrayList;

class SaiPageUpdater implements Runnable {
    final SaiPageLoader loader;
    private final ArrayList results;

    SaiPageUpdater(SaiPageLoader loader, ArrayList results) {
        this.loader = loader;
        this.results = results;
    }

    @Override
    public void run() {
        this.loader.activity.loadingLayout.setVisibility(View.GONE);
        this.loader.activity.viewPager.setVisibility(View.VISIBLE);
        this.loader.activity.latestList.onLoadComplete();
        boolean hasMore = false;
        // With pageSize 10, a batch of 10 moves pageNo, say from 1 to 2, and expects more. A batch
        // of 7, or an empty batch from a failed request, ends paging and keeps pageNo where it
        // was.
        if (results.size() < this.loader.activity.pageSize) {
            // The footer count is checked first so removeFooterView is only called while a footer
            // is attached.
            if (this.loader.activity.latestList.getFooterViewsCount() > 0) {
                this.loader.activity.latestList
                        .removeFooterView(this.loader.activity.footerLayout);
            }
        } else {
            if (this.loader.activity.latestList.getFooterViewsCount() > 0) {
                this.loader.activity.footerLayout.setVisibility(View.VISIBLE);
            }
            hasMore = true;
            this.loader.activity.pageNo++;
        }
        // firstLoad ends up true only after a full page, so it mirrors whether another page is
        // expected.
        this.loader.activity.firstLoad = hasMore;
        this.loader.activity.latestItems.addAll(results);
         if (this.loader.activity.latestItems.size() > 0) {
             this.loader.activity.latestList.setVisibility(View.VISIBLE);
             this.loader.activity.emptyText.setVisibility(View.GONE);
             this.loader.activity.latestAdapter.notifyDataSetChanged();
         } else {
             this.loader.activity.latestList.setVisibility(View.GONE);
             this.loader.activity.emptyText.setVisibility(View.VISIBLE);
         }
    }
}
