/*
 * Wraps a response payload and an error schema for JSON output, leaving out null fields, and turns
 * them into a Spring ResponseEntity with a chosen status.
 */
package bca.mbb.mbbcommonlib.response_output;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MBBResultEntity<T> {

    /**
     * The setter is private, so outside code sets the error schema only through the constructors
     * or builder; it carries the JSON name error_schema.
     */
    @Setter(value = AccessLevel.PRIVATE, onMethod=@__(@JsonProperty("error_schema")))
    private ErrorSchema errorSchema;

    @Setter(onMethod=@__(@JsonProperty("output_schema")))
    private T data;

    public MBBResultEntity(T data, ErrorSchema errorSchema) {
        this.errorSchema = errorSchema;
        this.data = data;
    }

    /**
     * Sets nothing on this object; it builds a fresh instance holding the same two fields and
     * wraps it with the given status.
     */
    public ResponseEntity<MBBResultEntity<T>> setHttpStatus(HttpStatus httpStatus) {
        return new ResponseEntity<>(this.getResult(), httpStatus);
    }

    private MBBResultEntity<T> getResult() {
        return MBBResultEntity.<T>builder()
                .data(data)
                .errorSchema(errorSchema)
                .build();
    }
}
