/*
 * Stand-in for the channel-12 offer-wall SDK's data callback (an ad service that can't be had
 * here). For the offer lists, results[0] is a java.util.List of java.util.Map (one per offer);
 * for DOW.getAdDetail, results[0] is the offer's java.util.HashMap<String, Object>.
 */
package cn.dow.android.listener;

public interface DataListener {

    void onResponse(Object... results);

    void onError(String error);
}
