/*
 * Serializable bean for one ad shown on the wall. It carries text, links, dates, reward and
 * ranking values, counters, and objects from other ad libraries. It has no logic: each setter
 * stores its argument and each getter returns it. SignGroup reads title, bonus and rank to build
 * grouped lists. Serializing an instance needs every non-null field except delegate, including the
 * contents of both maps, to be serializable itself.
 */
package com.vellator.jh.wall.model;

import com.baidu.mobads.appoffers.b.c;
import com.cy.cy.os.df.AppSummaryObject;
import com.lb.lbsdkwall.model.AppItem;
import com.lb.lbsdkwall.model.DailyTask;

import java.io.Serializable;
import java.util.Map;

public class WallAd implements Serializable {

    /**
     * Leaves every field at its default: null references and zero numbers, so rank starts at 0.
     */
    public WallAd() {
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    private String name;
    private String url;
    private String description;
    private String iconUrl;
    private String packageName;
    private String appId;
    private String price;
    private String startDate;
    private String endDate;
    private String reward;
    private String tag;
    private int category;

    private double ratio;
    private double weight;
    /**
     * Used as the group key in SignGroup.groupByDate and compared with equals, so titles that
     * differ only in case or spacing land in different groups.
     */
    private String title;
    private String subtitle;

    private double score;
    /**
     * Summed per group into SignGroup.sumPoint.
     */
    private double bonus;

    /**
     * Transient, so it is not written when the object is serialized and reads back as null
     * afterwards.
     */
    private transient c delegate;
    private AppSummaryObject summary;
    /**
     * The setters keep the caller's map instance, so later changes to that map show through the
     * getters.
     */
    private Map<String, Object> extras;
    private Map<String, Object> headers;
    private DailyTask channel;
    private AppItem detail;
    private int level;
    /**
     * SignGroup moves rank 11 to the top of a group.
     */
    private short rank;
    private int installCount;
    private int openCount;
    private int retainCount;
    private int clickCount;
    private double rate;

    public AppSummaryObject getSummary() {
        return summary;
    }

    public void setSummary(AppSummaryObject summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AppItem getDetail() {
        return detail;
    }

    public void setDetail(AppItem detail) {
        this.detail = detail;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int payout) {
        this.level = payout;
    }

    public short getRank() {
        return rank;
    }

    public double getBonus() {
        return bonus;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    /**
     * Takes a short, so an int value needs a cast, as in setRank((short) 11).
     */
    public void setRank(short rank) {
        this.rank = rank;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, Object> headers) {
        this.headers = headers;
    }

    /**
     * Returns null after deserialization, whatever was set before.
     */
    public c getDelegate() {
        return delegate;
    }

    public void setDelegate(c delegate) {
        this.delegate = delegate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPrice(String coinAmount) {
        this.price = coinAmount;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String validityStartTime) {
        this.startDate = validityStartTime;
    }

    public void setEndDate(String validityEndTime) {
        this.endDate = validityEndTime;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public DailyTask getChannel() {
        return channel;
    }

    public void setChannel(DailyTask channel) {
        this.channel = channel;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getInstallCount()
    {
        return installCount;
    }

    public int getOpenCount()
    {
        return openCount;
    }

    public int getClickCount()
    {
        return clickCount;
    }

    public void setClickCount(int clickCount)
    {
        this.clickCount = clickCount;
    }

    public int getRetainCount()
    {
        return retainCount;
    }

    public void setRetainCount(int retainCount)
    {
        this.retainCount = retainCount;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public int getCategory()
    {
        return category;
    }

    public void setCategory(int category)
    {
        this.category = category;
    }

}
