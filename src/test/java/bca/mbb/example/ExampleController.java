/*
 * Exposes sample endpoints. Three are guarded by the library's role, scope and sysadmin-role
 * annotations and answer with the caller's userId. One forwards an account lookup through the
 * internal Feign client. The user is bound from the USER_DETAILS header JSON, and every success
 * goes through MBBResponseHelper so the body has the library's envelope. Failures reaching the
 * gateway become TimeoutNonTransactionalException, which the library's handler renders as code
 * MBB-02-002.
 */
package bca.mbb.example;

import bca.mbb.mbbcommonlib.authorization.byrole.AuthorizedRole;
import bca.mbb.mbbcommonlib.authorization.byscope.AuthorizedScope;
import bca.mbb.mbbcommonlib.authorization.bysysadminrole.AuthorizedSysadminRole;
import bca.mbb.mbbcommonlib.constant.MBBConstant;
import bca.mbb.mbbcommonlib.exception.TimeoutException;
import bca.mbb.mbbcommonlib.exception.TimeoutNonTransactionalException;
import bca.mbb.mbbcommonlib.helper.MBBResponseHelper;
import bca.mbb.mbbcommonlib.logger.MBBLogger;
import bca.mbb.mbbcommonlib.response_output.MBBResultEntity;
import bca.mbb.mbbcommonlib.user_detail.UserLoginDetails;

import feign.RetryableException;

import java.util.Map;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/example")
public class ExampleController {
    private final MBBResponseHelper responseHelper;
    private final MBBLogger logger;
    private final InternalApiClient internalApiClient;

    public ExampleController(MBBResponseHelper responseHelper, MBBLogger logger, InternalApiClient internalApiClient) {
        this.responseHelper = responseHelper;
        this.logger = logger;
        this.internalApiClient = internalApiClient;
    }

    /**
     * Any one listed role is enough: MAKER_APPROVER passes, APPROVER is refused. Header JSON that
     * cannot be parsed gives an empty user, which every guard refuses.
     */
    @GetMapping("/role")
    @AuthorizedRole({MBBConstant.RoleEnum.MAKER, MBBConstant.RoleEnum.MAKER_APPROVER})
    public ResponseEntity<MBBResultEntity<String>> role(@RequestHeader(MBBConstant.USER_DETAILS) UserLoginDetails user) {
        return answer(user);
    }

    /**
     * Every listed scope must be present, in any order and with extras allowed: CREATE alone is
     * refused.
     */
    @GetMapping("/scope")
    @AuthorizedScope({MBBConstant.ScopeEnum.CREATE, MBBConstant.ScopeEnum.AUTHORIZE})
    public ResponseEntity<MBBResultEntity<String>> scope(@RequestHeader(MBBConstant.USER_DETAILS) UserLoginDetails user) {
        return answer(user);
    }

    /**
     * The role must match exactly: SYSADMIN_MAKER_RELEASER is refused even though it starts with
     * the listed name.
     */
    @GetMapping("/sysadmin")
    @AuthorizedSysadminRole({MBBConstant.SysadminRoleEnum.SYSADMIN_MAKER})
    public ResponseEntity<MBBResultEntity<String>> sysadmin(@RequestHeader(MBBConstant.USER_DETAILS) UserLoginDetails user) {
        return answer(user);
    }

    @GetMapping("/internal")
    public ResponseEntity<MBBResultEntity<Map<String, Object>>> internal(@RequestParam String account) {
        try {
            // The Feign client adds the bearer token itself. This method only wraps the returned
            // map as output_schema.
            return responseHelper.successWithData(internalApiClient.account(account));
        } catch (RetryableException | TimeoutException e) {
            // Two failures get here. RetryableException is what Feign throws once the retryer
            // stops retrying, and TimeoutException comes from a token fetch that could not
            // connect. Both map to the non-transactional timeout envelope.
            throw new TimeoutNonTransactionalException("internal API unavailable", e);
        }
    }

    /**
     * Runs only after a guard aspect has admitted the call. The web test relies on this, checking
     * that a refused call logs no info line.
     */
    private ResponseEntity<MBBResultEntity<String>> answer(UserLoginDetails user) {
        logger.info("authorized");
        // userId arrives already upper-cased from the header, so c1/alice shows here as C1/ALICE.
        return responseHelper.successWithData(user.getUserId());
    }
}
