/*
 * Works like the role check, but for AuthorizedScope: the call proceeds only when the user's scope
 * list holds every scope the annotation lists. ForbiddenPathScopeThrowable is thrown otherwise, or
 * when no UserLoginDetails argument is passed.
 */
package bca.mbb.mbbcommonlib.authorization.byscope;

import bca.mbb.mbbcommonlib.authorization.AuthorizationAspect;
import bca.mbb.mbbcommonlib.constant.MBBConstant;
import bca.mbb.mbbcommonlib.user_detail.UserLoginDetails;

import java.lang.reflect.Method;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class AuthorizationScope extends AuthorizationAspect {

	@Pointcut("bean(*Controller)"+
			"&& @annotation(bca.mbb.mbbcommonlib.authorization.byscope.AuthorizedScope)"+
			"&& execution(public * bca.mbb..*(..)) ")
	public void everyExecution(){}

	@Around("everyExecution()")
	public Object onAround(ProceedingJoinPoint pjp) throws Throwable {

		AuthorizedScope authorizedScope = getAuthorizedScope(pjp);
		UserLoginDetails userLoginDetails = getUserLoginDetails(pjp);

		if (userLoginDetails==null) {
			throw new ForbiddenPathScopeThrowable();
		}

		if (isAuthorized(userLoginDetails.getScopes(), authorizedScope.value())) {
			return pjp.proceed();
		}
		throw new ForbiddenPathScopeThrowable();
	}

	/**
	 * This is an all-of check that counts the required scopes found in the user's list, breaking
	 * at the first match so each required entry counts once. Required {X, Y} with user [Y] gives 1
	 * of 2 and fails; an empty requirement gives 0 == 0 and passes; a duplicated requirement {X,
	 * X} passes with user [X].
	 */
	private boolean isAuthorized(List<MBBConstant.ScopeEnum> scopeEnums, MBBConstant.ScopeEnum[] authorizedScope){

		int count = 0;
		for (MBBConstant.ScopeEnum scopeEnum : authorizedScope){
			// A null user scope list throws NullPointerException here once any scope is required.
			for (MBBConstant.ScopeEnum userScope : scopeEnums){
				if (scopeEnum.equals(userScope)) {
					count++;
					break;
				}
			}
		}
		return count == authorizedScope.length;
	}

	private AuthorizedScope getAuthorizedScope(ProceedingJoinPoint pjp){
		MethodSignature methodSignature = (MethodSignature)pjp.getSignature();
		Method method = methodSignature.getMethod();


		AuthorizedScope authorizedScope;
		try{
			authorizedScope = method.getAnnotation(AuthorizedScope.class);
		}catch (NullPointerException e){
			Class<?> declaringClass = method.getDeclaringClass();
			authorizedScope = declaringClass.getAnnotation(AuthorizedScope.class);
		}
		return authorizedScope;
	}

}
