/*
 * Read-only list over an array of enum constants, indexed by ordinal. contains, indexOf and
 * lastIndexOf take an element's ordinal as its position and confirm that the array holds that same
 * instance there, so they never scan. Arguments that are not enums give false or -1. Serialization
 * writes an EnumEntriesSerializationProxy holding the array in place of this list.
 */
package unnamed;

import java.io.Serializable;

import kotlin.enums.EnumEntriesSerializationProxy;

public final class EnumEntries extends AbstractEntryList implements EntryCollection, Serializable {
    /**
     * The array must be in ordinal order; an element whose slot holds a different constant is
     * treated as absent.
     */
    private final Enum[] entries;

    public EnumEntries(Enum[] entriesArray) {
        super(0);
        this.entries = entriesArray;
    }

    /**
     * Java serialization calls writeReplace and stores the proxy it returns instead of this
     * object.
     */
    private final Object writeReplace() {
        return new EnumEntriesSerializationProxy<>(this.entries);
    }

    @Override
    public final boolean contains(Object obj) {
        if(obj instanceof Enum) {
            return contains((Enum) obj);
        }
        return false;
    }

    @Override
    public int getSize() {
        return this.entries.length;
    }

    @Override
    public final int indexOf(Object obj) {
        if(obj instanceof Enum) {
            return indexOf((Enum) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if(obj instanceof Enum) {
            return lastIndexOf((Enum) obj);
        }
        return -1;
    }

    /**
     * Called directly with null, this throws from ordinal(). The Object overload returns false for
     * null first, because null is not an Enum.
     */
    public boolean contains(Enum element) {
        Enum[] enumArr = this.entries;
        int ordinal = element.ordinal();
        // E.g. an element with ordinal 2 is found only if entries[2] is that same instance; an
        // ordinal past the end yields null, which never equals the element.
        return (ordinal >= 0 && ordinal < enumArr.length ? enumArr[ordinal] : null) == element;
    }

    @Override
    public Enum get(int i) {
        CompanionHelper companion = AbstractEntryList.Companion;
        int length = this.entries.length;
        companion.getClass();
        CompanionHelper.checkElementIndex(i, length);
        return this.entries[i];
    }

    public int indexOf(Enum element) {
        int ordinal = element.ordinal();
        Enum[] enumArr = this.entries;
        return (ordinal < 0 || ordinal >= enumArr.length ? null : enumArr[ordinal]) == element ? ordinal : -1;
    }

    public int lastIndexOf(Enum element) {
        // indexOf returns only the element's ordinal or -1, so the last index always equals the
        // first.
        return indexOf((Object)element);
    }
}
