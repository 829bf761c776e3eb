/*
 * Shared enums for scopes, user roles, sysadmin roles and status codes, plus two string constants.
 * apiInternalToken is a mutable static shared by the whole process.
 */
package bca.mbb.mbbcommonlib.constant;

public class MBBConstant {
    public enum ScopeEnum {
        CREATE,
        EXECUTE,
        AUTHORIZE
    }

    public enum RoleEnum {
        MAKER,
        APPROVER,
        RELEASER,
        CASHIER,
        MAKER_APPROVER,
        MAKER_RELEASER,
        MAKER_CASHIER,
        APPROVER_RELEASER,
        APPROVER_CASHIER,
        RELEASER_CASHIER,
        MAKER_APPROVER_RELEASER,
        MAKER_APPROVER_CASHIER,
        MAKER_RELEASER_CASHIER,
        APPROVER_RELEASER_CASHIER,
        MAKER_APPROVER_RELEASER_CASHIER
    }

    /**
     * The authorization aspect compares these by exact value, so each combined role such as
     * SUPERUSER_MAKER_RELEASER is its own distinct value.
     */
    public enum SysadminRoleEnum {
        SUPERUSER_MAKER,
        SUPERUSER_RELEASER,
        SUPERUSER_MAKER_RELEASER,
        SYSADMIN_MAKER,
        SYSADMIN_RELEASER,
        SYSADMIN_MAKER_RELEASER
    }

    public enum StatusCode {
        SUCCESS,
        FAILED,
        PENDING,
        IN_PROGRESS,
        TIMEOUT,
        IN_BATCH_IDS,
        WAITING_FOR_APPROVAL,
        EXPIRED,
        RELEASED,
        REJECTED,
        CANCELED,
        IN_VERIFICATION,
        VERIFICATION_FAILED,
        VERIFICATION_SUCCESS,
        PARTIALLY_SUCCESS
    }

    public static final String USER_DETAILS = "USER-DETAILS";
    /**
     * Null means no token has been fetched yet. The Feign token interceptor calls the token
     * service while it is null and then reads it for every outgoing request.
     */
    public static String apiInternalToken = null;
}
