/*
 * Logging contract used by the interceptor: an identifier is set from the logged-in user, then
 * info, error and debug messages are written.
 */
package bca.mbb.mbbcommonlib.logger;

import bca.mbb.mbbcommonlib.user_detail.UserLoginDetails;

public interface MBBLogger {
    public void setIdentifier(UserLoginDetails userLoginDetails);

    public void info(final String message);
    public void error(final String message);
    public void error(final String message, final Throwable e);

    public boolean isDebugEnabled();
    public void debug(final String message);
}
