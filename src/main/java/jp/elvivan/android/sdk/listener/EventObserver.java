package jp.elvivan.android.sdk.listener;

/**
 * 未実装
 */
public interface EventObserver {
}
