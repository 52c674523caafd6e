/*
 * Stand-in for the com.cy.cy offer-wall SDK's points listener type (what PointsManager takes):
 * told when the user earned points. The stand-in has no points server, so it never calls it.
 */
package com.cy.cy.os;

import android.content.Context;

public interface PointsNotify {

    void onPointsEarned(Context context, int points);
}
