package bca.mbb.mbbcommonlib.feign_sleuth;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.slf4j.MDC;
import org.springframework.stereotype.Component;

/**
 * Carries the current trace on outgoing calls, under the header names MBBSleuthFilter reads.
 */
@Component
public class MBBFeignInterceptor implements RequestInterceptor {

    /**
     * Feign applies interceptors again on each retry of the same template, so old values are
     * removed first.
     */
    @Override
    public void apply(RequestTemplate template) {
        template.removeHeader("x-b3-traceId");
        template.removeHeader("x-b3-parentSpanId");

        String traceId = MDC.get("traceId");
        if (traceId != null) {
            template.header("x-b3-traceId", traceId);
        }

        String spanId = MDC.get("spanId");
        if (spanId != null) {
            template.header("x-b3-parentSpanId", spanId);
        }
    }
}
