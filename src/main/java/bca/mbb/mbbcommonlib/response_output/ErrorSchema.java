/*
 * Models the error block of every response envelope: one code plus the message in Indonesian and
 * English, serialized under the snake_case keys error_code and error_message.
 */
package bca.mbb.mbbcommonlib.response_output;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder
public class ErrorSchema {

    @JsonProperty("error_code")
    private String errorCode;

    @JsonProperty("error_message")
    private ErrorMessage errorMessage;

    @NoArgsConstructor
    @AllArgsConstructor
    @Data
    @Builder
    public static class ErrorMessage {
        /**
         * These names carry no JsonProperty, so they appear in the JSON exactly as indonesian and
         * english.
         */
        private String indonesian;
        private String english;
    }
}
