/*
 * Stand-in for the channel-11 offer-wall SDK's offer-list callback (an ad service that can't be
 * had here). The list holds one java.util.Map per offer.
 */
package com.shujunxsz;

import java.util.List;

public interface GetAdListListener {

    void getAdListSucceeded(List list);

    void getAdListFailed(String error);
}
