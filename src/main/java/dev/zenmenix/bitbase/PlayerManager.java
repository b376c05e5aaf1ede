package dev.zenmenix.bitbase;

import dev.zenmenix.bitbase.base.BaseObject;
import dev.zenmenix.bitbase.base.IBaseObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Links the Bukkit join, quit and move flow to the stored player data. It keeps two maps in step:
 * players keyed by UUID, and playerByName keyed by the lower-cased name.
 */
public final class PlayerManager extends BaseObject<BitBase> {

    PlayerManager(final BitBase plugin) {
       super(plugin);
    }

    /**
     * A method to be triggered when the player joins
     * <p>
     *     This triggers both the {@link PlayerFirstTimeJoinEvent} and {@link PlayerFirstJoinTodayEvent}
     *     events as necessary
     * </p>
     * @param player the player to update
     */
    public void playerJoined(final Player player) {
        // Any exception is printed and swallowed, so a failure never leaves this method. Changes
        // made before the failure stay in place.
        try {
            PlayerData playerData;
            // One instant is taken up front, so firstJoined, the name history key and onlineSince
            // all record the same moment.
            Calendar now = Calendar.getInstance();

            // Add a new entry if this is a first time join
            if (!plugin.playerFile.players.containsKey(player.getUniqueId())) {
                // A new player starts with onlineDays and dayStreak at 1 because today already
                // counts, and with onlineTime at 0.
                playerData = PlayerData.builder()
                        .uniqueId(player.getUniqueId())
                        .name(player.getName())
                        .firstJoined(calendarToString(now))
                        .onlineDays(1)
                        .dayStreak(1)
                        .onlineTime(0L)
                        .online(true)
                        .build();
                // Both maps must get the entry. Name lookups lower-case the query, so the index
                // key has to be lower-cased here too.
                plugin.playerFile.players.put(playerData.uniqueId, playerData);
                plugin.playerFile.playerByName.put(playerData.name.toLowerCase(), playerData);

                // A first-time join fires both events, the first-time event before the first-today
                // event.
                plugin.getServer().getPluginManager().callEvent(new PlayerFirstTimeJoinEvent(player));
                plugin.getServer().getPluginManager().callEvent(new PlayerFirstJoinTodayEvent(player));
            }

            // Update the entry if this is not a first time join
            else {
                // Here an entry already exists, so the player has joined before.
                playerData = plugin.playerFile.players.get(player.getUniqueId());

                // The player data states that this one is currently online?
                if (playerData.online) {
                    // Stored data saying the player is already online is reported to operators and
                    // the method returns at once. No name change, day count, onlineSince update or
                    // event happens in that case.
                    broadOp("PlayerData states that player &z{}&r is already online, yet joining again! " +
                            "Possible fake UUID.", playerData.name);
                    return;
                }

                // Has the name changed?
                if (!playerData.name.equals(player.getName())) {
                    // The old name is kept before it is overwritten. It is needed for the history,
                    // for removing the old index key and for the event.
                    String formerName = playerData.name;

                    // Keep track of the old name
                    if (playerData.nameHistory == null) playerData.nameHistory = new HashMap<>();
                    // The history is keyed by the time of the join that revealed the change, not
                    // by when the rename actually happened.
                    playerData.nameHistory.put(now, formerName);
                    playerData.name = player.getName();

                    // Update the reference map (keys are stored in lower case)
                    PlayerData formerDataByName = plugin.playerFile.playerByName.get(formerName.toLowerCase());
                    // The old key is removed only if it still points to this UUID. If another
                    // player has since taken that name, their index entry is left alone.
                    if (formerDataByName != null && Objects.equals(formerDataByName.uniqueId, playerData.uniqueId))
                        plugin.playerFile.playerByName.remove(formerName.toLowerCase());
                    // This overwrites any entry already indexed under the new name, so the name
                    // now resolves to this player.
                    plugin.playerFile.playerByName.put(
                            playerData.name.toLowerCase(),
                            playerData
                    );

                    // Call the event
                    plugin.getServer().getPluginManager().callEvent(
                            new PlayerNameChangeEvent(
                                    player,
                                    formerName,
                                    player.getName()));
                }

                // Reset some online specific values
                playerData.firstLoginToday = false;

                // Perform these commands if the last online entry is set
                if (playerData.lastOnline != null) {
                    // The getter's result is checked apart from the stored text. If no quit has
                    // ever been recorded, no day is counted and no first-today event fires.
                    Calendar lastOnlineDate = playerData.getLastOnline();
                    if (lastOnlineDate != null) {
                        // If this is their first join of the day:
                        if (!isSameDate(lastOnlineDate, now)) {

                            // Add a new day entry
                            playerData.onlineDays++;
                            // This flag was reset just above. It ends up true only when this join
                            // falls on a different date from the last recorded quit.
                            playerData.firstLoginToday = true;

                            // Check if the day streak is increased
                            Calendar yesterday = Calendar.getInstance();
                            // Example: a last quit on the previous date raises the streak by one,
                            // while a gap of two or more dates resets it to 1. Calendar.add rolls
                            // over month and year boundaries.
                            yesterday.add(Calendar.DAY_OF_YEAR, -1);
                            if (isSameDate(lastOnlineDate, yesterday))
                                playerData.dayStreak++;
                            else
                                playerData.dayStreak = 1;

                            // This fires only for a returning player on a new date. A first-time
                            // join fired it in the other branch.
                            plugin.getServer().getPluginManager().callEvent(new PlayerFirstJoinTodayEvent(player));
                        }
                    }
                }

                // Online specific values
                playerData.online = true;
                // This is reached on every accepted rejoin, whether or not the date changed.
                // playerQuit clears it again.
                playerData.onlineSince = now;
            }

        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Called when the player quits the game
     * <p>
     *     Updates the player data to reflect the quitting to the game
     * </p>
     * @param player the player quitting the game
     */
    public void playerQuit(final Player player) {
        // Exceptions are printed and swallowed, so the quit handler never throws.
        try {
            Calendar now = Calendar.getInstance();
            // A player with no entry is ignored and nothing is recorded.
            PlayerData playerData = getDataByUUID(player.getUniqueId());
            if (playerData != null) {
                // This text is what playerJoined reads on the next join to decide the new-day
                // count and the streak.
                playerData.lastOnline = calendarToString(now);
                playerData.online = false;
                playerData.onlineSince = null;
                playerData.firstLoginToday = false;
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Determines if the player moves from one block to the other and fires
     * the PlayerMoveBlockEvent when that happens
     * @param player the player that triggered the move event
     * @param from the initial position
     * @param to the final position
     * @return true if the move event should be cancelled
     */
    public boolean playerMove(final Player player, final Location from, final @Nullable Location to) {
        // The result stays false when the event is not fired, so moves within one block are never
        // cancelled here.
        boolean cancel = false;
        // Only a change of block coordinates or world counts. Turning the head or stepping inside
        // the same block fires nothing. A null destination is never cancelled. Worlds are compared
        // by reference.
        if (to != null && (from.getBlockX() != to.getBlockX() || from.getBlockZ() != to.getBlockZ()
                || from.getBlockY() != to.getBlockY() || from.getWorld() != to.getWorld())) {
            // The event's cancelled state is handed back so the caller can cancel the underlying
            // move.
            PlayerMoveBlockEvent event = new PlayerMoveBlockEvent(player, from, to);
            plugin.getServer().getPluginManager().callEvent(event);
            cancel = event.isCancelled();
        }
        return cancel;
    }

    /**
     * Adds to all of the current online players playtime
     */
    public void incrementOnlineTime() {
        // Each call adds 1 to every online player's onlineTime. The unit of that counter is
        // therefore the interval at which this method is invoked.
        try {
            plugin.getServer().getOnlinePlayers().stream()
                    .filter(OfflinePlayer::isOnline)
                    .forEach(player -> plugin.playerFile.players.get(player.getUniqueId()).onlineTime++);
            // The file is marked for saving on every call, even when no player is online.
            plugin.playerFile.setPendingSave(true);
        } catch (Exception e) { e.printStackTrace(); }
    }

    //region -- Player Obtain, Require & Utility --

    /**
     * Obtains the player data object for the player with the specified {@link UUID} (may return null)
     * @param uniqueId the unique id of the player to get
     * @return the data object of the player with the specified unique id
     */
    public PlayerData getDataByUUID(final UUID uniqueId) {
        // A null id gives null without a lookup or a log.
        if (uniqueId == null) return null;
        return plugin.playerFile.players.get(uniqueId);
    }

    /**
     * Obtains the player data object for the player (may be null)
     * @param player the player whose data you want to get
     * @return the data object of the specified player
     */
    public PlayerData getData(final Player player) {
        // A null player gives null without a lookup or a log.
        if (player == null) return null;
        return plugin.playerFile.players.get(player.getUniqueId());
    }

    /**
     * Obtains the player data object for the player with the specified name (may be null)
     * @param name the name of the player (case ignored)
     * @return the player data object with the specified name
     */
    public PlayerData getDataByName(final String name) {
        // The query is lower-cased to match the index keys, so any casing of a name finds the same
        // entry.
        if (name == null) return null;
        return plugin.playerFile.playerByName.get(name.toLowerCase());
    }

    /**
     * <p>Will attempt to obtain the {@link PlayerData} object for the specified {@link Player}.</p>
     *
     * <p>Will log an error if the PlayerData object cannot be found for some reason, and show
     *  the specified support message to the player.</p>
     * <p>The {@code methodId} is printed to the server console along with the error.</p>
     *
     * @param player the player object to get the player data for
     * @param methodId a method ID parameter printed for debugging
     * @param supportMessage the message to display to the player (without the intro)
     * @return the PlayerData object for the player
     */
    public PlayerData requireData(final Player player, final String methodId,
                                  final String supportMessage) {
        // A null player gives null with no log and no support message.
        if (player == null) return null;
        // The support message is sent only when the data is missing, after the error has been
        // logged.
        PlayerData playerData = requireDataByUUID(player.getUniqueId(), methodId);
        if (playerData == null)
            errorSupport(player, supportMessage);
        return playerData;
    }

    /**
     * <p>Will attempt to obtain the {@link PlayerData} object for the specified {@link Player}.</p>
     *
     * <p>Will log an error if the PlayerData object cannot be found for some reason.</p>
     * <p>The {@code methodId} is printed to the server console along with the error.</p>
     *
     * @param player the player object to get the player data for
     * @param methodId a method ID parameter printed for debugging
     * @return the PlayerData object for the player
     */
    public PlayerData requireData(final Player player, final String methodId) {
        // A null player gives null with no log.
        if (player == null) return null;
        return requireDataByUUID(player.getUniqueId(), methodId);
    }

    /**
     * <p>Will attempt to obtain the {@link PlayerData} object for the specified {@link Player}.</p>
     *
     * <p>Will log an error if the PlayerData object cannot be found for some reason.</p>
     *
     * @param player the player object to get the player data for
     * @return the PlayerData object for the player
     */
    public PlayerData requireData(final Player player) {
        // A null player gives null with no log.
        if (player == null) return null;
        return requireDataByUUID(player.getUniqueId());
    }

    /**
     * <p>Will attempt to obtain the {@link PlayerData} object for the specified {@link UUID}.</p>
     *
     * <p>Will log an error if the PlayerData object cannot be found for some reason.</p>
     * <p>The {@code methodId} is printed to the server console along with the error.</p>
     *
     * @param uuid the unique id of the player to get data for
     * @param methodId a method ID parameter printed for debugging
     * @return the PlayerData object for the player
     */
    public PlayerData requireDataByUUID(final UUID uuid, final String methodId) {
        // A null id gives null with no log. Only a failed lookup is logged.
        if (uuid == null) return null;
        PlayerData playerData = getDataByUUID(uuid);
        if (playerData == null)
            error("{} Failed to obtain the PlayerData for {}", methodId, uuid.toString());
        return playerData;
    }

    /**
     * <p>Will attempt to obtain the {@link PlayerData} object for the specified {@link UUID}.</p>
     *
     * <p>Will log an error if the PlayerData object cannot be found for some reason.</p>
     *
     * @param uuid the unique id of the player to get data for
     * @return the PlayerData object for the player
     */
    public PlayerData requireDataByUUID(final UUID uuid) {
        // This behaves like the overload above, but the logged method id comes from getMethodId
        // instead of the caller.
        if (uuid == null) return null;
        PlayerData playerData = getDataByUUID(uuid);
        if (playerData == null)
            error("{} Failed to obtain the PlayerData for {}", IBaseObject.getMethodId(1), uuid.toString());
        return playerData;
    }

    /**
     * <p>Will attempt to obtain the {@link PlayerData} object for the specified name (this will search
     *  through the current cache of player names). If the cache does not have any player data object,
     *  the method will return null.</p>
     *
     * <p>Will log an error if the PlayerData object cannot be found for some reason.</p>
     * <p>The {@code methodId} is printed to the server console along with the error.</p>
     *
     * @param playerName the player data object of the specified player name
     * @param methodId a method ID parameter printed for debugging
     * @return the PlayerData object for the player
     */
    public PlayerData requireDataByName(final String playerName, final String methodId) {
        // A null name gives null with no log. The lookup ignores case.
        if (playerName == null) return null;
        PlayerData playerData = getDataByName(playerName);
        if (playerData == null)
            error("{} Failed to obtain the PlayerData for {}", methodId, playerName);
        return playerData;
    }

    /**
     * <p>Will attempt to obtain the {@link PlayerData} object for the specified name (this will search
     *  through the current cache of player names). If the cache does not have any player data object,
     *  the method will return null.</p>
     *
     * <p>Will log an error if the PlayerData object cannot be found for some reason.</p>
     *
     * @param playerName the player data object of the specified player name
     * @return the PlayerData object for the player
     */
    public PlayerData requireDataByName(final String playerName) {
        // A null name gives null with no log. The lookup ignores case.
        if (playerName == null) return null;
        PlayerData playerData = getDataByName(playerName);
        if (playerData == null)
            error("{} Failed to obtain the PlayerData for {}", IBaseObject.getMethodId(1), playerName);
        return playerData;
    }

    /**
     * Obtains the name of the player with the given unique id as indicated by the given PlayerData
     *
     * <p>The name will be the latest registered name if it is currently not online.</p>
     *
     * <p>Will log an error if the PlayerData object cannot be found for some reason.</p>
     * <p>The {@code methodId} is printed to the server console along with the error.</p>
     *
     * @param uuid the unique id of the player to get data for
     * @param methodId a method ID parameter printed for debugging
     * @return the name of the player from the current PlayerData object registered with the player.
     */
    public String getPlayerName(final UUID uuid, @NotNull final String methodId) {
        // With a null default, a missing entry gives null after the error has been logged.
        return getPlayerName(uuid, methodId, null);
    }

    /**
     * Obtains the name of the player with the given unique id as indicated by the given PlayerData
     *
     * <p>The name will be the latest registered name if it is currently not online.</p>
     *
     * <p>Will log an error if the PlayerData object cannot be found for some reason.</p>
     * <p>The {@code methodId} is printed to the server console along with the error.</p>
     *
     * @param uuid the unique id of the player to get data for
     * @param methodId a method ID parameter printed for debugging
     * @param def the default return value to provide if the method cannot provide some other name value
     * @return the name of the player from the current PlayerData object registered with the player,
     *  or else the default value specified.
     */
    public String getPlayerName(final UUID uuid, @NotNull final String methodId, final String def) {
        // A null id returns the default silently. A missing entry logs an error first and then
        // returns the default.
        if (uuid == null) return def;
        PlayerData playerData = requireDataByUUID(uuid, methodId);
        // The name comes from stored data, which is updated on each join. For an offline player it
        // is the last name seen.
        return playerData != null ? playerData.getName() : def;
    }

    //endregion

    //region -- Player getAll and getAllNames --

    /**
     * Returns a copied list of all the player data objects
     * @return a copied list of all the player data objects
     */
    public List<PlayerData> getAllData() {
        // The list is a new copy, but its PlayerData objects are the live stored instances.
        return new ArrayList<>(plugin.playerFile.players.values());
    }

    /**
     * <p>
     *     Returns a copied list of all the player data objects whose name contains the
     *     substring specified (case ignored)
     * </p>
     * @param filter the filter to search for
     * @return a copied list of all the player data objects whose name contains the substring specified
     */
    public List<PlayerData> getAllData(final String filter) {
        // This matches the stored name. With commons-lang containsIgnoreCase, a null filter
        // matches nothing, so the result is empty.
        return plugin.playerFile.players.values().stream().filter(playerData -> StringUtils.containsIgnoreCase(playerData.name, filter))
                .collect(Collectors.toList());
    }

    /**
     * <p>
     *     Returns a copied list of all the player data objects whose name contains the
     *     substring specified (case ignored), and pass the predicate specified.
     * </p>
     * @param filter the filter to search for
     * @param predicate the predicate to test the player data objects on (should not be null)
     * @return a copied list of all the player data objects whose name contains the substring specified and
     *  passes the predicate.
     */
    public List<PlayerData> getAllData(final String filter, final Predicate<PlayerData> predicate) {
        // The name filter runs before the predicate, so the predicate only sees entries whose
        // names match.
        return plugin.playerFile.players.values().stream().filter(playerData -> StringUtils.containsIgnoreCase(playerData.name, filter))
                .filter(predicate).collect(Collectors.toList());
    }

    /**
     * <p>
     *     Returns a copied list of all the player data objects that passes the predicate specified.
     * </p>
     * @param predicate the predicate to test the player data objects on (should not be null)
     * @return a copied list of all the player data objects that passes the predicate
     */
    public List<PlayerData> getAllData(final Predicate<PlayerData> predicate) {
        // The predicate is tested against every stored entry, offline players included.
        return plugin.playerFile.players.values().stream().filter(predicate)
                .collect(Collectors.toList());
    }

    /**
     * Gets all names of all players that had been registered as having joined the server before
     * @return a list containing all registered names
     */
    public List<String> getAllNames() {
        // Names are returned in their stored casing, in the map's iteration order.
        return plugin.playerFile.players.values().stream().map(playerData -> playerData.name)
                .collect(Collectors.toList());
    }

    /**
     * <p>
     *     Gets a list of names of all players that had been registered as having joined the server before
     *     and contains the string specified (case ignored)
     * </p>
     * @param filter the filter to search for
     * @return a list containing all registered names that matches the filter substring
     */
    public List<String> getAllNames(final String filter) {
        // A null filter matches nothing and gives an empty list.
        return plugin.playerFile.players.values().stream().filter(playerData -> StringUtils.containsIgnoreCase(playerData.name, filter))
                .map(playerData -> playerData.name)
                .collect(Collectors.toList());
    }

    /**
     * <p>
     *     Gets a list of names of all players that had been registered as having joined the server before,
     *     contains the string specified (case ignored) and has a predicate of {@code true}
     * </p>
     * @param filter the filter to search for
     * @param predicate the predicate to test the player data objects on
     * @return a list containing all registered names that matches the filter substring
     */
    public List<String> getAllNames(final String filter, final Predicate<PlayerData> predicate) {
        // Because of the short-circuit, the predicate runs only for entries whose names match.
        return plugin.playerFile.players.values().stream().filter(playerData -> StringUtils.containsIgnoreCase(playerData.name, filter) && predicate.test(playerData))
                .map(playerData -> playerData.name)
                .collect(Collectors.toList());
    }

    /**
     * <p>
     *     Gets a list of names of all players that had been registered as having joined the server before
     *     and has a predicate of {@code true}
     * </p>
     * @param predicate the predicate to test the player data objects on
     * @return a list containing all registered names that pass the predicate
     */
    public List<String> getAllNames(final Predicate<PlayerData> predicate) {
        // The predicate sees every stored entry, offline players included.
        return plugin.playerFile.players.values().stream().filter(predicate)
                .map(playerData -> playerData.name)
                .collect(Collectors.toList());
    }

    //endregion

    //region -- Player getOnline and getOnlineNames (all players) --

    /**
     * Gets a list of player data objects for all online players
     * @return a list of player data objects for all online players
     */
    public List<PlayerData> getOnlineData() {
        // Entries are found by UUID, so the returned data is the live stored object for each
        // online player.
        return plugin.getServer().getOnlinePlayers().stream().filter(OfflinePlayer::isOnline)
                .map(player -> plugin.playerFile.players.get(player.getUniqueId()))
                .collect(Collectors.toList());
    }

    /**
     * <p>
     *     Gets a list of player data objects for all online players whose name contains
     *     the substring specified (case ignored)
     * </p>
     * @param filter the filter to search for
     * @return a list of player data objects for all online players whose name contains
     *     the substring specified (case ignored)
     */
    public List<PlayerData> getOnlineData(final String filter) {
        // This filter matches the live player name, unlike getAllData, which matches the stored
        // name.
        return plugin.getServer().getOnlinePlayers().stream()
                .filter(player -> player.isOnline() && StringUtils.containsIgnoreCase(player.getName(), filter))
                .map(player -> plugin.playerFile.players.get(player.getUniqueId()))
                .collect(Collectors.toList());
    }

    /**
     * <p>
     *     Gets a list of player data objects for all online players whose name contains
     *     the substring specified (case ignored) and has a predicate of {@code true}
     * </p>
     * @param filter the filter to search for
     * @param predicate the predicate to test the player data objects on (should not be null)
     * @return a list of player data objects for all online players whose name contains the substring
     *  specified (case ignored) and pass the predicate specified
     */
    public List<PlayerData> getOnlineData(final String filter, final Predicate<PlayerData> predicate) {
        // The predicate runs after the name filter, on the data looked up for each matching
        // player.
        return plugin.getServer().getOnlinePlayers().stream()
                .filter(player -> player.isOnline() && StringUtils.containsIgnoreCase(player.getName(), filter))
                .map(player -> plugin.playerFile.players.get(player.getUniqueId()))
                .filter(predicate).collect(Collectors.toList());
    }

    /**
     * <p>
     *     Gets a list of player data objects for all online players with a predicate of {@code true}
     * </p>
     * @param predicate the predicate to test the player data objects on (should not be null)
     * @return a list of player data objects for all online players whose status
     *  matches the predicate specified.
     */
    public List<PlayerData> getOnlineData(final Predicate<PlayerData> predicate) {
        // The predicate runs on the data looked up for every online player.
        return plugin.getServer().getOnlinePlayers().stream().filter(OfflinePlayer::isOnline)
                .map(player -> plugin.playerFile.players.get(player.getUniqueId()))
                .filter(predicate).collect(Collectors.toList());
    }

    /**
     * Gets a list of names of all online players, as indicated by the data cache
     *
     * @return a copied list of names of all online players, as indicated by the data cache
     */
    public List<String> getOnlineNames() {
        // Names come from stored data, not from the Player object. Online players without an entry
        // are dropped.
        return plugin.getServer().getOnlinePlayers().stream().filter(OfflinePlayer::isOnline)
                .map(player -> plugin.playerFile.players.get(player.getUniqueId()))
                .filter(Objects::nonNull)
                .map(playerData -> playerData.name)
                .collect(Collectors.toList());
    }

    /**
     * Gets a list of names of all online players, as indicated by the data cache which contains
     * the substring specified (case ignored)
     *
     * @param filter the filter to search for
     * @return a copied list of names of all online players, as indicated by the data cache which contains
     * the substring specified (case ignored)
     */
    public List<String> getOnlineNames(final String filter) {
        // The filter uses the live name, but the stored name is returned. Players without an entry
        // are dropped.
        return plugin.getServer().getOnlinePlayers().stream()
                .filter(player -> player.isOnline() && StringUtils.containsIgnoreCase(player.getName(), filter))
                .map(player -> plugin.playerFile.players.get(player.getUniqueId()))
                .filter(Objects::nonNull)
                .map(playerData -> playerData.name)
                .collect(Collectors.toList());
    }

    /**
     * Gets a list of names of all online players, as indicated by the data cache which contains
     * the substring specified (case ignored) and has a predicate of {@code true}
     *
     * @param filter the filter to search for
     * @param predicate the predicate to test the player data objects on (should not be null)
     * @return a copied list of names of all online players, as indicated by the data cache which contains
     * the substring specified (case ignored) and has a predicate of {@code true}
     */
    public List<String> getOnlineNames(final String filter, final Predicate<PlayerData> predicate) {
        // The null check comes first, so the predicate never receives null.
        return plugin.getServer().getOnlinePlayers().stream()
                .filter(player -> player.isOnline() && StringUtils.containsIgnoreCase(player.getName(), filter))
                .map(player -> plugin.playerFile.players.get(player.getUniqueId()))
                .filter(playerData -> playerData != null && predicate.test(playerData))
                .map(playerData -> playerData.name)
                .collect(Collectors.toList());
    }

    /**
     * Gets a list of names of all online players, as indicated by the data cache which has a predicate of {@code true}
     *
     * @param predicate the predicate to test the player data objects on (should not be null)
     * @return a copied list of names of all online players, as indicated by the data cache which
     *  pass the predicate specified.
     */
    public List<String> getOnlineNames(final Predicate<PlayerData> predicate) {
        // The null check comes first, so the predicate never receives null.
        return plugin.getServer().getOnlinePlayers().stream().filter(OfflinePlayer::isOnline)
                .map(player -> plugin.playerFile.players.get(player.getUniqueId()))
                .filter(playerData -> playerData != null && predicate.test(playerData))
                .map(playerData -> playerData.name)
                .collect(Collectors.toList());
    }

    //endregion

    //region -- Player getOnlineVisible (all players) --


    /**
     * Gets a list of player data objects for all online players that the {@code requester} can see
     * @param requester the player to whom these players should be visible to
     * @return a list of player data objects for all online players that the
     *  {@code requester} can see.
     */
    public List<PlayerData> getVisibleOnlineData(final Player requester) {
        // Visibility is judged per requester through canSee. The requester is dereferenced once
        // for each online player.
        return plugin.getServer().getOnlinePlayers().stream()
                .filter(player -> player.isOnline() && requester.canSee(player))
                .map(player -> plugin.playerFile.players.get(player.getUniqueId()))
                .collect(Collectors.toList());
    }

    /**
     * <p>
     *     Gets a list of player data objects for all online players that the {@code requester} can see,
     *     and whose name contains the substring specified (case ignored)
     * </p>
     * @param requester the player to whom these players should be visible to
     * @param filter the filter to search for
     * @return a list of player data objects for all online players that the {@code requester} can see,
     *  and whose name contains the substring specified (case ignored)
     */
    public List<PlayerData> getVisibleOnlineData(final Player requester, final String filter) {
        // Visibility and the live-name filter must both pass before the data is looked up.
        return plugin.getServer().getOnlinePlayers().stream()
                .filter(player -> player.isOnline() && requester.canSee(player) &&
                        StringUtils.containsIgnoreCase(player.getName(), filter))
                .map(player -> plugin.playerFile.players.get(player.getUniqueId()))
                .collect(Collectors.toList());
    }

    /**
     * <p>
     *     Gets a list of player data objects for all online players that the {@code requester} can see,
     *     and whose name contains the substring specified (case ignored), and has a predicate of {@code true}
     * </p>
     * @param requester the player to whom these players should be visible to
     * @param filter the filter to search for
     * @param predicate the predicate to test the player data objects on (should not be null)
     * @return a list of player data objects for all online players that the {@code requester} can see,
     *  and whose name contains the substring specified (case ignored), and pass the predicate specified
     */
    public List<PlayerData> getVisibleOnlineData(final Player requester, final String filter,
                                                 final Predicate<PlayerData> predicate) {
        // The predicate runs last, only on players who are visible and whose names match.
        return plugin.getServer().getOnlinePlayers().stream()
                .filter(player -> player.isOnline() && requester.canSee(player) &&
                        StringUtils.containsIgnoreCase(player.getName(), filter))
                .map(player -> plugin.playerFile.players.get(player.getUniqueId()))
                .filter(predicate)
                .collect(Collectors.toList());

    }

    /**
     * <p>
     *     Gets a list of player data objects for all online players that the {@code requester} can see,
     *     and that this current status matches the predicate specified.
     * </p>
     * @param requester the player to whom these players should be visible to
     * @param predicate the predicate to test the player data objects on (should not be null)
     * @return a list of player data objects for all online players that the {@code requester} can see,
     *  and whose current status matches the predicate specified.
     */
    public List<PlayerData> getVisibleOnlineData(final Player requester, final Predicate<PlayerData> predicate) {
        // The predicate runs only on data for players the requester can see.
        return plugin.getServer().getOnlinePlayers().stream()
                .filter(player -> player.isOnline() && requester.canSee(player))
                .map(player -> plugin.playerFile.players.get(player.getUniqueId()))
                .filter(predicate)
                .collect(Collectors.toList());
    }

    /**
     * Gets a list of names of all online players, as indicated by the data cache, that the
     * {@code requester} can see
     *
     * @param requester the player to whom these players should be visible to
     * @return a list of names of all online players, as indicated by the data cache, that the
     *  {@code requester} can see
     */
    public List<String> getVisibleOnlineNames(final Player requester) {
        // Names come from stored data. Visible players without an entry are dropped.
        return plugin.getServer().getOnlinePlayers().stream()
                .filter(player -> player.isOnline() && requester.canSee(player))
                .map(player -> plugin.playerFile.players.get(player.getUniqueId()))
                .filter(Objects::nonNull)
                .map(playerData -> playerData.name)
                .collect(Collectors.toList());
    }

    /**
     * Gets a list of names of all online players, as indicated by the data cache, that the
     * {@code requester} can see, and whose name contains the substring specified (case ignored)
     *
     * @param requester the player to whom these players should be visible to
     * @param filter the filter to search for
     * @return a list of names of all online players, as indicated by the data cache, that the
     *  {@code requester} can see, and whose name contains the substring specified (case ignored)
     */
    public List<String> getVisibleOnlineNames(final Player requester, final String filter) {
        // The filter uses the live name, but the stored name is returned.
        return plugin.getServer().getOnlinePlayers().stream()
                .filter(player -> player.isOnline() && requester.canSee(player) &&
                        StringUtils.containsIgnoreCase(player.getName(), filter))
                .map(player -> plugin.playerFile.players.get(player.getUniqueId()))
                .filter(Objects::nonNull)
                .map(playerData -> playerData.name)
                .collect(Collectors.toList());
    }

    /**
     * Gets a list of names of all online players, as indicated by the data cache, that the
     * {@code requester} can see, and whose name contains the substring specified (case ignored),
     * and pass the predicate specified.
     *
     * @param requester the player to whom these players should be visible to
     * @param filter the filter to search for
     * @param predicate the predicate to test the player data objects on (should not be null)
     * @return a list of names of all online players, as indicated by the data cache, that the
     *  {@code requester} can see, and whose name contains the substring specified (case ignored),
     *  and pass the predicate specified.
     */
    public List<String> getVisibleOnlineNames(final Player requester, final String filter,
                                              final Predicate<PlayerData> predicate) {
        // The null check comes first, so the predicate never receives null.
        return plugin.getServer().getOnlinePlayers().stream()
                .filter(player -> player.isOnline() && requester.canSee(player) &&
                        StringUtils.containsIgnoreCase(player.getName(), filter))
                .map(player -> plugin.playerFile.players.get(player.getUniqueId()))
                .filter(playerData -> playerData != null && predicate.test(playerData))
                .map(playerData -> playerData.name)
                .collect(Collectors.toList());
    }

    /**
     * Gets a list of names of all online players, as indicated by the data cache, that the
     * {@code requester} can see and passes the predicate specified.
     *
     * @param requester the player to whom these players should be visible to
     * @param predicate the predicate to test the player data objects on (should not be null)
     * @return a list of names of all online players, as indicated by the data cache, that the
     *  {@code requester} can see and passes the predicate specified.
     */
    public List<String> getVisibleOnlineNames(final Player requester, final Predicate<PlayerData> predicate) {
        // The null check comes first, so the predicate never receives null.
        return plugin.getServer().getOnlinePlayers().stream()
                .filter(player -> player.isOnline() && requester.canSee(player))
                .map(player -> plugin.playerFile.players.get(player.getUniqueId()))
                .filter(playerData -> playerData != null && predicate.test(playerData))
                .map(playerData -> playerData.name)
                .collect(Collectors.toList());
    }

    //endregion
}
