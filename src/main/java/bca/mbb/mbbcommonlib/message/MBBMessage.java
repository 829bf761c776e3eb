/*
 * Looks up configured messages by key, falling back to the "default" entry and then to a built-in
 * item when even that is absent.
 */
package bca.mbb.mbbcommonlib.message;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@EnableConfigurationProperties(MBBMessageProperties.class)
public class MBBMessage {
    private static final String DEFAULT_KEY = "default";

    private final MBBMessageProperties mbbMessageProperties;

    public MBBMessage(MBBMessageProperties mbbMessageProperties) {
        this.mbbMessageProperties = mbbMessageProperties;
    }

    public MBBMessageItem getMessage(String key) {
        // An empty key means the default entry; a null key throws here.
        if (key.isEmpty()) {
            key = DEFAULT_KEY;
        }

        MBBMessageItem messageItem = mbbMessageProperties.getMessages().get(key);

        if (messageItem == null) {
            if (key.equals(DEFAULT_KEY)) {
                // A fresh item is built on each call, so changing it doesn't touch configuration.
                MBBMessageItem defaultMessage = new MBBMessageItem();

                defaultMessage.setErrorCode("MBB-99-999");
                defaultMessage.setMessageEn("System unavailable");
                defaultMessage.setMessageId("Sistem tidak tersedia");

                return defaultMessage;
            }

            // Unknown keys recurse once with the default key, which either finds the configured
            // default or ends in the built-in item, so the recursion stops there.
            return getMessage(DEFAULT_KEY);
        }

        return messageItem;
    }
}
