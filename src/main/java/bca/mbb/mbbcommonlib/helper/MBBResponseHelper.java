/*
 * Builds HTTP responses that wrap a payload and an error schema holding an error code plus
 * Indonesian and English texts. Most overloads pass a message key that MBBMessage resolves to the
 * code and texts, while the three-string overloads take them directly and skip the lookup. Every
 * path ends in the private response method, which wraps data and schema in MBBResultEntity and
 * sets the HTTP status. Success paths use 200 OK, failed, timeout, maintenance and exception use
 * 500, and validation, missing-parameter and method-not-found use 400.
 */
package bca.mbb.mbbcommonlib.helper;

import bca.mbb.mbbcommonlib.message.MBBMessage;
import bca.mbb.mbbcommonlib.message.MBBMessageItem;
import bca.mbb.mbbcommonlib.response_output.ErrorSchema;
import bca.mbb.mbbcommonlib.response_output.MBBResultEntity;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
public class MBBResponseHelper {
    private final MBBMessage mbbMessage;

    public MBBResponseHelper(MBBMessage mbbMessage) {
        this.mbbMessage = mbbMessage;
    }

    public <T> ResponseEntity<MBBResultEntity<T>> successWithoutData() {
        return successWithoutData("success");
    }

    /**
     * The message is a key into the configured messages, not the text shown; an unknown key falls
     * back to the default entry.
     */
    public <T> ResponseEntity<MBBResultEntity<T>> successWithoutData(String message) {
        return successWithData(null, message);
    }

    /**
     * The caller supplies the code and both texts directly, so no message lookup happens and the
     * status stays 200.
     */
    public <T> ResponseEntity<MBBResultEntity<T>> successWithoutData(String errorCode, String errorMessageIndonesian, String errorMessageEnglish) {
        return successWithData(null, errorCode, errorMessageIndonesian, errorMessageEnglish);
    }

    public <T> ResponseEntity<MBBResultEntity<T>> successWithData(T data) {
        return successWithData(data, "success");
    }

    public <T> ResponseEntity<MBBResultEntity<T>> successWithData(T data, String message) {
        return response(data, message, HttpStatus.OK);
    }

    public <T> ResponseEntity<MBBResultEntity<T>> successWithData(T data, String errorCode, String errorMessageIndonesian, String errorMessageEnglish) {
        return response(data, errorCode, errorMessageIndonesian, errorMessageEnglish, HttpStatus.OK);
    }

    public <T> ResponseEntity<MBBResultEntity<T>> failed() {
        return error("failed", HttpStatus.INTERNAL_SERVER_ERROR);
    }

    public <T> ResponseEntity<MBBResultEntity<T>> timeout() {
        return error("timeout", HttpStatus.INTERNAL_SERVER_ERROR);
    }

    public <T> ResponseEntity<MBBResultEntity<T>> maintenance() {
        return error("maintenance", HttpStatus.INTERNAL_SERVER_ERROR);
    }

    public <T> ResponseEntity<MBBResultEntity<T>> validationError() {
        return error("validationError", HttpStatus.BAD_REQUEST);
    }

    public <T> ResponseEntity<MBBResultEntity<T>> missingParameter() {
        return error("missingParameter", HttpStatus.BAD_REQUEST);
    }

    public <T> ResponseEntity<MBBResultEntity<T>> methodNotFound() {
        return error("methodNotFound", HttpStatus.BAD_REQUEST);
    }

    /**
     * The argument is looked up as a message key, so a key that isn't configured resolves to the
     * default message.
     */
    public <T> ResponseEntity<MBBResultEntity<T>> exception(String message) {
        return error(message, HttpStatus.INTERNAL_SERVER_ERROR);
    }

    public <T> ResponseEntity<MBBResultEntity<T>> error(String message, HttpStatus httpStatus) {
        return response(null, message, httpStatus);
    }

    public <T> ResponseEntity<MBBResultEntity<T>> response(T data, String message, HttpStatus httpStatus) {
        // MBBMessage.getMessage never returns null, since missing keys fall back to a default
        // item, but a null key throws there.
        MBBMessageItem messageItem = mbbMessage.getMessage(message);
        return response(data, messageItem.getErrorCode(), messageItem.getMessageId(), messageItem.getMessageEn(), httpStatus);
    }

    private <T> ResponseEntity<MBBResultEntity<T>> response(T data, String errorCode, String errorMessageIndonesian, String errorMessageEnglish, HttpStatus httpStatus) {
        // The ResponseEntity returned is the result of setHttpStatus on the new entity, chained
        // after the schema is built.
        return new MBBResultEntity<T>(data, ErrorSchema.builder()
                .errorCode(errorCode)
                .errorMessage(ErrorSchema.ErrorMessage.builder()
                        .indonesian(errorMessageIndonesian)
                        .english(errorMessageEnglish)
                        .build()
                ).build()).setHttpStatus(httpStatus);
    }
}
