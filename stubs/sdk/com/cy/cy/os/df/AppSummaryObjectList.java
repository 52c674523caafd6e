/*
 * Stand-in for the com.cy.cy offer-wall SDK's offer list: a read-only list of offer summaries.
 * The stand-in has no offers, so the list it hands out is empty.
 */
package com.cy.cy.os.df;

import java.util.ArrayList;
import java.util.List;

public class AppSummaryObjectList {

    private final List<AppSummaryObject> items = new ArrayList<AppSummaryObject>();

    public int size() {
        return items.size();
    }

    public AppSummaryObject get(int index) {
        return items.get(index);
    }
}
