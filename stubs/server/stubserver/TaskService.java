/*
 * Stand-in for the app backend's endpoints of the task screens (task centre, records, achievements, uploads, unlock, games, WeChat binding).
 * (Skeleton: its owner fills it in and describes it here.)
 */
package stubserver;

import stubserver.Backend.Request;
import stubserver.Backend.Response;

public class TaskService {
    final Accounts accounts;

    TaskService(Accounts accounts) {
        this.accounts = accounts;
    }

    /** Answers its own hosts and paths, or null for others. */
    synchronized Response handle(Request req) {
        return null;
    }
}
