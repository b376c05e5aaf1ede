// Stand-in for the Spigot/Bukkit API (org.bukkit.inventory.EquipmentSlot), written for BitBase's build and tests; not the real server.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD }
