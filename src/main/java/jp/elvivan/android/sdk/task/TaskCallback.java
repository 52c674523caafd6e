/*
 * Empty generic marker for callbacks typed by a task's result.
 */
package jp.elvivan.android.sdk.task;

public interface TaskCallback<RO> {

}
