/*
 * Binds the mbb.messages configuration map, keyed by message name, into MBBMessageItem values for
 * MBBMessage to look up.
 */
package bca.mbb.mbbcommonlib.message;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "mbb")
public class MBBMessageProperties {
    /**
     * Starts as an empty map so lookups work even with no messages configured, in which case
     * MBBMessage supplies its built-in default.
     */
    private Map<String, MBBMessageItem> messages = new HashMap<>();

    MBBMessageProperties() {}

    public Map<String, MBBMessageItem> getMessages() {
        return messages;
    }

    public void setMessages(final Map<String, MBBMessageItem> messages) {
        this.messages = messages;
    }
}
