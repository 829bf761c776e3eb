/*
 * Servlet filter that copies B3 tracing headers from incoming requests into the SLF4J MDC, so log
 * lines written during the request carry trace ids. A traceId header also adds the id of a new
 * span from the Brave tracer. The entries are set before the rest of the chain runs and removed
 * afterwards, even if the chain throws.
 */
package bca.mbb.mbbcommonlib.feign_sleuth;

import brave.Tracer;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.MDC;
import org.springframework.stereotype.Component;

@Component
public class MBBSleuthFilter implements Filter {
    private final Tracer tracer;

    public MBBSleuthFilter(Tracer tracer) {
        this.tracer = tracer;
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse response, FilterChain filterChain)
            throws IOException, ServletException {
        // The cast assumes an HTTP request, and any other ServletRequest would fail with
        // ClassCastException.
        HttpServletRequest httpServletRequest = (HttpServletRequest) servletRequest;
        String traceId = httpServletRequest.getHeader("x-b3-traceId");

        if (traceId != null) {
            MDC.put("traceId", traceId);
            // A spanId is only added when a traceId header arrives. The new span is used only for
            // its id and is never started.
            MDC.put("spanId", tracer.nextSpan().context().spanIdString());
        }

        // This is checked apart from traceId, so a request can log a parentSpanId without a
        // traceId.
        String parentSpanId = httpServletRequest.getHeader("x-b3-parentSpanId");
        if (parentSpanId != null) {
            MDC.put("parentSpanId", parentSpanId);
        }

        try {
            filterChain.doFilter(servletRequest, response);
        } finally {
            // A pooled thread must not carry these ids into its next request.
            MDC.remove("traceId");
            MDC.remove("spanId");
            MDC.remove("parentSpanId");
        }
    }
}
