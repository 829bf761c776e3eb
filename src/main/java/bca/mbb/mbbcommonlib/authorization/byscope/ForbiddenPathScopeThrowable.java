package bca.mbb.mbbcommonlib.authorization.byscope;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Extends Throwable, not Exception. Spring maps it to HTTP 403 with reason FORBIDDEN.
 */
@ResponseStatus(value= HttpStatus.FORBIDDEN, reason="FORBIDDEN")
public class ForbiddenPathScopeThrowable extends Throwable {

    public ForbiddenPathScopeThrowable() {
        super("FORBIDDEN SCOPE");
    }
}
