/*
 * Boots a sample service. It puts the library's LoggingInterceptor in front of every MVC request
 * so the logger learns each caller, and it builds one Feign client for the internal gateway. That
 * client gets the trace interceptor and the credential-filtering logger through MBBFeignBuilder.
 * It then gets a token interceptor, which sets the bearer header from the cached gateway token,
 * and a retryer that can fetch a token before letting Feign retry.
 */
package bca.mbb.example;

import bca.mbb.mbbcommonlib.api.token.InternalTokenRetryer;
import bca.mbb.mbbcommonlib.api.token.InternalTokenService;
import bca.mbb.mbbcommonlib.feign_sleuth.MBBFeignApiInternalTokenInterceptor;
import bca.mbb.mbbcommonlib.feign_sleuth.MBBFeignBuilder;
import bca.mbb.mbbcommonlib.feign_sleuth.MBBFeignInterceptor;
import bca.mbb.mbbcommonlib.feign_sleuth.MBBFeignLogger;
import bca.mbb.mbbcommonlib.logger.LoggingInterceptor;
import bca.mbb.mbbcommonlib.logger.MBBLogger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Example consumer service: takes the library in by scanning bca.mbb, as a service does.
 */
@SpringBootApplication(scanBasePackages = "bca.mbb")
public class ExampleApplication implements WebMvcConfigurer {

    /**
     * Resolves to ExampleLogger, the MBBLogger component on the scan path. The tests replace it
     * with a spy around that same bean.
     */
    @Autowired
    private MBBLogger mbbLogger;

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Each request passes through this interceptor, which hands the user from the USER_DETAILS
        // header to mbbLogger.setIdentifier.
        registry.addInterceptor(new LoggingInterceptor(mbbLogger));
    }

    /**
     * apiinternal.url has no default, so context start fails without it. InternalApiTest fills it
     * from its mock server.
     */
    @Bean
    public InternalApiClient internalApiClient(MBBFeignInterceptor mbbFeignInterceptor, MBBFeignLogger mbbFeignLogger,
            InternalTokenService internalTokenService, @Value("${apiinternal.url}") String apiInternalUrl) {
        // requestInterceptor adds to the builder's interceptors, while retryer replaces whatever
        // retryer the builder had set.
        return new MBBFeignBuilder(mbbFeignInterceptor, mbbFeignLogger).builder()
                .requestInterceptor(new MBBFeignApiInternalTokenInterceptor(internalTokenService))
                .retryer(new InternalTokenRetryer(internalTokenService))
                .target(InternalApiClient.class, apiInternalUrl);
    }
}
