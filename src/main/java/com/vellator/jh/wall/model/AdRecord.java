/*
 * Plain data holder for one ad record: an app ID and package name, a title, a status code, start
 * and end times kept as strings, point and count values, a sort order and a timestamp. It does no
 * parsing or checks, and each setter stores its argument as given.
 */
package com.vellator.jh.wall.model;

public class AdRecord
{
    private String appId;
    private String packageName;
    private String title;
    private int status;
    private String startTime;
    private String endTime;
    private int points;
    private int maxCount;
    private int sortOrder;
    /**
     * Unlike startTime and endTime, held as a long; nothing here converts between them.
     */
    private long timestamp;

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public String getAppId()
    {
        return appId;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    public void setPoints(int points)
    {
        this.points = points;
    }

    public void setSortOrder(int sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setMaxCount(int maxCount)
    {
        this.maxCount = maxCount;
    }

}
