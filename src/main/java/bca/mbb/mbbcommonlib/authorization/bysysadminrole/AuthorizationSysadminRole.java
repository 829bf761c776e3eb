/*
 * Guards controller endpoints by sysadmin role. It runs around each public method in the bca.mbb
 * packages on a bean named "*Controller" that carries AuthorizedSysadminRole. It reads the allowed
 * roles from the annotation and the caller's details from the inherited getUserLoginDetails. The
 * method runs only when the caller's role is in the allowed list, and
 * ForbiddenPathSysadminRoleThrowable is thrown otherwise.
 */
package bca.mbb.mbbcommonlib.authorization.bysysadminrole;

import bca.mbb.mbbcommonlib.authorization.AuthorizationAspect;
import bca.mbb.mbbcommonlib.constant.MBBConstant;
import bca.mbb.mbbcommonlib.user_detail.UserLoginDetails;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class AuthorizationSysadminRole extends AuthorizationAspect {

    /**
     * All three conditions must hold, so a method outside a bean whose name ends in Controller is
     * not intercepted even if it is annotated.
     */
    @Pointcut("bean(*Controller)" +
            "&& @annotation(bca.mbb.mbbcommonlib.authorization.bysysadminrole.AuthorizedSysadminRole)" +
            "&& execution(public * bca.mbb..*(..)) ")
    public void everyExecution() {

    }

    @Around("everyExecution()")
    public Object onAround(ProceedingJoinPoint pjp) throws Throwable {
        AuthorizedSysadminRole authorizedSysadminRole = getAuthorizedSysadminRole(pjp);
        UserLoginDetails userLoginDetails = getUserLoginDetails(pjp);

        // A missing login is denied before the role is read, which also avoids calling
        // getSysadminRole on null.
        if (userLoginDetails == null) {
            throw new ForbiddenPathSysadminRoleThrowable();
        }

        // The match is exact, with no role hierarchy. For example, allowed {SYSADMIN_MAKER,
        // SYSADMIN_RELEASER} with caller SYSADMIN_MAKER_RELEASER is not contained, so the call is
        // forbidden.
        if (isAuthorized(userLoginDetails.getSysadminRole(), authorizedSysadminRole.value())) {
            return pjp.proceed();
        } else {
            throw new ForbiddenPathSysadminRoleThrowable();
        }
    }

    private boolean isAuthorized(MBBConstant.SysadminRoleEnum sysadminRoleEnum, MBBConstant.SysadminRoleEnum[] authorizedSysadminRole) {
        // The check uses enum equality. An empty allowed array denies everyone, and a null caller
        // role matches only if null is listed.
        return Arrays.asList(authorizedSysadminRole).contains(sysadminRoleEnum);
    }

    private AuthorizedSysadminRole getAuthorizedSysadminRole(ProceedingJoinPoint pjp) {
        MethodSignature methodSignature = (MethodSignature) pjp.getSignature();

        Method method = methodSignature.getMethod();
        AuthorizedSysadminRole authorizedSysadminRole;
        try {
            authorizedSysadminRole = method.getAnnotation(AuthorizedSysadminRole.class);
        } catch (NullPointerException exc) {
            Class<?> declaringClass = method.getDeclaringClass();
            authorizedSysadminRole = declaringClass.getAnnotation(AuthorizedSysadminRole.class);
        }

        return authorizedSysadminRole;
    }

}
