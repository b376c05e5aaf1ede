// Stand-in for the Spigot/Bukkit API (org.bukkit.Material), written for BitBase's build and tests; not the real server.
package org.bukkit;

import java.util.Locale;

/**
 * A modest set of materials. The number is the kind: 0 item, 1 solid block, 2 non-solid block, 3 air.
 */
public enum Material implements Keyed {
    AIR(3), CAVE_AIR(3), VOID_AIR(3),
    STONE(1), GRANITE(1), DIORITE(1), ANDESITE(1), DEEPSLATE(1), GRASS_BLOCK(1), DIRT(1), COARSE_DIRT(1), PODZOL(1),
    COBBLESTONE(1), BEDROCK(1), SAND(1), RED_SAND(1), GRAVEL(1), SANDSTONE(1), CLAY(1), OBSIDIAN(1), NETHERRACK(1),
    SOUL_SAND(1), GLOWSTONE(1), MAGMA_BLOCK(1), CACTUS(1), ICE(1), SNOW_BLOCK(1), END_STONE(1),
    COAL_ORE(1), IRON_ORE(1), GOLD_ORE(1), DIAMOND_ORE(1), EMERALD_ORE(1), DIAMOND_BLOCK(1), IRON_BLOCK(1), GOLD_BLOCK(1),
    OAK_LOG(1), OAK_PLANKS(1), OAK_LEAVES(1), OAK_SLAB(1), OAK_STAIRS(1), OAK_FENCE(1), GLASS(1), BRICKS(1),
    CHEST(1), CRAFTING_TABLE(1), FURNACE(1), TNT(1), OAK_SIGN(2), OAK_WALL_SIGN(2),
    WATER(2), LAVA(2), SHORT_GRASS(2), TALL_GRASS(2), FERN(2), DANDELION(2), POPPY(2), SNOW(2), TORCH(2), LADDER(2),
    VINE(2), FIRE(2), COBWEB(2), RAIL(2), OAK_SAPLING(2), SUGAR_CANE(2),
    WOODEN_SWORD(0), STONE_SWORD(0), IRON_SWORD(0), GOLDEN_SWORD(0), DIAMOND_SWORD(0), NETHERITE_SWORD(0),
    WOODEN_PICKAXE(0), STONE_PICKAXE(0), IRON_PICKAXE(0), DIAMOND_PICKAXE(0), DIAMOND_AXE(0), DIAMOND_SHOVEL(0),
    BOW(0), CROSSBOW(0), ARROW(0), SHIELD(0), TRIDENT(0), FISHING_ROD(0),
    LEATHER_HELMET(0), LEATHER_CHESTPLATE(0), LEATHER_LEGGINGS(0), LEATHER_BOOTS(0),
    DIAMOND_HELMET(0), DIAMOND_CHESTPLATE(0), DIAMOND_LEGGINGS(0), DIAMOND_BOOTS(0), ELYTRA(0),
    DIAMOND(0), EMERALD(0), IRON_INGOT(0), GOLD_INGOT(0), NETHERITE_INGOT(0), COAL(0), STICK(0), STRING(0), FEATHER(0),
    APPLE(0), GOLDEN_APPLE(0), BREAD(0), COOKED_BEEF(0), CARROT(0), SUSPICIOUS_STEW(0),
    BUCKET(0), WATER_BUCKET(0), LAVA_BUCKET(0), AXOLOTL_BUCKET(0), TROPICAL_FISH_BUCKET(0),
    POTION(0), SPLASH_POTION(0), LINGERING_POTION(0), EXPERIENCE_BOTTLE(0),
    BOOK(0), WRITABLE_BOOK(0), WRITTEN_BOOK(0), ENCHANTED_BOOK(0), KNOWLEDGE_BOOK(0), MAP(0), FILLED_MAP(0), COMPASS(0),
    CLOCK(0), PLAYER_HEAD(0), WHITE_BANNER(0), FIREWORK_ROCKET(0), FIREWORK_STAR(0), BUNDLE(0), ENDER_PEARL(0),
    NAME_TAG(0), SADDLE(0), TOTEM_OF_UNDYING(0);

    private final int kind;

    Material(int kind) { this.kind = kind; }

    public boolean isBlock() { return kind != 0; }

    public boolean isSolid() { return kind == 1; }

    public boolean isAir() { return kind == 3; }

    public boolean isItem() { return kind < 2; }

    @Override
    public NamespacedKey getKey() { return NamespacedKey.minecraft(name()); }

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    public static Material matchMaterial(String name) { return matchMaterial(name, false); }

    /** Ignores case, spaces (as underscores) and a "minecraft:" prefix; null when none. */
    public static Material matchMaterial(String name, boolean legacyName) {
        String s = name.startsWith(NamespacedKey.MINECRAFT + ":") ? name.substring(10) : name;
        return getMaterial(s.toUpperCase(Locale.ROOT).replaceAll("\\s+", "_").replaceAll("\\W", ""));
    }
}
