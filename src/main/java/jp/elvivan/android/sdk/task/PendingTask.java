package jp.elvivan.android.sdk.task;

/**
 * LINE トークン取得のための実行タスクを表します
 */
public interface PendingTask<RO> {
}
