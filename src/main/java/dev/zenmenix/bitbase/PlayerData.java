/*
 * Holds one player's stored record: name, prefix, first-join and last-online times kept as
 * strings, day counters, online time, a free-form extra map and a name history. Fields marked
 * transient (unique id, online-since, first-login flag and online state) are skipped by Java
 * serialization and by serializers that honour the modifier. Lombok generates the getters and a
 * builder. Any change to the extra map flags the plugin's player file as needing a save.
 */
package dev.zenmenix.bitbase;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.Getter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@Getter
@Builder
public class PlayerData {
    /**
     * Not stored; PlayerFile.afterRead fills it in from the map key after each load.
     */
    transient UUID uniqueId;
    String name;
    String prefix;
    /**
     * Both timestamps are kept as strings and turned into a new Calendar by
     * BitBase.stringToCalendar on every getter call.
     */
    String firstJoined;
    String lastOnline;
    transient Calendar onlineSince;
    transient boolean firstLoginToday;
    int dayStreak;      // how many days in row the player logged in
    int onlineDays;  // how many days the player was logged in
    long onlineTime;
    Map<String, Object> extra;
    Map<Calendar, String> nameHistory;

    /**
     * Lombok makes no getter for this flag, and the builder starts it at false.
     */
    @Getter(AccessLevel.NONE)
    @Builder.Default transient boolean online = false;

    public Calendar getFirstJoined() {
        if(firstJoined == null)
            return null;
        return BitBase.inst().stringToCalendar(firstJoined);
    }

    public Calendar getLastOnline() {
        if(lastOnline == null)
            return null;
        return BitBase.inst().stringToCalendar(lastOnline);
    }

    /**
     * A player counts as new only while no last-online time has been recorded.
     */
    public boolean isNewPlayer() {
        return lastOnline==null;
    }

    @Nullable
    public Object getExtra(String key) {
        return extra != null ? extra.get(key):null;
    }

    @Nullable
    public Object setExtra(String key, Object value) {
        if(extra == null)
            extra = new HashMap<>();
        // The save flag is set even when the new value equals the old one.
        BitBase.inst().playerFile.setPendingSave(true);

        return extra.put(key, value);
    }

    public boolean hasExtra(String key) {
        return extra != null && extra.containsKey(key);
    }

    @Nullable
    public Object removeExtra(String key) {
        if(extra == null)
            return null;

        Object oldValue = extra.remove(key);
        // An emptied map goes back to null, which the getters already treat as "no extras".
        if(extra.isEmpty())
            extra = null;
        BitBase.inst().playerFile.setPendingSave(true);

        return oldValue;
    }

    @NotNull
    public Map<Calendar, String> getNameHistory() {
        if(nameHistory==null)
            return Collections.emptyMap();
        // A read-only view, not a copy, so later changes to the history still show through it.
        return Collections.unmodifiableMap(nameHistory);
    }

    @NotNull
    public List<String> getAliases() {
        if(nameHistory==null)
            return Collections.emptyList();
        // A fresh copy of the stored names; a name used more than once appears once per entry.
        return new ArrayList<>(nameHistory.values());
    }

}
