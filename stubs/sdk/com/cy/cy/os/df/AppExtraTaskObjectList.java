/*
 * Stand-in for the com.cy.cy offer-wall SDK's list of an offer's follow-up tasks.
 * Serializable, because it travels with AppSummaryObject inside an Intent extra.
 */
package com.cy.cy.os.df;

import java.io.Serializable;
import java.util.ArrayList;

public class AppExtraTaskObjectList implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ArrayList<AppExtraTaskObject> items = new ArrayList<AppExtraTaskObject>();

    public int size() {
        return items.size();
    }

    public AppExtraTaskObject get(int index) {
        return items.get(index);
    }
}
