/*
 * Stores a Bukkit Location as one semicolon-separated string of world name, x, y, z, pitch and
 * yaw, leaving out the name when the location has no world. Reading splits that string, resolves
 * the world through the plugin's server and rebuilds the Location, returning null for any text it
 * cannot parse.
 */
package dev.zenmenix.bitbase.base.file.adapter.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import dev.zenmenix.bitbase.base.BasePlugin;
import dev.zenmenix.bitbase.base.IBaseObject;

import java.io.IOException;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.bukkit.Location;
import org.bukkit.World;
import org.jetbrains.annotations.NotNull;

public class LocationJsonAdapter<P extends BasePlugin<P>> extends TypeAdapter<Location> implements IBaseObject<P> {
    private final P plugin;

    // =============================

    /** Args constructor */
    public LocationJsonAdapter(P plugin) {
        this.plugin = plugin;
    }

    // =============================
    // implemented methods

    @Override @NotNull
    public P plugin() {
        return plugin;
    }

    @Override
    public void write(JsonWriter jsonWriter, Location loc) throws IOException {
        World world = loc.getWorld();
        String ret;
        if (world != null) {
            // Pitch is written before yaw; read takes the same order and hands them to the
            // Location constructor, which wants yaw first.
            ret = String.format("%s%c%f%c%f%c%f%c%f%c%f", world.getName(), ';', loc.getX(), ';', loc.getY(), ';', loc.getZ(), ';', loc.getPitch(), ';', loc.getYaw());
        } else {
            ret = String.format("%f%c%f%c%f%c%f%c%f", loc.getX(), ';', loc.getY(), ';', loc.getZ(), ';', loc.getPitch(), ';', loc.getYaw());
        }
        jsonWriter.value(ret);
    }

    @Override
    public Location read(JsonReader jsonReader) throws IOException {
        try {
            // StringUtils.split drops empty tokens, so a doubled separator does not add a part.
            String[] parts = StringUtils.split(jsonReader.nextString(), ';');
            World world = null;
            switch (parts.length) {
                case 5:
                    break;
                // With six parts the first is the world name, e.g. "w;1;2;3;0;90"; getWorld gives
                // null for an unknown name, and dropping the name leaves the five numbers in the
                // same slots as the worldless form.
                case 6:
                    world = plugin.getServer().getWorld(parts[0]);
                    parts = ArrayUtils.subarray(parts, 1, parts.length);
                    break;
                // Any other count, such as a name with only three coordinates, is not a shape
                // write produces.
                default:
                    return null;
            }
            double x = parseDouble(parts[0], 0);
            double y = parseDouble(parts[1], 0);
            double z = parseDouble(parts[2], 0);
            float pitch = parseFloat(parts[3], 0);
            float yaw = parseFloat(parts[4], 0);
            return new Location(world, x, y, z, yaw, pitch);
        } catch (Exception ignored) {}
        return null;
    }

    // =============================

}
