// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): an NBT compound, a map of named values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here, so getAllKeys and toString follow it; the game's compound is
     * backed by a hash map with no such order.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putLong(String key, long value) { values.put(key, value); }
    public void putDouble(String key, double value) { values.put(key, value); }
    /** Stored as a byte, as the game stores it. */
    public void putBoolean(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void put(String key, Tag value) { values.put(key, value); }

    public boolean contains(String key) { return values.containsKey(key); }
    public Set<String> getAllKeys() { return values.keySet(); }

    /** A missing key, or one of another type, reads as "", 0, false or an empty tag. */
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public long getLong(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }
    public double getDouble(String key) { return values.get(key) instanceof Number n ? n.doubleValue() : 0.0; }
    public boolean getBoolean(String key) { return getInt(key) != 0; }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    public ListTag getList(String key, int elementType) {
        return values.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == elementType) ? l : new ListTag();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.copy() : v));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag t && t.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    /**
     * Prints as a Java map, {key=value}, not as the game's SNBT text.
     */
    @Override public String toString() { return values.toString(); }
}
