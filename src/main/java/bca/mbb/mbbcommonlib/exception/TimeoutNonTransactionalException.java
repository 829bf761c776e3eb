/*
 * Signals a timeout in non-transactional work. CustomExceptionHandler answers it with the
 * "timeoutNonTransactional" response, and the constructors pass message and cause to
 * GeneralException.
 */
package bca.mbb.mbbcommonlib.exception;

public class TimeoutNonTransactionalException extends GeneralException {

    public TimeoutNonTransactionalException() {
        super();
    }

    public TimeoutNonTransactionalException(Throwable cause) {
        super(cause);
    }

    public TimeoutNonTransactionalException(String message) {
        super(message);
    }

    public TimeoutNonTransactionalException(String message, Throwable cause) {
        super(message, cause);
    }
}
