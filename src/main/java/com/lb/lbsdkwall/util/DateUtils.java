/*
 * Small helpers for day arithmetic, comparison and yyyy-MM-dd formatting of java.util.Date values,
 * each returning null, false or "" instead of failing on a null input.
 */
package com.lb.lbsdkwall.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static Date addDays(Date date, int n){
        Date date2 = null;
        if(date != null){
            Calendar cd = Calendar.getInstance();
            cd.setTime(date);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Calendar is lenient, so overflow rolls into the next month: day 30 plus 3 in a
            // 31-day month becomes day 2. The format and parse round trip then drops the time of
            // day.
            cd.set(Calendar.DAY_OF_MONTH, cd.get(Calendar.DAY_OF_MONTH) + n);
            try {
                date2 = sdf.parse(sdf.format(cd.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date2;
    }

    public static boolean isBefore(Date date1,Date date2){
        boolean result = false;
        try{
            result = date1.before(date2);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return result;
    }

    public static String formatDate(Date...date ){
        if (date.length > 0) {
            if (date[0] == null)
                return "";
            return new SimpleDateFormat("yyyy-MM-dd").format(date[0]);
        } else
            return "";
    }

}
