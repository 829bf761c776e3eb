/*
 * Around advice for public methods of beans whose names end in Controller under bca.mbb that carry
 * AuthorizedRole. It finds the caller's UserLoginDetails argument and proceeds only when the
 * user's role is one the annotation lists. Otherwise it throws ForbiddenPathRoleThrowable, and it
 * also throws that when no such argument is passed.
 */
package bca.mbb.mbbcommonlib.authorization.byrole;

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
public class AuthorizationRole extends AuthorizationAspect{

	@Pointcut("bean(*Controller)"+
			"&& @annotation(bca.mbb.mbbcommonlib.authorization.byrole.AuthorizedRole)"+
			"&& execution(public * bca.mbb..*(..)) ")
	public void everyExecution(){}

	@Around("everyExecution()")
	public Object onAround(ProceedingJoinPoint pjp) throws Throwable {

		AuthorizedRole authorizedRole = getAuthorizedRole(pjp);
		UserLoginDetails userLoginDetails = getUserLoginDetails(pjp);

		if (userLoginDetails==null) {
			throw new ForbiddenPathRoleThrowable();
		}

		if (isAuthorized(userLoginDetails.getRole(), authorizedRole.value())) {
			return pjp.proceed();
		}
		throw new ForbiddenPathRoleThrowable();
	}

	/**
	 * This is an any-of check by enum equality: with two roles listed, a user holding either one
	 * passes, and an empty list rejects every user.
	 */
	private boolean isAuthorized(MBBConstant.RoleEnum userRole, MBBConstant.RoleEnum[] authorizedRoles){
		return Arrays.asList(authorizedRoles).contains(userRole);
	}

	private AuthorizedRole getAuthorizedRole(ProceedingJoinPoint pjp){
		MethodSignature methodSignature = (MethodSignature)pjp.getSignature();
		Method method = methodSignature.getMethod();


		AuthorizedRole authorizedRole;
		try{
			authorizedRole = method.getAnnotation(AuthorizedRole.class);
		}catch (NullPointerException e){
			Class<?> declaringClass = method.getDeclaringClass();
			authorizedRole = declaringClass.getAnnotation(AuthorizedRole.class);
		}

		return authorizedRole;
	}

}
