/*
 * Mutable holder for an access token, its expiry, refresh token and user id, all as public fields.
 */
package jp.elvivan.android.sdk.token;

/**
 * リソースアクセストークンを表すクラスです
 */
public class AccessToken {
	
	/**
	 * ユーザのマイID
	 */
	public String mid;
    /**
     * アクセストークンの文字列
     */
    public String accessToken;
    /**
     * アクセストークンの有効期限
     */
    public long expire;
    
    /**
     * リフレッシュトークンの文字列
     */
    public String refreshToken;

    /**
     * Builds a one-line bracketed dump of all four fields, with null fields printed as null.
     */
    @Override
    public String toString() {
        return "AccessToken [mid=" + mid + ", accessToken=" + accessToken + ", expire=" + expire
                + ", refleshToken=" + refreshToken + "]";
    }
}
