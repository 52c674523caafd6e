/*
 * Stand-in for the app backend's endpoints of the home screen (notices, share tasks, point sync).
 * (Skeleton: its owner fills it in and describes it here.)
 */
package stubserver;

import stubserver.Backend.Request;
import stubserver.Backend.Response;

public class HomeService {
    final Accounts accounts;

    HomeService(Accounts accounts) {
        this.accounts = accounts;
    }

    /** Answers its own hosts and paths, or null for others. */
    synchronized Response handle(Request req) {
        return null;
    }
}
