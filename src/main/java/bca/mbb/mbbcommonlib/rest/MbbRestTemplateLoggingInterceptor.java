/*
 * Logs outgoing REST client requests and their responses at debug level: method, path, headers and
 * body before execution, then status, headers and body after. When debug logging is off, the
 * request passes straight to execution and the response body is not read here.
 */
package bca.mbb.mbbcommonlib.rest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

public class MbbRestTemplateLoggingInterceptor implements ClientHttpRequestInterceptor {

    private static final Logger log = LoggerFactory.getLogger(MbbRestTemplateLoggingInterceptor.class);

    @Override
    public ClientHttpResponse intercept(final HttpRequest request, final byte[] reqBody, final ClientHttpRequestExecution execution)
            throws IOException {

        if (log.isDebugEnabled()) {

            // Only the method and path are logged, so the host and any query string are left out.
            log.debug("---> {} {} HTTP/1.1", request.getMethod().name(), request.getURI().getPath());
            log.debug("Request Header: {}", request.getHeaders());
            // The body bytes are always decoded as UTF-8, whatever charset the request headers
            // declare.
            log.debug("Request Body  : {}", new String(reqBody, StandardCharsets.UTF_8));
            log.debug("---> END HTTP ({}-byte body)", reqBody.length);
        }

        var response = execution.execute(request, reqBody);

        if (log.isDebugEnabled()) {
            final InputStreamReader isr =
                    new InputStreamReader(response.getBody(), StandardCharsets.UTF_8);

            final String body = new BufferedReader(isr)
                    .lines()
                    .collect(Collectors.joining("\n"));

            log.debug("<--- HTTP/1.1 {} ", response.getStatusCode());
            log.debug("Response Header: {}", response.getHeaders());
            log.debug("Response Body  : {}", body);
            // The size is measured on the rejoined text rather than the raw stream, so a 4-byte
            // body "a\r\nb" is split into lines a and b, rejoined with \n and reported as 3 bytes.
            log.debug("<--- END HTTP ({}-byte body)", body.getBytes(StandardCharsets.UTF_8).length);
        }

        return response;

    }

}
