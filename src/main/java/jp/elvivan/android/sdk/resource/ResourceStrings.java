/*
 * Contract for fetching localized strings or text by integer id, given a Context and default.
 */
package jp.elvivan.android.sdk.resource;

import android.content.Context;

public interface ResourceStrings {
    
    public String getLocalizedString(Context context, int id, String defaultString);

    public String getLocalizedText(Context context, int id, String defaultString);
    
}
