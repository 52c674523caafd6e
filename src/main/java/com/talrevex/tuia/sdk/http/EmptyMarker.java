/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talrevex.tuia.sdk.http;

class EmptyMarker { }
