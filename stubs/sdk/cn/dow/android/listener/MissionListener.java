/*
 * Stand-in for the channel-12 offer-wall SDK's task listener (an ad service that can't be had
 * here), added with DOW.addMissionListener: told when the user finished an offer's task. The
 * stand-in has no offers, so it is never told.
 */
package cn.dow.android.listener;

public interface MissionListener {

    void onMissionFinished(String packageName);
}
