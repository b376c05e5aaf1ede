// Stand-in for the LuckPerms plug-in's implementation of the real net.luckperms:api interfaces (dynamic proxies doing
// only what BitBase calls), written for BitBase's build and tests; not the real plug-in.
package net.luckperms.standin;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.event.EventBus;
import net.luckperms.api.event.EventSubscription;
import net.luckperms.api.event.LuckPermsEvent;
import net.luckperms.api.event.node.NodeAddEvent;
import net.luckperms.api.event.node.NodeClearEvent;
import net.luckperms.api.event.node.NodeRemoveEvent;
import net.luckperms.api.model.data.DataMutateResult;
import net.luckperms.api.model.data.NodeMap;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.node.Node;
import net.luckperms.api.node.NodeBuilderRegistry;
import net.luckperms.api.node.NodeType;
import net.luckperms.api.node.types.InheritanceNode;
import net.luckperms.api.node.types.PermissionNode;
import net.luckperms.api.node.types.RegexPermissionNode;
import net.luckperms.api.util.Tristate;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Users (in memory) with permission, group and regex nodes; node builders; an event bus posting NodeAddEvent,
 * NodeRemoveEvent and NodeClearEvent synchronously, in the thread that changed a user's nodes. modifyUser runs at once.
 * A user's nodes also reach Bukkit's Player.hasPermission through a PermissionAttachment (groups as "group.name").
 * Members not listed here throw UnsupportedOperationException.
 */
public final class StandInLuckPerms {
    /** A proxy member: self is the proxy, args never null. */
    interface Fn { Object apply(Object self, Object[] args) throws Throwable; }

    private static final Object[] NO_ARGS = {};

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, Map<String, Fn> members) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, m, args) -> {
            Fn fn = members.get(m.getName());
            if (fn != null) return fn.apply(self, args == null ? NO_ARGS : args);
            if (m.isDefault()) return InvocationHandler.invokeDefault(self, m, args);
            switch (m.getName()) {
                case "equals": return self == args[0];
                case "hashCode": return System.identityHashCode(self);
                case "toString": return type.getSimpleName() + " (LuckPerms stand-in)";
                default: throw new UnsupportedOperationException(type.getName() + "." + m.getName() + " in the LuckPerms stand-in");
            }
        });
    }

    // Node kinds: 0 permission, 1 group (inheritance), 2 regex permission.
    private static final Class<?>[] NODE = {PermissionNode.class, InheritanceNode.class, RegexPermissionNode.class};
    private static final Class<?>[] BUILDER = {PermissionNode.Builder.class, InheritanceNode.Builder.class, RegexPermissionNode.Builder.class};
    private static final String[] PREFIX = {"", "group.", "r="};
    private static final String[] GETTER = {"getPermission", "getGroupName", "getPatternString"};
    private static final String[] SETTER = {"permission", "group", "pattern"};

    /** A node; equal to any node of the same key and value. */
    static Node node(int kind, String name, boolean value) {
        String key = PREFIX[kind] + name;
        Map<String, Fn> m = new HashMap<>();
        m.put("getKey", (s, a) -> key);
        m.put("getValue", (s, a) -> value);
        m.put(GETTER[kind], (s, a) -> name);
        // Equality looks only at key and value, unlike LuckPerms nodes, which also compare
        // contexts and expiry.
        m.put("equals", (s, a) -> a.length == 1 && a[0] instanceof Node n && n.getKey().equals(key) && n.getValue() == value);
        m.put("hashCode", (s, a) -> key.hashCode() * 31 + Boolean.hashCode(value));
        m.put("toString", (s, a) -> key + "=" + value);
        return (Node) proxy(NODE[kind], m);
    }

    static Object builder(int kind, String name, boolean value) {
        String[] n = {name};
        boolean[] v = {value};
        Map<String, Fn> m = new HashMap<>();
        m.put(SETTER[kind], (s, a) -> { n[0] = kind == 1 ? a[0].toString().toLowerCase() : a[0].toString(); return s; });
        m.put("value", (s, a) -> { v[0] = (Boolean) a[0]; return s; });
        m.put("build", (s, a) -> node(kind, Objects.requireNonNull(n[0], "no permission, group or pattern set"), v[0]));
        return proxy(BUILDER[kind], m);
    }

    private final Plugin plugin;
    public final LuckPerms api;
    private final Map<UUID, UserData> users = new ConcurrentHashMap<>();
    private final List<Object[]> subscriptions = new CopyOnWriteArrayList<>(); // {owner, event class, handler}
    private final Map<UUID, PermissionAttachment> attachments = new ConcurrentHashMap<>();

    StandInLuckPerms(Plugin plugin) {
        this.plugin = plugin;
        NodeBuilderRegistry builders = proxy(NodeBuilderRegistry.class, Map.of(
                "forPermission", (s, a) -> builder(0, null, true),
                "forInheritance", (s, a) -> builder(1, null, true),
                "forRegexPermission", (s, a) -> builder(2, null, true)));
        UserManager userManager = proxy(UserManager.class, Map.of(
                "getUser", (s, a) -> a[0] instanceof UUID uuid ? getUser(uuid) : unsupported("getUser(String)"),
                "modifyUser", (s, a) -> {
                    @SuppressWarnings("unchecked") Consumer<Object> action = (Consumer<Object>) a[1];
                    action.accept(loadUser((UUID) a[0], null));
                    // The returned future is already complete, so stages chained on it without
                    // Async run at once in the calling thread, whereas LuckPerms completes
                    // modifyUser later, after loading the user and saving the changes.
                    return CompletableFuture.completedFuture(null);
                }));
        EventBus eventBus = proxy(EventBus.class, Map.of(
                "subscribe", (s, a) -> subscribe(a.length == 3 ? a[0] : null, (Class<?>) a[a.length - 2], (Consumer<?>) a[a.length - 1])));
        api = proxy(LuckPerms.class, Map.of(
                "getUserManager", (s, a) -> userManager,
                "getEventBus", (s, a) -> eventBus,
                "getNodeBuilderRegistry", (s, a) -> builders));
    }

    /** A loaded user, or the user of an online player (loaded then); else null. */
    User getUser(UUID uuid) {
        UserData u = users.get(uuid);
        if (u == null && Bukkit.getPlayer(uuid) != null) return loadUser(uuid, null);
        return u == null ? null : u.user;
    }

    /** Loads (creates) the user, named after the player when no name is given. */
    public User loadUser(UUID uuid, String name) {
        UserData u = users.computeIfAbsent(uuid, id -> {
            OfflinePlayer player = Bukkit.getOfflinePlayer(id);
            return new UserData(id, name != null ? name : player.getName());
        });
        return u.user;
    }

    private EventSubscription<?> subscribe(Object owner, Class<?> eventClass, Consumer<?> handler) {
        subscriptions.add(new Object[]{owner, eventClass, handler});
        // The returned subscription has no members, so close() or isActive() throws
        // UnsupportedOperationException instead of ending the subscription as in LuckPerms; only
        // unsubscribe, at the owner's disable, removes it.
        return proxy(EventSubscription.class, Map.of());
    }

    /** Closes the subscriptions made for that plug-in (at its disable). */
    void unsubscribe(Object owner) {
        subscriptions.removeIf(subscription -> subscription[0] == owner);
    }

    @SuppressWarnings("unchecked")
    private void post(Class<? extends LuckPermsEvent> type, User target) {
        LuckPermsEvent event = proxy(type, Map.of("getTarget", (s, a) -> target));
        for (Object[] subscription : subscriptions) {
            if (!((Class<?>) subscription[1]).isAssignableFrom(type)) continue;
            try {
                ((Consumer<Object>) subscription[2]).accept(event);
            } catch (Throwable t) {
                plugin.getLogger().warning("A LuckPerms event handler failed: " + t);
            }
        }
    }

    /** Gives an online player its user's nodes through a PermissionAttachment of this plug-in. */
    void syncBukkit(UUID uuid) {
        PermissionAttachment old = attachments.remove(uuid);
        if (old != null) try { old.remove(); } catch (RuntimeException ignored) { /* player gone */ }
        Player player = Bukkit.getPlayer(uuid);
        UserData u = users.get(uuid);
        if (player == null || u == null) return;
        PermissionAttachment attachment = player.addAttachment(plugin);
        u.nodes.values().forEach(n -> { if (!(n instanceof RegexPermissionNode)) attachment.setPermission(n.getKey(), n.getValue()); });
        attachments.put(uuid, attachment);
    }

    private final class UserData {
        final UUID uuid;
        final Map<String, Node> nodes = Collections.synchronizedMap(new LinkedHashMap<>()); // by key
        final User user;

        UserData(UUID uuid, String name) {
            this.uuid = uuid;
            NodeMap data = proxy(NodeMap.class, Map.of(
                    "add", (s, a) -> a.length == 1 ? add((Node) a[0]) : unsupported("NodeMap.add with a merge strategy"),
                    "remove", (s, a) -> remove((Node) a[0]),
                    "clear", (s, a) -> {
                        if (a.length > 1 || a.length == 1 && !(a[0] instanceof Predicate)) return unsupported("NodeMap.clear by context");
                        @SuppressWarnings("unchecked") Predicate<Object> test = a.length == 0 ? n -> true : (Predicate<Object>) a[0];
                        clear(test);
                        return null;
                    }));
            Object permissionData = proxy(net.luckperms.api.cacheddata.CachedPermissionData.class, Map.of(
                    "checkPermission", (s, a) -> check((String) a[0])));
            Object cachedData = proxy(net.luckperms.api.cacheddata.CachedDataManager.class, Map.of(
                    "getPermissionData", (s, a) -> a.length == 0 ? permissionData : unsupported("getPermissionData(QueryOptions)")));
            user = proxy(User.class, Map.of(
                    "getUniqueId", (s, a) -> uuid,
                    "data", (s, a) -> data,
                    "getCachedData", (s, a) -> cachedData,
                    "getNodes", (s, a) -> a.length == 0 ? snapshot() : snapshot().stream().filter(((NodeType<?>) a[0])::matches)
                            .map(((NodeType<?>) a[0])::cast).collect(Collectors.toList()),
                    "toString", (s, a) -> "User " + name + " " + uuid));
        }

        Set<Node> snapshot() {
            synchronized (nodes) { return new LinkedHashSet<>(nodes.values()); }
        }

        /** Adds the node, replacing one of the same key with the other value. */
        DataMutateResult add(Node node) {
            if (node.equals(nodes.get(node.getKey()))) return DataMutateResult.FAIL_ALREADY_HAS;
            nodes.put(node.getKey(), node);
            changed(NodeAddEvent.class);
            return DataMutateResult.SUCCESS;
        }

        DataMutateResult remove(Node node) {
            if (!node.equals(nodes.get(node.getKey()))) return DataMutateResult.FAIL_LACKS;
            nodes.remove(node.getKey());
            changed(NodeRemoveEvent.class);
            return DataMutateResult.SUCCESS;
        }

        void clear(Predicate<Object> test) {
            Set<Node> removed = snapshot().stream().filter(test).collect(Collectors.toCollection(LinkedHashSet::new));
            removed.forEach(n -> nodes.remove(n.getKey()));
            changed(NodeClearEvent.class);
        }

        private void changed(Class<? extends LuckPermsEvent> type) {
            syncBukkit(uuid);
            post(type, user);
        }

        /** The value of the user's node for the permission: exact key (ignoring case), then a regex node matching
         *  it, then the longest matching wildcard ("a.b.*", "*"); else UNDEFINED. */
        Tristate check(String permission) {
            Set<Node> all = snapshot();
            for (Node n : all) if (!(n instanceof RegexPermissionNode) && n.getKey().equalsIgnoreCase(permission)) return Tristate.of(n.getValue());
            for (Node n : all) if (n instanceof RegexPermissionNode r && Pattern.matches(r.getPatternString(), permission)) return Tristate.of(n.getValue());
            return all.stream().filter(n -> n instanceof PermissionNode p && p.getPermission().endsWith("*")
                            && permission.toLowerCase().startsWith(p.getPermission().substring(0, p.getPermission().length() - 1).toLowerCase()))
                    .max(Comparator.comparingInt(n -> n.getKey().length())).map(n -> Tristate.of(n.getValue())).orElse(Tristate.UNDEFINED);
        }
    }

    private static Object unsupported(String what) {
        throw new UnsupportedOperationException(what + " in the LuckPerms stand-in");
    }
}
