/*
 * Starts tasks issuing a request token, or an access token from channel credentials, each with a
 * typed callback.
 */
package jp.elvivan.android.sdk.task;

import jp.elvivan.android.sdk.token.AccessToken;
import jp.elvivan.android.sdk.token.RequestToken;

public interface TaskClient {

    public PendingTask<RequestToken> issueRequestToken(
            TaskCallback<RequestToken> callback);
    
    public PendingTask<AccessToken> issueAccessToken(
            String channelId, String channelSecret, TaskCallback<AccessToken> callback);
}
