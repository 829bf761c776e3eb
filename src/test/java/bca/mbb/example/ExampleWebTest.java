/*
 * Drives the example service through MockMvc to check, end to end, the library's guard aspects,
 * its logging interceptor, its trace filter and its exception handler. MBBLogger is a spy around
 * the real ExampleLogger, so calls to it can be verified while output is unchanged. An admitted
 * call must give 200, code MBB-00-000 and the upper-cased userId as output. A refused call must
 * give 500, MBB-99-998, no output and no info log, which shows the controller body never ran. The
 * handler is also tried on a private controller in a standalone set-up.
 */
package bca.mbb.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import bca.mbb.mbbcommonlib.constant.MBBConstant;
import bca.mbb.mbbcommonlib.exception.CustomExceptionHandler;
import bca.mbb.mbbcommonlib.exception.TimeoutNonTransactionalException;
import bca.mbb.mbbcommonlib.exception.TimeoutTransactionalException;
import bca.mbb.mbbcommonlib.feign_sleuth.MBBSleuthFilter;
import bca.mbb.mbbcommonlib.logger.MBBLogger;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@SpringBootTest(classes = ExampleApplication.class)
@AutoConfigureMockMvc
class ExampleWebTest {

    @Autowired
    private MockMvc mockMvc;

    /**
     * Verifications count every call on the spy since the last clearInvocations.
     */
    @SpyBean
    private MBBLogger mbbLogger;

    @Autowired
    private CustomExceptionHandler customExceptionHandler;

    @Autowired
    private MBBSleuthFilter mbbSleuthFilter;

    private ResultActions call(String path, String userDetails) throws Exception {
        // The raw JSON goes in as the USER_DETAILS header, and the library converts it into
        // UserLoginDetails before the method is called.
        return mockMvc.perform(get(path).header(MBBConstant.USER_DETAILS, userDetails));
    }

    private void assertAdmitted(String path, String userDetails) throws Exception {
        call(path, userDetails).andExpect(status().isOk())
                .andExpect(jsonPath("$.error_schema.error_code").value("MBB-00-000"))
                .andExpect(jsonPath("$.output_schema").value("ALICE"));
    }

    private void assertRefused(String path, String userDetails) throws Exception {
        // Clearing comes first because an admitted call usually runs just before and logs
        // authorized. Without the clear, never() would fail on that earlier call.
        clearInvocations(mbbLogger);
        call(path, userDetails).andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.error_schema.error_code").value("MBB-99-998"))
                .andExpect(jsonPath("$.output_schema").doesNotExist());
        // No info call means the aspect stopped the request before answer could log.
        verify(mbbLogger, never()).info(any());
    }

    @Test
    void roleAspectAdmitsAnyListedRoleAndRefusesAnother() throws Exception {
        // MAKER_APPROVER is only the second listed role, which shows that any one of them admits.
        assertAdmitted("/example/role", "{\"corpId\":\"c1\",\"userId\":\"alice\",\"role\":\"MAKER_APPROVER\"}");
        assertRefused("/example/role", "{\"corpId\":\"c1\",\"userId\":\"alice\",\"role\":\"APPROVER\"}");
    }

    @Test
    void scopeAspectNeedsEveryListedScope() throws Exception {
        // The scopes arrive in a different order and with an extra EXECUTE, yet they pass because
        // both listed scopes are present.
        assertAdmitted("/example/scope", "{\"corpId\":\"c1\",\"userId\":\"alice\",\"scopes\":[\"AUTHORIZE\",\"EXECUTE\",\"CREATE\"]}");
        assertRefused("/example/scope", "{\"corpId\":\"c1\",\"userId\":\"alice\",\"scopes\":[\"CREATE\"]}");
    }

    @Test
    void sysadminAspectNeedsTheExactRole() throws Exception {
        assertAdmitted("/example/sysadmin", "{\"corpId\":\"c1\",\"userId\":\"alice\",\"sysadminRole\":\"SYSADMIN_MAKER\"}");
        // The sysadmin role shares the required prefix but is refused, so the match is exact.
        assertRefused("/example/sysadmin", "{\"corpId\":\"c1\",\"userId\":\"alice\",\"sysadminRole\":\"SYSADMIN_MAKER_RELEASER\"}");
    }

    @Test
    void malformedUserDetailsBecomesTheEmptyUserAndIsRefused() throws Exception {
        // A header that cannot be parsed does not give a 400. It becomes an empty user with no
        // scopes, which the scope aspect refuses like any other.
        assertRefused("/example/scope", "{not json");
    }

    @Test
    void loggingInterceptorHandsTheHeadersUserToTheLogger() throws Exception {
        call("/example/role", "{\"corpId\":\"c1\",\"userId\":\"alice\",\"role\":\"MAKER\"}");
        // Values are upper-cased on the way in: c1 and alice reach the logger as C1 and ALICE.
        verify(mbbLogger).setIdentifier(argThat(user -> "C1".equals(user.getCorpId()) && "ALICE".equals(user.getUserId())));

        // A missing userId still passes the role check, and the user reaches the logger with a
        // null id.
        call("/example/role", "{\"corpId\":\"c1\",\"role\":\"MAKER\"}").andExpect(status().isOk());
        // verify counts every call so far. This matcher fits only the second call, so exactly one
        // match is expected.
        verify(mbbLogger).setIdentifier(argThat(user -> "C1".equals(user.getCorpId()) && user.getUserId() == null));
    }

    @Test
    void sleuthFilterPutsTheTraceHeadersIntoTheMdc() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // The header name is given in mixed case. Servlet header lookup ignores case, so the
        // filter still finds it.
        request.addHeader("X-B3-TraceId", "0123456789abcdef");
        request.addHeader("x-b3-parentSpanId", "00000000000000aa");
        Map<String, String> seen = new HashMap<>();
        // The MDC is copied inside the chain, while the filter's entries are in place.
        mbbSleuthFilter.doFilter(request, new MockHttpServletResponse(), (req, res) -> seen.putAll(MDC.getCopyOfContextMap()));
        // Removes whatever the filter left on this thread, so later tests start without trace
        // entries.
        MDC.clear();

        assertEquals("0123456789abcdef", seen.get("traceId"));
        assertEquals("00000000000000aa", seen.get("parentSpanId"));
        // No span id header is sent, so the filter supplies a new one. Only its length of 16 is
        // checked because its value varies.
        assertEquals(16, seen.get("spanId").length());
    }

    /** Not a component: registered only in the standalone set-up below, never scanned into the example. */
    @RequestMapping
    static class ThrowingController {
        @GetMapping("/param")
        public String param(@RequestParam String value) {
            return value;
        }

        @GetMapping("/transactional")
        public void transactional() {
            throw new TimeoutTransactionalException("core banking timed out");
        }

        @GetMapping("/nontransactional")
        public void nonTransactional() {
            throw new TimeoutNonTransactionalException("inquiry timed out");
        }

        @GetMapping("/other")
        public void other() {
            throw new IllegalStateException("unexpected");
        }
    }

    @Test
    void exceptionHandlerAnswersEachFailureWithItsConfiguredEnvelope() throws Exception {
        // The standalone set-up holds only this controller plus the scanned handler, so the
        // handler is tested apart from the example's routes.
        MockMvc standalone = MockMvcBuilders.standaloneSetup(new ThrowingController())
                .setControllerAdvice(customExceptionHandler).build();

        // A POST to a GET-only mapping is refused as an unsupported method and mapped to
        // MBB-01-002.
        standalone.perform(post("/param").param("value", "x")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.error_schema.error_code").value("MBB-01-002"));
        // A missing required value parameter gives a separate code, MBB-01-001.
        standalone.perform(get("/param")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.error_schema.error_code").value("MBB-01-001"));
        // The transactional timeout has its own code, kept apart from the non-transactional
        // MBB-02-002 below.
        standalone.perform(get("/transactional")).andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.error_schema.error_code").value("MBB-02-001"));
        // The handler also fills the English text from its configured entry.
        standalone.perform(get("/nontransactional")).andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.error_schema.error_code").value("MBB-02-002"))
                .andExpect(jsonPath("$.error_schema.error_message.english").value("Request timed out"));
        // Any exception without its own mapping falls back to the default MBB-99-998 entry.
        standalone.perform(get("/other")).andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.error_schema.error_code").value("MBB-99-998"));
    }
}
