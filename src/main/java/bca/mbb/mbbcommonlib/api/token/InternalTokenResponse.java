/*
 * Carries the token read from the access_token key of the token endpoint's JSON reply.
 */
package bca.mbb.mbbcommonlib.api.token;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class InternalTokenResponse {

	@JsonProperty("access_token")
	private String accessToken;
}
