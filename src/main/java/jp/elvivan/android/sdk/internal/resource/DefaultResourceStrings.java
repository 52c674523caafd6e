/*
 * Resolves resource ids to strings through the given Context and returns the caller's default when
 * the id is unknown. getLocalizedText reads styled text and flattens it with toString, which drops
 * any styling spans.
 */
package jp.elvivan.android.sdk.internal.resource;

import android.content.Context;
import android.content.res.Resources;

import jp.elvivan.android.sdk.resource.ResourceStrings;

/**
 * Reads the app's string resources, falling back to the given text when an id is missing.
 */
public class DefaultResourceStrings implements ResourceStrings {

    @Override
    public String getLocalizedString(Context context, int id, String defaultString) {
        try {
            return context.getString(id);
        } catch (Resources.NotFoundException e) {
            return defaultString;
        }
    }

    @Override
    public String getLocalizedText(Context context, int id, String defaultString) {
        try {
            return context.getText(id).toString();
        } catch (Resources.NotFoundException e) {
            return defaultString;
        }
    }
}
