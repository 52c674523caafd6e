/*
 * Callback whose onError method receives a ListenerEvent describing an error.
 */
package jp.elvivan.android.sdk.listener;

/**
 * 実行した処理についてに対するレスポンスを受け取るListenerです
 */
public interface FailureHandler {
    public void onError(ListenerEvent err);
}
