/*
 * Immutable request token; code outside the package builds it through two factories, a bare token
 * or one from web login with expiry and refresh token.
 */
package jp.elvivan.android.sdk.token;

/**
 * リクエストトークンを表すクラスです
 */
public class RequestToken {
    /**
     * リクエストトークンの文字列
     */
    public final String requestToken;
    /**
     * リクエストトークンの有効期限
     */
    public final long expire;
    /**
     * リフレッシュトークンの文字列
     */
    public final String refreshToken;
    /**
     * リクエストトークンがWebログインによるものかどうかを示すフラグ
     */
    public final boolean fromWebLogin;
    

    /**
     * Package-private, so outside code must use the factories, which fix the fromWebLogin flag.
     */
    RequestToken(String requestToken, long expire, String refreshToken, boolean isFromWebLogin) {
        this.requestToken = requestToken;
        this.expire = expire;
        this.refreshToken = refreshToken;
        this.fromWebLogin = isFromWebLogin;
    }

    public static final RequestToken ofRequestToken(String requestToken) {
        // A bare token gets no expiry (-1), no refresh token and fromWebLogin false.
        return new RequestToken(requestToken, -1, null, false);
    }

    public static final RequestToken ofWebLogin(String requestToken, long expire,
            String refreshToken) {
        // Web-login tokens always set fromWebLogin true, with the caller's expiry and refresh
        // token.
        return new RequestToken(requestToken, expire, refreshToken, true);
    }

    @Override
    public String toString() {
        return "RequestToken [requestToken=" + requestToken + ", expire=" + expire
                + ", refleshToken=" + refreshToken + ", isFromWebLogin=" + fromWebLogin + "]";
    }
}
