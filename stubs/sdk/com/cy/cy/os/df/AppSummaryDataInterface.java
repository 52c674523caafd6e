/*
 * Stand-in for the com.cy.cy offer-wall SDK's offer-list callback (the wall's listeners
 * implement all three methods). The stand-in always answers with a success and an empty list.
 */
package com.cy.cy.os.df;

import android.content.Context;

public interface AppSummaryDataInterface {

    void onLoadAppSumDataSuccess(Context context, AppSummaryObjectList list);

    void onLoadAppSumDataFailed();

    void onLoadAppSumDataFailedWithErrorCode(int errorCode);
}
