package bca.mbb.mbbcommonlib.authorization.byscope;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Extends Throwable, not Exception, and is marked 403 FORBIDDEN. Thrown from the aspect, it reaches
 * the exception handler wrapped in an undeclared-throwable exception, and the catch-all answers 500.
 */
@ResponseStatus(value= HttpStatus.FORBIDDEN, reason="FORBIDDEN")
public class ForbiddenPathScopeThrowable extends Throwable {

    public ForbiddenPathScopeThrowable() {
        super("FORBIDDEN SCOPE");
    }
}
