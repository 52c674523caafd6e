/*
 * Keeps one process-wide record of startup error kinds, each with a message, and reports it either
 * as a bit mask or as a readable string. The map starts out holding only ERROR_INIT, and
 * clearError puts it back to that state. Callers add an entry for each step that fails and remove
 * entries they no longer need. Every access goes through static synchronized methods, so the map
 * is shared and guarded by the class lock.
 */
package cn.zenbedex.android.shell.talrevex.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What went wrong while the agent started, for the error report that onEvent returns when no
 * implementation could be loaded. "Not initialised" stands until an init call finishes.
 */
public class CollectorError {

    public enum TYPE {
        /**
         * Each code is a different power of two, so any set of errors ORs into one int without
         * losing a member; a new constant needs the next unused bit.
         */
        ERROR_INIT(1), ERROR_OPTION_PROCESS(2), ERROR_SO_LOAD(4), ERROR_SO_DEDEX(8), ERROR_SO_COMPR(16),
        ERROR_DEX_NULL(32), ERROR_DEX_FAIL(64), ERROR_DEX_DECODE(128), ERROR_DEX_LOAD(256),
        ERROR_INSTANCE_FAIL(512);

        final int code;

        TYPE(int code) {
            this.code = code;
        }
    }

    /**
     * LinkedHashMap keeps insertion order, and getErrorMsg lists entries in that order; adding a
     * type again keeps its first position but replaces its message.
     */
    private static final Map<TYPE, String> errors = new LinkedHashMap<>();

    static {
        clearError();
    }

    public static synchronized void addError(TYPE type) {
        addError(type, type.name());
    }

    public static synchronized void addError(TYPE type, String msg) {
        errors.put(type, msg);
    }

    public static synchronized void remove(TYPE type) {
        errors.remove(type);
    }

    public static synchronized void clearError() {
        errors.clear();
        errors.put(TYPE.ERROR_INIT, TYPE.ERROR_INIT.name());
    }

    /** The errors present, one bit each. */
    public static synchronized int getErrorCode() {
        int code = 0;
        for (TYPE type : errors.keySet()) {
            // For example, ERROR_INIT together with ERROR_SO_LOAD gives 1 | 4 = 5, and an empty
            // map gives 0.
            code |= type.code;
        }
        return code;
    }

    public static synchronized String getErrorMsg() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<TYPE, String> e : errors.entrySet()) {
            // Entries are joined by ';' as NAME:message, with no separator before the first, e.g.
            // "ERROR_INIT:ERROR_INIT;ERROR_DEX_NULL:ERROR_DEX_NULL".
            sb.append(sb.length() == 0 ? "" : ";").append(e.getKey().name()).append(':').append(e.getValue());
        }
        return sb.toString();
    }

    public static String catchMsg(Throwable t) {
        return t.getClass().getSimpleName() + ": " + t.getMessage();
    }
}
