/*
 * Declares an empty package-private class with no members; nothing in it runs.
 */
package com.talrevex.tuia.sdk;

@SuppressWarnings("all") class EmptyPlaceholder {

}
