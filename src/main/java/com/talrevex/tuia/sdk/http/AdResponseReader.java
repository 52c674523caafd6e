/*
 * Parses a downloaded body into an AdResponse; malformed JSON becomes an ApiException with the
 * parse error as its cause, so callers handle one exception type.
 */
package com.talrevex.tuia.sdk.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the body the request tasks downloaded into an AdResponse.
 */
public class AdResponseReader implements ApiClient {

    @Override
    public AdCallback execute(String body) throws ApiException {
        try {
            return new AdResponse(body, new JSONObject(body));
        } catch (JSONException e) {
            throw new ApiException("bad response", e);
        }
    }
}
