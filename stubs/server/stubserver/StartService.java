/*
 * Stand-in for the app backend's endpoints of the start path (config, version) beside Accounts.
 * (Skeleton: its owner fills it in and describes it here.)
 */
package stubserver;

import stubserver.Backend.Request;
import stubserver.Backend.Response;

public class StartService {
    final Accounts accounts;

    StartService(Accounts accounts) {
        this.accounts = accounts;
    }

    /** Answers its own hosts and paths, or null for others. */
    synchronized Response handle(Request req) {
        return null;
    }
}
