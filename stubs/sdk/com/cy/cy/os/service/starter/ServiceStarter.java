/*
 * Stand-in for the com.cy.cy offer-wall SDK's service starter: it starts the two background
 * services (FiveB, FiveD), which have no work; a refused start is ignored.
 */
package com.cy.cy.os.service.starter;

import android.content.Context;
import android.content.Intent;

import com.cy.cy.FiveB;
import com.cy.cy.FiveD;

public class ServiceStarter {

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        try {
            context.startService(new Intent(context, FiveB.class));
            context.startService(new Intent(context, FiveD.class));
        } catch (Throwable e) {
            // Not declared, or background starts not allowed: nothing depends on them.
        }
    }
}
