/*
 * Turns exceptions thrown by controllers into MBBResultEntity responses built by
 * MBBResponseHelper. Spring picks the handler whose declared type is closest to the thrown
 * exception. So a TimeoutTransactionalException reaches its own handler and gets the
 * "timeoutTransactional" response. Any other Exception falls through to the "default" response.
 * Exceptions are only mapped to a key, and the exception details are not passed to the helper.
 */
package bca.mbb.mbbcommonlib.exception;

import bca.mbb.mbbcommonlib.helper.MBBResponseHelper;
import bca.mbb.mbbcommonlib.response_output.MBBResultEntity;

import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.ResponseEntity;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestController;

@ControllerAdvice
@RestController
@Order(Ordered.LOWEST_PRECEDENCE)
public class CustomExceptionHandler {

    private MBBResponseHelper mbbResponseHelper;

    public CustomExceptionHandler(MBBResponseHelper mbbResponseHelper) {
        this.mbbResponseHelper = mbbResponseHelper;
    }

    @ExceptionHandler(MissingServletRequestParameterException.class)
    public ResponseEntity<MBBResultEntity<Object>> handleMissingServletRequestParameterException(MissingServletRequestParameterException ex) {
        return mbbResponseHelper.missingParameter();
    }

    /**
     * Bean validation failures produce the same missing-parameter response as an absent request
     * parameter, so clients cannot tell the two apart.
     */
    @ExceptionHandler(MethodArgumentNotValidException.class)
    public ResponseEntity<MBBResultEntity<Object>> handleMethodArgumentNotValidException(MethodArgumentNotValidException ex) {
        return mbbResponseHelper.missingParameter();
    }

    @ExceptionHandler(HttpRequestMethodNotSupportedException.class)
    public ResponseEntity<MBBResultEntity<Object>> handleHttpRequestMethodNotSupportedException(HttpRequestMethodNotSupportedException ex) {
        return mbbResponseHelper.methodNotFound();
    }

    @ExceptionHandler(TimeoutTransactionalException.class)
    public ResponseEntity<MBBResultEntity<Object>> handleTimeoutTransactionalException(TimeoutTransactionalException ex) {
        return mbbResponseHelper.exception("timeoutTransactional");
    }

    @ExceptionHandler(TimeoutNonTransactionalException.class)
    public ResponseEntity<MBBResultEntity<Object>> handleTimeoutNonTransactionalException(TimeoutNonTransactionalException ex) {
        return mbbResponseHelper.exception("timeoutNonTransactional");
    }

    /**
     * Catch-all for every Exception without a closer handler above. Throwables that are not
     * Exceptions, such as ForbiddenPathSysadminRoleThrowable, bypass it.
     */
    @ExceptionHandler(Exception.class)
    public ResponseEntity<MBBResultEntity<Object>> handleException(Exception ex) {
        return mbbResponseHelper.exception("default");
    }
}
