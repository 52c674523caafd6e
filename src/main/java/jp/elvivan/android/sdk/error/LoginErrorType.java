package jp.elvivan.android.sdk.error;

/**
 * LoginExceptionのエラー種別を表します 
 */
public enum LoginErrorType {
    /** Loginに利用するActivityの起動に失敗したことを表す */
    FAILED_START_LOGIN_ACTIVITY,
    /** アプリ間ログインに失敗したことを表す */
    FAILED_A2A_LOGIN,
    /** Webログインに失敗したことを表す */
    FAILED_WEB_LOGIN,
    /** ロジック上発生しない、原因不明のエラーを意味する */
    UNKNOWN
}
