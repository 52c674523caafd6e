/*
 * Stand-in for the com.cy.cy offer-wall SDK's points manager: it keeps the registered points
 * listeners. No points are ever earned here, so none is called.
 */
package com.cy.cy.os;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PointsManager {

    private static PointsManager instance;

    private final List<PointsNotify> notifies = new CopyOnWriteArrayList<PointsNotify>();

    private PointsManager() {
    }

    public static synchronized PointsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PointsManager();
        }
        return instance;
    }

    public void registerNotify(PointsNotify notify) {
        if (notify != null && !notifies.contains(notify)) {
            notifies.add(notify);
        }
    }

    public void unRegisterNotify(PointsNotify notify) {
        notifies.remove(notify);
    }
}
