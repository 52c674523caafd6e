/*
 * Declares a package-private class that has no fields or methods.
 */
package com.talrevex.tuia.sdk.http;

class Placeholder {
}
