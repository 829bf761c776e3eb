/*
 * Spring MVC interceptor that, before a handler runs, reads the user-details header as JSON and
 * gives the resulting user to the logger as its identifier. It never blocks a request, since
 * preHandle always returns true.
 */
package bca.mbb.mbbcommonlib.logger;

import bca.mbb.mbbcommonlib.constant.MBBConstant;
import bca.mbb.mbbcommonlib.helper.MBBMapperHelper;
import bca.mbb.mbbcommonlib.user_detail.UserLoginDetails;

import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerInterceptor;

public class LoggingInterceptor implements HandlerInterceptor {
    private final MBBLogger logger;

    public LoggingInterceptor(MBBLogger logger) {
        this.logger = logger;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // A missing or unreadable header yields a placeholder user with empty strings and empty
        // lists instead of an exception, so the request still goes on.
        UserLoginDetails userLoginDetails = MBBMapperHelper.toObject(request.getHeader(MBBConstant.USER_DETAILS), UserLoginDetails.class, UserLoginDetails.builder()
                .corpId("")
                .userId("")
                .corporateName("")
                .userFullName("")
                .menuGroups(Collections.emptyList())
                .scopes(Collections.emptyList())
                .build());

        logger.setIdentifier(userLoginDetails);

        return true;
    }

}
