/*
 * Stand-in for the app backend's endpoints of exchange, order pictures and red packets.
 * (Skeleton: its owner fills it in and describes it here.)
 */
package stubserver;

import stubserver.Backend.Request;
import stubserver.Backend.Response;

public class ExchangeService {
    final Accounts accounts;

    ExchangeService(Accounts accounts) {
        this.accounts = accounts;
    }

    /** Answers its own hosts and paths, or null for others. */
    synchronized Response handle(Request req) {
        return null;
    }
}
