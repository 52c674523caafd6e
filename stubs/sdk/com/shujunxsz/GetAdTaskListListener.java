/*
 * Stand-in for the channel-11 offer-wall SDK's sign-in task-list callback (an ad service that
 * can't be had here). The list holds one java.util.Map per task.
 */
package com.shujunxsz;

import java.util.List;

public interface GetAdTaskListListener {

    void getAdListSucceeded(List list);

    void getAdListFailed(String error);
}
