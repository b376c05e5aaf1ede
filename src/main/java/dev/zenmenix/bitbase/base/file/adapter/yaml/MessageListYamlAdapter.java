/*
 * Saves a MessageList as the result of getAll. On load it rebuilds the MessageList from a list, a
 * string array or a single string.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.data.MessageList;
import dev.zenmenix.bitbase.base.file.ConfigFileContext;

import java.util.List;

public class MessageListYamlAdapter extends AYamlAdapter<MessageList> {

    public MessageListYamlAdapter() {
        super(MessageList.class);
    }

    @Override
    public Object serialize(ConfigFileContext context, Object value) throws Exception {
        return ((MessageList) value).getAll();
    }

    @Override
    public MessageList deserialize(ConfigFileContext context, Object value) throws Exception {
        // The value's shape picks the constructor, and a YAML list arrives here as a List.
        if (value instanceof List) {
            return new MessageList((List) value);
        }
        if (value instanceof String[]) {
            return new MessageList((String[]) value);
        }
        if (value instanceof String) {
            return new MessageList((String) value);
        }
        // Any other value, null included, gives null and throws no exception.
        return null;
    }
}
