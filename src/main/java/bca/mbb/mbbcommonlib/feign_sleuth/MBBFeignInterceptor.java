/*
 * Reads the trace and span ids from the calling thread's slf4j MDC and copies them onto each
 * outgoing Feign request as B3-style headers, so the called service joins the same trace.
 */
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

    @Override
    public void apply(RequestTemplate template) {
        // A key missing from the MDC adds no header, so calls made outside a traced request go out
        // without trace headers.
        String traceId = MDC.get("traceId");
        if (traceId != null) {
            template.header("x-b3-traceId", traceId);
        }

        // The caller's current span is sent as the callee's parent span.
        String spanId = MDC.get("spanId");
        if (spanId != null) {
            template.header("x-b3-parentSpanId", spanId);
        }
    }
}
