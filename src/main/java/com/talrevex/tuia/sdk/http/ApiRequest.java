/*
 * Base type for requests that render themselves as a complete URL through buildUrl.
 */
package com.talrevex.tuia.sdk.http;

public abstract class ApiRequest {

    public abstract String buildUrl();

}
