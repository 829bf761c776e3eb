/*
 * Takes only a cause, so the wrapped failure stays reachable through getCause.
 */
package bca.mbb.mbbcommonlib.exception;

/**
 * Thrown when the internal token request times out or cannot connect.
 */
public class TimeoutException extends GeneralException {

    public TimeoutException(Throwable cause) {
        super(cause);
    }
}
