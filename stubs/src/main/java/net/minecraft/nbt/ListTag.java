// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): an NBT list.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    @Override public Tag get(int index) { return tags.get(index); }
    @Override public int size() { return tags.size(); }
    /**
     * Mixed element types are accepted here; the game's list throws on a tag of another type.
     */
    @Override public void add(int index, Tag tag) { tags.add(index, tag); }
    @Override public Tag set(int index, Tag tag) { return tags.set(index, tag); }
    @Override public Tag remove(int index) { return tags.remove(index); }

    public CompoundTag getCompound(int index) { return tags.get(index) instanceof CompoundTag t ? t : new CompoundTag(); }

    /**
     * Any first element that is not a compound reports 9, the list type id.
     */
    public int getElementType() { return isEmpty() ? 0 : tags.get(0) instanceof CompoundTag ? TAG_COMPOUND : 9; }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : tags) copy.add(tag.copy());
        return copy;
    }
}
