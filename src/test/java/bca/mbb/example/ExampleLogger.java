/*
 * Implements MBBLogger by prefixing each message with an identifier held per thread.
 * LoggingInterceptor sets the identifier for each request. A thread that never had it set prints
 * "-" in the brackets.
 */
package bca.mbb.example;

import bca.mbb.mbbcommonlib.logger.MBBLogger;
import bca.mbb.mbbcommonlib.user_detail.UserLoginDetails;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * The service's own MBBLogger: each line starts with the corpId/userId of the current request.
 */
@Component
public class ExampleLogger implements MBBLogger {
    private static final Logger log = LoggerFactory.getLogger(ExampleLogger.class);
    /**
     * Nothing here clears the value. It changes only when the next setIdentifier call runs on the
     * same thread.
     */
    private final ThreadLocal<String> identifier = ThreadLocal.withInitial(() -> "-");

    @Override
    public void setIdentifier(UserLoginDetails userLoginDetails) {
        // For example, corpId C1 and userId ALICE give [C1/ALICE]. A null field is concatenated as
        // the text null.
        identifier.set(userLoginDetails.getCorpId() + "/" + userLoginDetails.getUserId());
    }

    @Override
    public void info(final String message) {
        log.info("[{}] {}", identifier.get(), message);
    }

    @Override
    public void error(final String message) {
        log.error("[{}] {}", identifier.get(), message);
    }

    @Override
    public void error(final String message, final Throwable e) {
        // The throwable comes after the two placeholders' arguments, so slf4j prints its stack
        // trace rather than using it as an argument.
        log.error("[{}] {}", identifier.get(), message, e);
    }

    @Override
    public boolean isDebugEnabled() {
        return log.isDebugEnabled();
    }

    @Override
    public void debug(final String message) {
        log.debug("[{}] {}", identifier.get(), message);
    }
}
