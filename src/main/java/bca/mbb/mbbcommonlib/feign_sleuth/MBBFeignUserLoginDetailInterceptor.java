/*
 * Feign request interceptor whose apply leaves every request template unchanged, so registering it
 * adds no headers.
 */
package bca.mbb.mbbcommonlib.feign_sleuth;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MBBFeignUserLoginDetailInterceptor implements RequestInterceptor {
    private static final Logger log = LoggerFactory.getLogger(MBBFeignUserLoginDetailInterceptor.class);

    @Override
    public void apply(RequestTemplate template) {
    }
}
