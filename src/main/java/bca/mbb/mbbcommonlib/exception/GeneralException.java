/*
 * Offers the four usual RuntimeException constructors, each handing straight to the superclass, so
 * it and its subclasses are thrown without a throws clause.
 */
package bca.mbb.mbbcommonlib.exception;

/**
 * Unchecked base of the library's exceptions.
 */
public class GeneralException extends RuntimeException {

    public GeneralException() {
        super();
    }

    public GeneralException(Throwable cause) {
        super(cause);
    }

    public GeneralException(String message) {
        super(message);
    }

    public GeneralException(String message, Throwable cause) {
        super(message, cause);
    }
}
