/*
 * Gets an access token by client-credentials grant: the client id and secret, joined with a colon
 * and Base64-encoded, form the Basic header, and the returned access token is cached in the shared
 * static field the retryer checks.
 */
package bca.mbb.mbbcommonlib.api.token;

import bca.mbb.mbbcommonlib.constant.MBBConstant;
import bca.mbb.mbbcommonlib.exception.TimeoutException;
import bca.mbb.mbbcommonlib.helper.MBBResponseHelper;

import feign.FeignException;
import feign.RetryableException;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class InternalTokenService {
	
	@Autowired
	private InternalTokenApi internalTokenApi;

	private MBBResponseHelper responseHelper;

	@Value("${apiinternal.client-id:null}")
	private String apiInternalClientId;
	
	@Value("${apiinternal.client-secret:null}")
	private String apiInternalClientSecret;
	
	public InternalTokenResponse getToken() {
	
		String originalInput = apiInternalClientId+":"+apiInternalClientSecret;
		String encodeString = Base64.getEncoder().encodeToString(originalInput.getBytes());
        String auth = "Basic "+encodeString;
        
        Map<String, String> input = new HashMap<>();
        input.put("grant_type", "client_credentials");
        
        try {
        	InternalTokenResponse response = internalTokenApi.getToken(auth,input);
        	MBBConstant.apiInternalToken = response.getAccessToken();
        	return response;
        }catch(RetryableException e) {
			throw new TimeoutException(e);
		}catch(FeignException e) {
			throw e;
		}
	}
	
}
