package com.talrevex.tuia.sdk;

/**
 * Has no members or behaviour.
 */
class AdPlaceholder {
}
