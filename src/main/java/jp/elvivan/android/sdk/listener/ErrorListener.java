/*
 * Callback that receives a ListenerEvent when an operation fails.
 */
package jp.elvivan.android.sdk.listener;

public interface ErrorListener {
    
    public void onFailure(ListenerEvent e);

}
