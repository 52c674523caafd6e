/*
 * Groups wall ads into display sections. groupByDate sorts the given list in place with
 * WallAdComparator, then buckets ads by exact title in that sorted order. It totals each bucket's
 * bonus, moves rank-11 ads to the top of their bucket and marks the first bucket, and each
 * bucket's title becomes the group's date.
 */
package com.vellator.jh.wall.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SignGroup
{

    private String date;
    private double sumPoint;
    private boolean first;
    private List<WallAd> records = new ArrayList<WallAd>();

    public static List<SignGroup> groupByDate(List<WallAd> records)
    {
        List<SignGroup> groups = new ArrayList<SignGroup>();

        // Sorts the caller's own list, so the caller sees the new order afterwards.
        Collections.sort(records, new com.vellator.jh.wall.model.comparator.WallAdComparator());

        // LinkedHashMap keeps groups in the order their titles first appear in the sorted list; a
        // null title forms its own group.
        Map<String, List<WallAd>> groupMap = new LinkedHashMap<String, List<WallAd>>();
        for (WallAd record : records)
        {
            if (!groupMap.containsKey(record.getTitle()))
            {
                List<WallAd> _records = new ArrayList<WallAd>();
                _records.add(record);
                groupMap.put(record.getTitle(), _records);
            }
            else
            {
                groupMap.get(record.getTitle()).add(record);
            }
        }

        int i = 0;
        for (String key : groupMap.keySet())
        {

            SignGroup group = new SignGroup();
            group.setDate(key);

            List<WallAd> _records = groupMap.get(key);
            // The float literal widens to a double zero, and bonuses are added in list order.
            double sumPoint = 0f;
            for (WallAd record : _records)
            {
                sumPoint += record.getBonus();
            }
            group.setSumPoint(sumPoint);

            // rank为11的记录排在一列最上面
            List<WallAd> tmpRecords = new ArrayList<WallAd>();
            for (WallAd record : _records)
            {
                if (record.getRank() == 11)
                {
                    // Each rank-11 ad is inserted at index 0, so these ads end up reversed: ads A,
                    // B, C, D with ranks 5, 11, 3, 11 come out as D, B, A, C.
                    tmpRecords.add(0, record);
                }
                else
                {
                    tmpRecords.add(record);
                }
            }
            group.setRecords(tmpRecords);

            // Only the first group is marked; an empty input list gives an empty result.
            if (i == 0)
            {
                group.setFirst(true);
            }

            groups.add(group);
            i++;
        }

        return groups;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public double getSumPoint()
    {
        return sumPoint;
    }

    public void setSumPoint(double sumPoint)
    {
        this.sumPoint = sumPoint;
    }

    public boolean isFirst()
    {
        return first;
    }

    public void setFirst(boolean first)
    {
        this.first = first;
    }

    @Override
    public String toString()
    {
        return "AdJhSignGroup [date=" + date + ", sumPoint=" + sumPoint + "]";
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((date == null) ? 0 : date.hashCode());
        long temp;
        temp = Double.doubleToLongBits(sumPoint);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SignGroup other = (SignGroup) obj;
        if (date == null)
        {
            if (other.date != null)
                return false;
        }
        else if (!date.equals(other.date))
            return false;
        if (Double.doubleToLongBits(sumPoint) != Double.doubleToLongBits(other.sumPoint))
            return false;
        return true;
    }

    public List<WallAd> getRecords()
    {
        return records;
    }

    public void setRecords(List<WallAd> records)
    {
        this.records = records;
    }

}
