/*
 * Opens the layout's current URL outside the WebView with an ACTION_VIEW intent started from
 * layout.context.
 */
package com.talrevex.tuia.sdk;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

class BrowserOpenExternalListener implements View.OnClickListener {

    final BrowserLayout layout;

    BrowserOpenExternalListener(BrowserLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {

        // A null or empty URL is skipped, and the click then does nothing.
        if (!TextUtils.isEmpty(layout.url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(layout.url));
            layout.context.startActivity(intent);
        }

    }

}
