package bca.mbb.mbbcommonlib.authorization;

import bca.mbb.mbbcommonlib.user_detail.UserLoginDetails;

import org.aspectj.lang.ProceedingJoinPoint;

public class AuthorizationAspect {

	/**
	 * Returns the first argument whose runtime class is exactly UserLoginDetails, so subclasses
	 * never match, or null when there is none.
	 */
	protected UserLoginDetails getUserLoginDetails(ProceedingJoinPoint pjp){
		UserLoginDetails userLoginDetails = null;
		Object[] args = pjp.getArgs();
		for (Object arg : args) {
			if (arg != null && arg.getClass() == UserLoginDetails.class) {
				userLoginDetails = (UserLoginDetails)arg;
				break;
			}
		}
		return  userLoginDetails;
	}
}
