/*
 * States a task can be in: processing, success, failure or cancellation.
 */
package jp.elvivan.android.sdk.task;

public enum TaskStatus {
    PROCESSING, SUCCESS, FAILED, CANCELED 
}
