/*
 * Stand-in for the app backend's endpoints of the me side (profile, records, password, phone binding, notices and mail, update, invites, apprentices, VIP ranking).
 * (Skeleton: its owner fills it in and describes it here.)
 */
package stubserver;

import stubserver.Backend.Request;
import stubserver.Backend.Response;

public class MeService {
    final Accounts accounts;

    MeService(Accounts accounts) {
        this.accounts = accounts;
    }

    /** Answers its own hosts and paths, or null for others. */
    synchronized Response handle(Request req) {
        return null;
    }
}
