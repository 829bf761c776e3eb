/*
 * Declares the gateway account lookup, with the account number substituted into the path.
 */
package bca.mbb.example;

import feign.Param;
import feign.RequestLine;

import java.util.Map;

/**
 * An API behind the internal gateway, called with the gateway's bearer token.
 */
public interface InternalApiClient {

    @RequestLine("GET /accounts/{account}")
    Map<String, Object> account(@Param("account") String account);
}
