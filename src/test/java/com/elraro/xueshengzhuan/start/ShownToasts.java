/*
 * Extends Robolectric's toast shadow so that every show() is recorded in a static list with the
 * text the toast has at that moment. That text is the shadow's text field or, for a custom view,
 * the texts of the view's TextViews joined by " | ". take() hands the list over and empties it
 * under the same lock that show uses.
 */
package com.elraro.xueshengzhuan.start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The screen's part of a toast: each show is kept with the text the toast has at that moment, also when the app shows
 * the same Toast object again with another text (robolectric.properties installs this shadow).
 */
@Implements(Toast.class)
public class ShownToasts extends ShadowToast {
    private static final List<String> shown = new ArrayList<>();

    @RealObject
    private Toast real;

    @Implementation
    @Override
    protected void show() {
        super.show();
        // The text is read by reflection from the ShadowToast part of this object.
        String text = ReflectionHelpers.getField(this, "text");
        if ((text == null || text.isEmpty()) && real.getView() != null) {
            List<String> lines = new ArrayList<>();
            texts(real.getView(), lines);
            // For example, a view showing "Saved" and "Tap to undo" gives "Saved | Tap to undo",
            // and a view with no text gives an empty string.
            text = String.join(" | ", lines);
        }
        synchronized (shown) {
            shown.add(text);
        }
    }

    private static void texts(View v, List<String> out) {
        // The walk is depth-first with a parent before its children; blank TextViews are skipped
        // and line breaks become spaces.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().replace('\n', ' ').trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The toasts shown since the last call, oldest first. */
    static List<String> take() {
        synchronized (shown) {
            List<String> out = new ArrayList<>(shown);
            shown.clear();
            return out;
        }
    }
}
