/*
 * Sorts the task record maps for TaskListDisplayTask. It parses each record's "time" value as a
 * long and returns 1, -1 or 0, so larger times come first.
 */
package com.elraro.xueshengzhuan;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders task records by their "time" value, newest first.
 */
class TimeDescComparator implements Comparator {
    final TaskListDisplayTask owner;

    TimeDescComparator(TaskListDisplayTask owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareTime((HashMap<String, Object>) obj1, (HashMap<String, Object>) obj2);
    }

    public int compareTime(HashMap<String, Object> info1, HashMap<String, Object> info2) {
        // A map without a time entry throws NullPointerException, and a non-numeric one throws
        // NumberFormatException, which aborts the sort.
        long time1 = Long.parseLong(info1.get("time").toString());
        long time2 = Long.parseLong(info2.get("time").toString());
        // Example: times 100 and 200 return 1, so the record with 200 sorts ahead. Comparing
        // directly avoids the overflow of casting a long difference to int.
        return time1 < time2 ? 1 : time1 > time2 ? -1 : 0;
    }
}
