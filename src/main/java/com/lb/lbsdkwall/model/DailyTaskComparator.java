/*
 * Orders DailyTask rows by sortKey from highest to lowest, so rows with status 1 come before 0, -1
 * and -2.
 */
package com.lb.lbsdkwall.model;

import java.util.Comparator;

public class DailyTaskComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        // Because this is a raw Comparator, any object that is not a DailyTask throws
        // ClassCastException.
        return compareByKey((DailyTask)o1,(DailyTask)o2);
    }

    public int compareByKey(DailyTask dailyTask,DailyTask dailyTask2){
        int sortKey1 = dailyTask.getSortKey();
        int sortKey2 = dailyTask2.getSortKey();
        int comp = 0;
        if (sortKey1>sortKey2){
            comp = -1;
        }else if (sortKey1<sortKey2){
            comp = 1;
        }
        return comp;
    }
}
