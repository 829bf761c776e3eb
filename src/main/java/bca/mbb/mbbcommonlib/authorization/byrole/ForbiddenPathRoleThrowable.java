package bca.mbb.mbbcommonlib.authorization.byrole;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Extends Throwable, not Exception. Spring maps it to HTTP 403 with reason FORBIDDEN.
 */
@ResponseStatus(value= HttpStatus.FORBIDDEN, reason="FORBIDDEN")
public class ForbiddenPathRoleThrowable extends Throwable {

    public ForbiddenPathRoleThrowable() {
        super("FORBIDDEN ROLE");
    }
}
