/*
 * Exercises the token service, the gateway Feign client with its retryer, the shared Feign builder
 * and the RestTemplate logging interceptor. All of them run against one MockWebServer shared by
 * every test. The server's port is fed into apiinternal.url before the context starts, so the
 * client bean targets it. Each test enqueues replies in the order the code will consume them, then
 * reads the recorded requests back in that same order, so one extra or missing request shifts
 * every later check. The cached token in MBBConstant.apiInternalToken is static, so it is reset
 * before each test.
 */
package bca.mbb.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bca.mbb.mbbcommonlib.api.token.InternalTokenRetryer;
import bca.mbb.mbbcommonlib.api.token.InternalTokenService;
import bca.mbb.mbbcommonlib.constant.MBBConstant;
import bca.mbb.mbbcommonlib.exception.TimeoutException;
import bca.mbb.mbbcommonlib.feign_sleuth.MBBFeignApiInternalTokenInterceptor;
import bca.mbb.mbbcommonlib.feign_sleuth.MBBFeignBuilder;
import bca.mbb.mbbcommonlib.feign_sleuth.MBBFeignInterceptor;
import bca.mbb.mbbcommonlib.feign_sleuth.MBBFeignLogger;
import bca.mbb.mbbcommonlib.rest.MbbRestTemplateLoggingInterceptor;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import feign.FeignException;
import feign.Headers;
import feign.Request;
import feign.RequestLine;
import feign.RequestTemplate;
import feign.RetryableException;
import feign.Retryer;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.client.BufferingClientHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.web.client.RestTemplate;

@SpringBootTest(classes = ExampleApplication.class, webEnvironment = SpringBootTest.WebEnvironment.NONE)
class InternalApiTest {

    /**
     * Static so that its port is known before the Spring context reads the property. MockWebServer
     * starts on the first getPort call.
     */
    private static final MockWebServer server = new MockWebServer();

    @DynamicPropertySource
    static void gateway(DynamicPropertyRegistry registry) {
        // The supplier runs when the property is resolved, which happens during context start.
        registry.add("apiinternal.url", () -> "http://localhost:" + server.getPort());
    }

    @Autowired
    private InternalTokenService internalTokenService;

    @Autowired
    private InternalApiClient internalApiClient;

    @Autowired
    private MBBFeignInterceptor mbbFeignInterceptor;

    @Autowired
    private MBBFeignLogger mbbFeignLogger;

    /**
     * A minimal API that tests only the builder's JSON encoding and decoding and its trace
     * headers.
     */
    interface EchoApi {
        @RequestLine("POST /echo")
        @Headers("Content-Type: application/json")
        Map<String, Object> echo(Map<String, Object> body);
    }

    @BeforeEach
    void resetToken() {
        // The static cache outlives each test in the same JVM. Clearing it forces the client to
        // fetch a fresh token.
        MBBConstant.apiInternalToken = null;
    }

    @AfterAll
    static void stop() throws Exception {
        // Shut down only once, after every test, because the server is shared.
        server.shutdown();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private static RecordedRequest next() throws InterruptedException {
        // Waits at most five seconds and returns null if nothing arrived, so a missing request
        // fails an assertion instead of hanging.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    @Test
    void getTokenSendsBasicCredentialsAsFormAndCachesTheAccessToken() throws Exception {
        // The token_type and expires_in keys have no field in InternalTokenResponse and must be
        // ignored when the reply is read.
        server.enqueue(json("{\"access_token\":\"tok-1\",\"token_type\":\"bearer\",\"expires_in\":60}"));

        assertEquals("tok-1", internalTokenService.getToken().getAccessToken());

        RecordedRequest request = next();
        assertEquals("POST /oauth/token HTTP/1.1", request.getRequestLine());
        // The expected value is Basic followed by the base64 of clientId:secret joined by a colon,
        // as HTTP Basic requires.
        String credentials = Base64.getEncoder().encodeToString("example-client:example-secret".getBytes(StandardCharsets.UTF_8));
        assertEquals("Basic " + credentials, request.getHeader("Authorization"));
        assertTrue(request.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        // The body holds exactly one form pair, so the service sends no parameters beyond the
        // grant type.
        assertEquals("grant_type=client_credentials", request.getBody().readUtf8());
        // A successful fetch also stores the token in the static cache that the token interceptor
        // reads.
        assertEquals("tok-1", MBBConstant.apiInternalToken);
    }

    @Test
    void getTokenTurnsDroppedConnectionIntoTimeoutAndRejectionIntoFeignExceptionKeepingTheCache() throws Exception {
        // Seeds the cache so the test can show that failed fetches leave it alone.
        MBBConstant.apiInternalToken = "old";

        // A connection dropped after the request makes Feign raise RetryableException, and the
        // service wraps that in TimeoutException.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        assertTrue(assertThrows(TimeoutException.class, internalTokenService::getToken).getCause() instanceof RetryableException);
        // Consumes the recorded request so that the next call to next returns the 401 request.
        next();

        // An HTTP error reply is not wrapped. It surfaces as a FeignException carrying status 401.
        server.enqueue(json("{\"error\":\"invalid_client\"}").setResponseCode(401));
        assertEquals(401, assertThrows(FeignException.class, internalTokenService::getToken).status());
        next();

        assertEquals("old", MBBConstant.apiInternalToken);
    }

    @Test
    void clientAsksForATokenOnlyWhenNoneIsCachedLeavesExactlyOneBearerHeaderAndLogsNoCredential() throws Exception {
        // Replies are queued in the order they are consumed: the token, a 503 for the first
        // account call, the answer to its retry, and then the second call's answer.
        server.enqueue(json("{\"access_token\":\"tok-2\"}"));
        // Feign's default error decoder turns a reply with Retry-After into a RetryableException,
        // so this 503 reaches InternalTokenRetryer with no delay.
        server.enqueue(new MockResponse().setResponseCode(503).setHeader("Retry-After", "0"));
        server.enqueue(json("{\"balance\":10}"));
        server.enqueue(json("{\"balance\":20}"));
        ListAppender<ILoggingEvent> logs = new ListAppender<>();
        logs.start();
        // The cast to logback's Logger allows an in-memory appender on exactly the logger
        // MBBFeignLogger writes to.
        Logger feignLog = (Logger) LoggerFactory.getLogger(MBBFeignLogger.class);
        feignLog.addAppender(logs);

        try {
            assertEquals(Map.of("balance", 10), internalApiClient.account("1234567890"));
            assertEquals(Map.of("balance", 20), internalApiClient.account("1234567890"));
        } finally {
            // Detaching in finally keeps a failed call from leaving the appender on the shared
            // logger.
            feignLog.detachAppender(logs);
        }

        // Only one token fetch happens: the second account call reuses the cached token.
        assertEquals("/oauth/token", next().getPath());
        // Skips the first account request, the one answered with 503.
        next();
        RecordedRequest retried = next();
        assertEquals("GET /accounts/1234567890 HTTP/1.1", retried.getRequestLine());
        // values lists every Authorization header. A single element shows the retry did not stack
        // a second bearer header.
        assertEquals(List.of("Bearer tok-2"), retried.getHeaders().values("Authorization"));
        RecordedRequest cached = next();
        assertEquals("/accounts/1234567890", cached.getPath());
        assertEquals(List.of("Bearer tok-2"), cached.getHeaders().values("Authorization"));

        // Checks directly that the interceptor replaces a stale Authorization header instead of
        // adding a second one.
        RequestTemplate template = new RequestTemplate().header("Authorization", "Bearer stale");
        new MBBFeignApiInternalTokenInterceptor(internalTokenService).apply(template);
        assertEquals(List.of("Bearer tok-2"), List.copyOf(template.headers().get("Authorization")));

        String logged = logs.list.stream().map(ILoggingEvent::getFormattedMessage).collect(Collectors.joining("\n"));
        // Both paths in the log show debug logging was on, so the next check is not passing just
        // because nothing was logged.
        assertTrue(logged.contains("/oauth/token") && logged.contains("/accounts/1234567890"), logged);
        // Neither the bearer token nor the Basic credential may appear, showing the Authorization
        // header stayed out of the logs.
        assertFalse(logged.contains("tok-2") || logged.contains("Basic "), logged);
    }

    @Test
    void retryerFetchesAMissingTokenThenRetriesOnceAndRethrowsTheSecondFailure() throws Exception {
        server.enqueue(json("{\"access_token\":\"tok-3\"}"));
        // Built by hand rather than taken from a client, so its calls can be driven one at a time.
        InternalTokenRetryer retryer = new InternalTokenRetryer(internalTokenService);
        // A synthetic connection failure. Status -1 and the bare request only satisfy the
        // constructor.
        RetryableException failure = new RetryableException(-1, "refused", Request.HttpMethod.GET, null,
                Request.create(Request.HttpMethod.GET, "http://localhost/", Map.of(), null, StandardCharsets.UTF_8, null));

        // A first failure with no cached token fetches one and returns normally, which tells Feign
        // to retry.
        retryer.continueOrPropagate(failure);
        assertEquals("tok-3", MBBConstant.apiInternalToken);
        assertEquals("/oauth/token", next().getPath());

        // A second failure on the same retryer rethrows the very same exception. The 100 ms wait
        // below returning null shows it sent no token request.
        assertSame(failure, assertThrows(RetryableException.class, () -> retryer.continueOrPropagate(failure)));
        assertNull(server.takeRequest(100, TimeUnit.MILLISECONDS));

        // Feign clones the retryer for each request. Built with these arguments, the clone
        // rethrows on the very first failure.
        Retryer noRetry = new InternalTokenRetryer(0, 0L, 1, internalTokenService).clone();
        assertSame(failure, assertThrows(RetryableException.class, () -> noRetry.continueOrPropagate(failure)));
    }

    @Test
    void builderClientSendsAndReadsJsonAndCarriesTheTraceFromTheMdc() throws Exception {
        // The builder is used without the token interceptor or retryer, so only JSON coding, trace
        // headers and logging are under test.
        EchoApi api = new MBBFeignBuilder(mbbFeignInterceptor, mbbFeignLogger).builder()
                .target(EchoApi.class, "http://localhost:" + server.getPort());
        server.enqueue(json("{\"echo\":\"hello\"}"));
        // The ids are set on this thread's MDC, which MBBFeignInterceptor reads while the call is
        // being built.
        MDC.put("traceId", "0123456789abcdef");
        MDC.put("spanId", "00000000000000bb");
        try {
            assertEquals(Map.of("echo", "hello"), api.echo(Map.of("text", "hello")));
        } finally {
            // Clearing in finally keeps the ids from leaking into later tests on this thread.
            MDC.clear();
        }

        RecordedRequest request = next();
        // Whitespace is stripped so the check does not depend on how the encoder formats JSON.
        assertEquals("{\"text\":\"hello\"}", request.getBody().readUtf8().replaceAll("\\s", ""));
        assertEquals("0123456789abcdef", request.getHeader("x-b3-traceId"));
        // The span id set as spanId arrives as the callee's parent span header.
        assertEquals("00000000000000bb", request.getHeader("x-b3-parentSpanId"));
    }

    @Test
    void restTemplateLoggingInterceptorLeavesTheBodyToTheCaller() throws Exception {
        // Fails early unless debug is on for the interceptor, so the call below runs with its
        // logging active.
        assertTrue(LoggerFactory.getLogger(MbbRestTemplateLoggingInterceptor.class).isDebugEnabled());
        // The buffering factory lets the response body be read more than once, so logging it still
        // leaves the body for postForObject.
        RestTemplate restTemplate = new RestTemplate(new BufferingClientHttpRequestFactory(new SimpleClientHttpRequestFactory()));
        restTemplate.getInterceptors().add(new MbbRestTemplateLoggingInterceptor());
        server.enqueue(new MockResponse().setBody("account 1234567890"));

        // The caller still receives the whole body after the interceptor has run.
        assertEquals("account 1234567890", restTemplate.postForObject(server.url("/rest").uri(), "ping", String.class));
        // The request body also reaches the server unchanged.
        assertEquals("ping", next().getBody().readUtf8());
    }
}
