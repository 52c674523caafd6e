/*
 * Lazily creates one DefaultResourceStrings and hands it out as the shared ResourceStrings.
 */
package jp.elvivan.android.sdk.resource;

import jp.elvivan.android.sdk.internal.resource.DefaultResourceStrings;

public class ResourceStringsProvider {

    private static ResourceStrings instance;

    private ResourceStringsProvider() {
    }

    public static final ResourceStrings getInstance() {
        if (instance == null) {
            synchronized (ResourceStringsProvider.class) {
                // The null check is repeated under the class lock so a thread that waited there
                // does not replace an instance another thread just created.
                if (instance == null) {
                    instance = new DefaultResourceStrings();
                }
            }
        }
        return instance;
    }
}
