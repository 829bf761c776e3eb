/*
 * Builds a preconfigured Feign.Builder for callers to finish with a target. It uses Jackson for
 * request and response bodies, the given interceptor on every request, no retries, and full
 * logging through MBBFeignLogger.
 */
package bca.mbb.mbbcommonlib.feign_sleuth;

import feign.Feign;
import feign.Logger;
import feign.Retryer;
import feign.jackson.JacksonDecoder;
import feign.jackson.JacksonEncoder;

public class MBBFeignBuilder {
    private final MBBFeignInterceptor feignInterceptor;
    private final MBBFeignLogger mbbFeignLogger;

    public MBBFeignBuilder(
            MBBFeignInterceptor feignInterceptor,
            MBBFeignLogger mbbFeignLogger
    ) {
        this.feignInterceptor = feignInterceptor;
        this.mbbFeignLogger = mbbFeignLogger;
    }

    public Feign.Builder builder() {
        return Feign.builder()
                .encoder(new JacksonEncoder())
                .decoder(new JacksonDecoder())
                .requestInterceptor(feignInterceptor)
                .retryer(Retryer.NEVER_RETRY)
                .logLevel(Logger.Level.FULL)
                .logger(mbbFeignLogger);
    }
}
