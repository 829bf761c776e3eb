/*
 * Builds a minimal context holding only MBBMessage, MBBResponseHelper and some message entries
 * from properties. It then checks that each helper method returns its configured code and texts
 * with its own HTTP status. It also checks the fallback for a key with no entry: the configured
 * default entry first, then a built-in one. Last, it serializes the envelope with a plain
 * ObjectMapper to pin the snake_case names and the omission of a null output_schema.
 */
package bca.mbb.mbbcommonlib.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bca.mbb.mbbcommonlib.message.MBBMessage;
import bca.mbb.mbbcommonlib.response_output.ErrorSchema;
import bca.mbb.mbbcommonlib.response_output.MBBResultEntity;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

class MBBResponseHelperTest {

    /**
     * Entries are bound from mbb.messages.<key>, where message-id holds the Indonesian text and
     * message-en the English one. validationError and failed are given only a code.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withUserConfiguration(MBBMessage.class, MBBResponseHelper.class)
            .withPropertyValues(
                    "mbb.messages.success.error-code=MBB-00-000",
                    "mbb.messages.success.message-id=Berhasil",
                    "mbb.messages.success.message-en=Success",
                    "mbb.messages.validationError.error-code=MBB-01-000",
                    "mbb.messages.failed.error-code=MBB-03-000");

    /**
     * Status, code and both texts are checked together, so a mismatch in any part of the envelope
     * fails.
     */
    private static void assertEnvelope(ResponseEntity<? extends MBBResultEntity<?>> response, HttpStatus status,
            String code, String indonesian, String english) {
        assertEquals(status, response.getStatusCode());
        ErrorSchema errorSchema = response.getBody().getErrorSchema();
        assertEquals(code, errorSchema.getErrorCode());
        assertEquals(indonesian, errorSchema.getErrorMessage().getIndonesian());
        assertEquals(english, errorSchema.getErrorMessage().getEnglish());
    }

    @Test
    void configuredKeyGivesItsCodeAndTextsWithTheMethodsStatus() {
        runner.run(context -> {
            MBBResponseHelper helper = context.getBean(MBBResponseHelper.class);
            ResponseEntity<MBBResultEntity<String>> success = helper.successWithData("data");
            assertEnvelope(success, HttpStatus.OK, "MBB-00-000", "Berhasil", "Success");
            // The payload sits beside the error schema and is read through getData.
            assertEquals("data", success.getBody().getData());
            assertEquals("MBB-01-000", helper.validationError().getBody().getErrorSchema().getErrorCode());
            // The status comes from the method, not from the entry, since the properties set only
            // the code.
            assertEquals(HttpStatus.BAD_REQUEST, helper.validationError().getStatusCode());
            assertEquals("MBB-03-000", helper.failed().getBody().getErrorSchema().getErrorCode());
            assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, helper.failed().getStatusCode());
        });
    }

    @Test
    void unknownKeyGivesTheDefaultEntryOrTheBuiltInOneWhenThereIsNone() {
        // withPropertyValues returns a new runner, so the default entry exists only for this run.
        runner.withPropertyValues("mbb.messages.default.error-code=MBB-99-998",
                "mbb.messages.default.message-id=Terjadi kesalahan",
                "mbb.messages.default.message-en=Something went wrong")
                .run(context -> assertEnvelope(context.getBean(MBBResponseHelper.class).exception("unknownKey"),
                        HttpStatus.INTERNAL_SERVER_ERROR, "MBB-99-998", "Terjadi kesalahan", "Something went wrong"));

        // The base runner has no timeout or default entry, so timeout falls back to the built-in
        // MBB-99-999 texts.
        runner.run(context -> assertEnvelope(context.getBean(MBBResponseHelper.class).timeout(),
                HttpStatus.INTERNAL_SERVER_ERROR, "MBB-99-999", "Sistem tidak tersedia", "System unavailable"));
    }

    @Test
    void serializedEnvelopeUsesSnakeCaseAndLeavesOutNullData() {
        runner.run(context -> {
            // A plain mapper rather than Spring's, so the snake_case names and the null handling
            // must come from the classes' own annotations.
            ObjectMapper mapper = new ObjectMapper();
            String json = mapper.writeValueAsString(context.getBean(MBBResponseHelper.class).successWithoutData().getBody());
            assertEquals("{\"error_schema\":{\"error_code\":\"MBB-00-000\",\"error_message\":"
                    + "{\"indonesian\":\"Berhasil\",\"english\":\"Success\"}}}", json);

            String withData = mapper.writeValueAsString(context.getBean(MBBResponseHelper.class).successWithData(7).getBody());
            // The data serializes under output_schema, after the error schema.
            assertTrue(withData.endsWith(",\"output_schema\":7}"));
            // Reading back into the raw type gives the 7 as an Integer, which is why it equals the
            // int 7 below.
            MBBResultEntity<?> read = mapper.readValue(withData, MBBResultEntity.class);
            assertEquals("MBB-00-000", read.getErrorSchema().getErrorCode());
            assertEquals(7, read.getData());
            // Checked on the JSON without data: a null payload leaves out the key entirely.
            assertFalse(json.contains("output_schema"));
        });
    }
}
