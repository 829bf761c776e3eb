/*
 * Feign retry policy: on each retryable failure it logs, refreshes the shared cached token through
 * the token service if that token is empty, then rethrows once past the attempt limit or sleeps
 * before Feign retries.
 */
package bca.mbb.mbbcommonlib.api.token;

import bca.mbb.mbbcommonlib.constant.MBBConstant;

import feign.RetryableException;
import feign.Retryer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InternalTokenRetryer implements Retryer {
	
	private static final Logger log = LoggerFactory.getLogger(InternalTokenRetryer.class);

	private int retryMaxAttempt = 1;
	private long retryInterval = 300L;
	private int attempt = 1;
	
	private final InternalTokenService internalTokenService;

	public InternalTokenRetryer(InternalTokenService internalTokenService) {
		this.internalTokenService = internalTokenService;
	}

	public InternalTokenRetryer(final int retryMaxAttempt, final long retryInterval, final int attempt,
			final InternalTokenService internalTokenService) {
		this.retryMaxAttempt = retryMaxAttempt;
		this.retryInterval = retryInterval;
		this.attempt = attempt;
		this.internalTokenService = internalTokenService;
	}

	@Override
	public void continueOrPropagate(RetryableException e) {
		
		log.info("Feign retry attempt {} due to {}", attempt, e.getMessage());
		
		// fetch a fresh token before retrying when none is cached
		if(MBBConstant.apiInternalToken==null) {
			internalTokenService.getToken();
		}
		
		// The check compares before it increments. With the defaults (limit 1, attempt 1), the
		// first failure sees 1 > 1 as false and retries after 300 ms; the second sees 2 > 1 and
		// rethrows, so there is one retry in all.
		if (attempt++ > retryMaxAttempt) {
			throw e;
		}

		try {
			Thread.sleep(retryInterval);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public Retryer clone() {
		// The copy starts from the values this retryer was built with.
		return new InternalTokenRetryer(retryMaxAttempt, retryInterval, attempt, internalTokenService);
	}

}
