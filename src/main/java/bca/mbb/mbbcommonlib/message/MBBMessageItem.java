/*
 * Holds one message entry, an error code plus Indonesian and English texts, filled through setters
 * by configuration binding or by MBBMessage's built-in default.
 */
package bca.mbb.mbbcommonlib.message;

public class MBBMessageItem {
    private String errorCode;
    /**
     * Holds the Indonesian text, which MBBResponseHelper passes on as the Indonesian message.
     */
    private String messageId;
    private String messageEn;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageEn() {
        return messageEn;
    }

    public void setErrorCode(final String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessageId(final String messageId) {
        this.messageId = messageId;
    }

    public void setMessageEn(final String messageEn) {
        this.messageEn = messageEn;
    }
}
