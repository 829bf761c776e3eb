/*
 * Feign hands every request and response line to log and asks shouldLogRequestHeader once per
 * header. This subclass answers both calls.
 */
package bca.mbb.mbbcommonlib.feign_sleuth;

import feign.Logger;

import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Writes Feign's request and response lines through slf4j at debug level, leaving out the
 * Authorization header so that no credential or token reaches the logs.
 */
@Component
public class MBBFeignLogger extends Logger {
    private static final org.slf4j.Logger log = LoggerFactory.getLogger(MBBFeignLogger.class);

    @Override
    protected void log(String configKey, String format, Object... args) {
        // The check skips String.format entirely when debug is off.
        if (log.isDebugEnabled()) {
            // methodTag turns configKey into an interface#method prefix, so each line names the
            // call it belongs to.
            log.debug("{}{}", methodTag(configKey), String.format(format, args));
        }
    }

    @Override
    protected boolean shouldLogRequestHeader(String header) {
        // The comparison ignores case, so authorization and AUTHORIZATION are dropped too, and
        // every other header is logged.
        return !"Authorization".equalsIgnoreCase(header);
    }
}
