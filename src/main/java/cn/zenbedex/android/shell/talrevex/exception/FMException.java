/*
 * A RuntimeException whose only state is the message passed to its constructor.
 */
package cn.zenbedex.android.shell.talrevex.exception;

/**
 * Misuse of the agent (bad init arguments, onEvent before init). Unchecked, so callers need not
 * declare it.
 */
public class FMException extends RuntimeException {

    public FMException(String message) {
        super(message);
    }
}
