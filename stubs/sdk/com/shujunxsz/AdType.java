/*
 * Stand-in for the channel-11 offer-wall SDK's ad kind (an ad service that can't be had here):
 * the kinds of offer the jh wall asks DevInit.download to start.
 */
package com.shujunxsz;

public enum AdType {
    /** An offer from the offer list. */
    ADLIST,
    /** A sign-in task. */
    ADSIGNTASKLIST,
    /** A timed task. */
    ADTIMETASKLIST,
    /** An install task. */
    ADINSTALLTASKLIST
}
