/*
 * Stand-in for the com.cy.cy offer-wall SDK's offer-detail callback (what loadAppDetailData
 * answers): the wall's detail listener gets the detail of one offer.
 */
package com.cy.cy.os.df;

import android.content.Context;

public interface AppDetailDataInterface {

    void onLoadAppDetailDataSuccess(Context context, AppDetailObject detail);
}
