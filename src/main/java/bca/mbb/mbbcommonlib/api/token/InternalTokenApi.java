/*
 * Declares the Feign call to the gateway's token endpoint. The caller passes the whole
 * Authorization value as auth, which is put into the header verbatim, and the JSON reply is read
 * into InternalTokenResponse.
 */
package bca.mbb.mbbcommonlib.api.token;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import java.util.Map;

/**
 * OAuth2 client-credentials token call; the map is sent as a form body by the FormEncoder.
 */
public interface InternalTokenApi {

	@RequestLine("POST /oauth/token")
	@Headers({"Content-Type: application/x-www-form-urlencoded", "Authorization: {auth}"})
	InternalTokenResponse getToken(@Param("auth") String auth, Map<String, ?> input);
}
