package bca.mbb.mbbcommonlib.api.token;

import bca.mbb.mbbcommonlib.feign_sleuth.MBBFeignLogger;

import feign.Feign;
import feign.Logger;
import feign.Retryer;
import feign.form.FormEncoder;
import feign.jackson.JacksonDecoder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Component scan covers every package under bca.mbb, which is where the MBBFeignLogger injected
 * below must come from.
 */
@Configuration
@ComponentScan("bca.mbb.*")
public class InternalTokenConfig {

	@Value("${apiinternal.url:null}")
	private String apiInternalUrl;
	
	@Autowired
	private MBBFeignLogger logger;

	/**
	 * Requests go out form-encoded and replies are read as JSON. Only the request line, status and
	 * timing are logged, never the credentials or the token, and Feign never retries, so each call
	 * is sent exactly once.
	 */
	public static Feign.Builder feignBuilder(Logger logger) {
		return Feign.builder()
				.encoder(new FormEncoder())
				.decoder(new JacksonDecoder())
				.logger(logger)
				.retryer(Retryer.NEVER_RETRY)
				.logLevel(Logger.Level.BASIC);
	}

	@Bean
	public InternalTokenApi apiInternalTokenApiFeign() {
		// The URL comes from apiinternal.url. If that property is unset, Spring injects the
		// four-letter text "null".
		return feignBuilder(logger).target(InternalTokenApi.class, apiInternalUrl);	
	}
}
