/*
 * Turns JSON text into objects and objects into JSON with Jackson, returning a caller-given
 * default, null in the shorter overloads, instead of throwing. Each call builds its own
 * ObjectMapper, so no mapper state is shared between calls. Reads ignore unknown properties and
 * invalid subtypes, so extra or unrecognised fields in the input don't fail the read.
 */
package bca.mbb.mbbcommonlib.helper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class MBBMapperHelper {
    public static <T> T toObject(String data, Class<T> classes) {
        return toObject(data, classes, null);
    }

    public static <T> T toObject(String data, Class<T> classes, T defaultValue) {
        try {
            final ObjectMapper objectMapper = new ObjectMapper();

            // Without these, a JSON field absent from the target class would make readValue throw
            // and the default would be returned.
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,false);
            objectMapper.configure(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE, false);

            return objectMapper.readValue(data, classes);
        } catch (IOException | RuntimeException e) {
            return defaultValue;
        }
    }

    public static <T> T toObject(String data, TypeReference<T> classes) {
        return toObject(data, classes, null);
    }

    /**
     * Same as the Class form but with a TypeReference, which keeps generic types such as a list of
     * some element type.
     */
    public static <T> T toObject(String data, TypeReference<T> classes, T defaultValue) {
        try {
            final ObjectMapper objectMapper = new ObjectMapper();

            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,false);
            objectMapper.configure(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE, false);

            return objectMapper.readValue(data, classes);
        } catch (IOException | RuntimeException e) {
            return defaultValue;
        }
    }

    public static <T> String toString(T data) {
        return toString(data, null);
    }

    public static <T> String toString(T data, String defaultValue) {
        try {
            final ObjectMapper objectMapper = new ObjectMapper();
            return objectMapper.writeValueAsString(data);
        } catch (JsonProcessingException e) {
            return defaultValue;
        }
    }
}
