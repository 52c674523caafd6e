/*
 * Contract for sending a built request URL and getting back an AdCallback, or failing with
 * ApiException.
 */
package com.talrevex.tuia.sdk.http;

public interface ApiClient {

    public AdCallback execute(String adserverUrl) throws ApiException;
}
