/*
 * Holds an ordered list of message strings that can be read, or removed as they are read, by
 * index, all at once or at random. Random picks go through the shared BitBase instance, and the
 * take methods remove what they return from the list. The read methods return copies or empty
 * lists, and out-of-range indexes give null instead of an exception.
 */
package dev.zenmenix.bitbase.base.data;

import dev.zenmenix.bitbase.BitBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class MessageList {
    private final List<String> messages;
    
    /**
     * The collection is copied, so later changes to the caller's collection do not reach this
     * list; null gives an empty list.
     */
    public MessageList(Collection<String> list) {
        if (list != null) {
            messages = new ArrayList<>(list);
        } else {
            messages = new ArrayList<>(0);
        }
    }
    
    public MessageList(String[] messageArray) {
        messages = new ArrayList<>(messageArray.length);
        messages.addAll(Arrays.asList(messageArray));
    }
    
    public MessageList(String message) {
        messages = new ArrayList<>(1);
        messages.add(message);
    }
    
    public MessageList() {
        messages = new ArrayList<>(0);
    }
    
    public int size() {
        return messages != null ? messages.size() : 0;
    }
    
    public List<String> getAll() {
        if (messages.isEmpty()) { return Collections.emptyList(); }
        return List.copyOf(messages);
    }
    
    /**
     * The emptiness check runs before each pick, so an empty list yields an empty result, and a
     * zero or negative count gives an empty result as well.
     */
    public List<String> getRandom(int count) {
        return IntStream.range(0, count)
                .takeWhile(i -> !messages.isEmpty())
                .mapToObj(i -> getRandom())
                .collect(Collectors.toList());
    }
    
    public List<String> takeAll() {
        if (messages.isEmpty()) { return Collections.emptyList(); }
        // The copy is taken before clearing, so the returned list keeps the messages that clear
        // removes.
        var ret = List.copyOf(messages);
        messages.clear();
        return ret;
    }
    
    /**
     * Emptiness is checked before every take, so the result is shorter than count whenever the
     * list runs out first.
     */
    public List<String> takeRandom(int count) {
        return IntStream.range(0, count)
                .takeWhile(i -> !messages.isEmpty())
                .mapToObj(i -> takeRandom())
                .collect(Collectors.toList());
    }
    
    public String get(int index) {
        // An index outside 0 to size minus 1 returns null rather than throwing.
        return index >= 0 && index < messages.size() ? messages.get(index) : null;
    }
    
    public String getRandom() {
        return messages != null ? BitBase.inst().getRandomElement(messages) : null;
    }
    
    public String take(int index) {
        return index >= 0 && index < messages.size() ? messages.remove(index) : null;
    }
    
    public String takeRandom() {
        return messages != null ? BitBase.inst().takeRandomElement(messages) : null;
    }
    
    public void add(String message) {
        messages.add(message);
    }
    
    public void add(List<String> list) {
        messages.addAll(list);
    }
    
    @Override
    public String toString() {
        return "MessageList(messages=" + messages + ")";
    }
}
