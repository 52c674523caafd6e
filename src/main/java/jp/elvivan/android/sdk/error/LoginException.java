/*
 * Checked exception carrying a LoginErrorType and an optional numeric code, both folded into its
 * message text.
 */
package jp.elvivan.android.sdk.error;

public class LoginException extends Exception {

    public final LoginErrorType errorType;
    
    public final int errorCode;

    public LoginException(LoginErrorType errorType) {
        // -1 is the no-code value; buildMessage leaves the code out for any negative number.
        this(errorType, -1, null, null);
    }

    public LoginException(LoginErrorType errorType, int errorCode) {
        this(errorType, errorCode, null, null);
    }

    public LoginException(LoginErrorType errorType, int errorCode, String message, Throwable cause) {
        super(buildMessage(message, errorType, errorCode), cause);
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    /**
     * A null message is skipped but the leading space stays: null, FAILED_WEB_LOGIN, 3 yields "
     * error=FAILED_WEB_LOGIN, errorCode=3", and code -1 drops the errorCode part.
     */
    private static final String buildMessage(String message, LoginErrorType errorType, int errorCode) {
        StringBuilder sb = new StringBuilder();
        if (message != null) {
            sb.append(message);
        }
        sb.append(" error=").append(errorType);
        if (errorCode >= 0) {
            sb.append(", errorCode=").append(errorCode);
        }
        return sb.toString();
    }
}
