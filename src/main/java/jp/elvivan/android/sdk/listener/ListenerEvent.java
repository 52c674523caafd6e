package jp.elvivan.android.sdk.listener;

/**
 * The event handed to ErrorListener and FailureHandler.
 */
public class ListenerEvent {
}
