/*
 * Signals a timeout in transactional work. CustomExceptionHandler answers it with the
 * "timeoutTransactional" response, and the constructors pass message and cause to
 * GeneralException.
 */
package bca.mbb.mbbcommonlib.exception;

public class TimeoutTransactionalException extends GeneralException {

    public TimeoutTransactionalException() {
        super();
    }

    public TimeoutTransactionalException(Throwable cause) {
        super(cause);
    }

    public TimeoutTransactionalException(String message) {
        super(message);
    }

    public TimeoutTransactionalException(String message, Throwable cause) {
        super(message, cause);
    }
}
