/*
 * Raised when the sysadmin role check fails, and Spring answers it with HTTP 403. Because it
 * extends Throwable rather than Exception, the Exception handler never receives it.
 */
package bca.mbb.mbbcommonlib.authorization.bysysadminrole;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.FORBIDDEN, reason = "FORBIDDEN")
public class ForbiddenPathSysadminRoleThrowable extends Throwable {
    public ForbiddenPathSysadminRoleThrowable() {
        super("FORBIDDEN SYSADMINROLE");
    }
}
