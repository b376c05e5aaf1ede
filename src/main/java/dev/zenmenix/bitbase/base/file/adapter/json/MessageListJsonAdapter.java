/*
 * Converts a MessageList to a JSON array of its strings and back, also accepting a lone JSON
 * string as a one-message list when reading.
 */
package dev.zenmenix.bitbase.base.file.adapter.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import dev.zenmenix.bitbase.base.BasePlugin;
import dev.zenmenix.bitbase.base.IBaseObject;
import dev.zenmenix.bitbase.base.data.MessageList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MessageListJsonAdapter<P extends BasePlugin<P>> extends TypeAdapter<MessageList> implements IBaseObject<P> {
    private final P plugin;

    // =============================

    /** Args constructor */
    public MessageListJsonAdapter(P plugin) {
        this.plugin = plugin;
    }

    // =============================
    // implemented methods

    @Override @NotNull
    public P plugin() {
        return plugin;
    }

    @Override
    public void write(JsonWriter jsonWriter, MessageList messageList) throws IOException {
        jsonWriter.beginArray();
        // Each entry from getAll becomes one array element in order; write always emits an array,
        // even for a single message.
        for (String message : messageList.getAll()) { jsonWriter.value(message); }
        jsonWriter.endArray();
    }

    @Override
    public MessageList read(JsonReader jsonReader) throws IOException {
        // peek inspects the next token without consuming it, so each branch still reads that token
        // itself.
        switch (jsonReader.peek()) {
            case STRING -> {
                return new MessageList(jsonReader.nextString());
            }
            case BEGIN_ARRAY -> {
                jsonReader.beginArray();
                List<String> messages = new ArrayList<>();
                // Elements are read until END_ARRAY; nextString also takes numbers as their text,
                // but a nested array or object throws.
                while (jsonReader.peek() != JsonToken.END_ARRAY) { messages.add(jsonReader.nextString()); }
                MessageList ret = new MessageList(messages);
                // The closing bracket is consumed before returning so the reader sits on the token
                // after the array.
                jsonReader.endArray();
                return ret;
            }
        }
        // Any other token, such as null or an object, gets an empty MessageList from the
        // no-argument constructor.
        return new MessageList();
    }

    // =============================

}
