/*
 * Feign interceptor that adds a bearer Authorization header to each outgoing request. It uses the
 * token cached in MBBConstant.apiInternalToken and fetches it through InternalTokenService first
 * when the cache is empty.
 */
package bca.mbb.mbbcommonlib.feign_sleuth;

import bca.mbb.mbbcommonlib.api.token.InternalTokenService;
import bca.mbb.mbbcommonlib.constant.MBBConstant;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MBBFeignApiInternalTokenInterceptor implements RequestInterceptor {
    private static final Logger log = LoggerFactory.getLogger(MBBFeignApiInternalTokenInterceptor.class);
    private final InternalTokenService tokenService;

    public MBBFeignApiInternalTokenInterceptor(InternalTokenService tokenService) {
        this.tokenService = tokenService;
    }

    @Override
    public void apply(RequestTemplate template) {
        // The token is requested only while the shared static is null; getToken caches it there.
        if (MBBConstant.apiInternalToken == null) {
            tokenService.getToken();
            log.debug("Token generated");
        }

        // Feign's header with an empty value list removes the header, so the next line replaces
        // any earlier Authorization value instead of adding a second one.
        template.header("Authorization", new ArrayList<>());
        template.header("Authorization", "Bearer " + MBBConstant.apiInternalToken);
    }
}
