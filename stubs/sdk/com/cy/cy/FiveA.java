/*
 * Stand-in for the com.cy.cy offer-wall SDK's activity (named only in its manifest check):
 * it has nothing to show and closes at once.
 */
package com.cy.cy;

import android.app.Activity;
import android.os.Bundle;

public class FiveA extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
