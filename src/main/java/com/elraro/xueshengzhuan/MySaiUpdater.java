/*
 * Applies a batch from MySaiLoader to ActExcShowPic on the main thread. It appends the posts to
 * myItems, swaps the loading view for the pager and ends the list's loading state. It then shows
 * either the list or the empty layout, depending on the total held.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import java.util.ArrayList;

class MySaiUpdater implements Runnable {
    final MySaiLoader loader;
    private final ArrayList results;

    MySaiUpdater(MySaiLoader loader, ArrayList results) {
        this.loader = loader;
        this.results = results;
    }

    @Override
    public void run() {
        // Results are appended rather than replacing myItems, so an empty batch keeps whatever was
        // loaded before.
        this.loader.activity.myItems.addAll(results);
        this.loader.activity.loadingLayout.setVisibility(View.GONE);
        this.loader.activity.viewPager.setVisibility(View.VISIBLE);
        this.loader.activity.myList.onLoadComplete();
         if (this.loader.activity.myItems.size() > 0) {
             this.loader.activity.myList.setVisibility(View.VISIBLE);
             this.loader.activity.emptyLayout.setVisibility(View.GONE);
             // The adapter is notified only when there is something to show.
             this.loader.activity.myAdapter.notifyDataSetChanged();
         } else {
             this.loader.activity.myList.setVisibility(View.GONE);
             this.loader.activity.emptyLayout.setVisibility(View.VISIBLE);
         }
    }
}
