/*
 * Keeps two separate structures, and the type passed to the constructor picks which one primary
 * and secondary hold. Type 24 is a grouped recency map. Primary is the sentinel head of a circular
 * doubly linked list of groups, and secondary maps each key to its group. putEntry adds values,
 * pollEntry takes one from a key's group and marks that group most recent, and evictOldest takes
 * from the least recent side. Type 18 holds lock bookkeeping: a HashMap from string keys to
 * LockEntry objects, and an ObjectPool that receives entries no thread still wants. process and
 * getEncodeStrategy cast primary and secondary to a bitmap pool and an encoder, so they only work
 * on an instance whose fields hold those.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.EncodeStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Moved out of {@link Pkcs12Result} (an R8-merged class): its Glide (GroupedLinkedMap, DiskCacheWriteLocker, BitmapDrawableEncoder) roles, which no app code reaches.
 * Kept out of the build (out-of-build.txt: copy of the library); the app uses the real library.
 */
public class Pkcs12ResultGlideCopy
{

    /**
     * The constructor fills primary and secondary only for 18 and 24; any other value leaves both
     * null.
     */
    public final int type;
    public Object primary;
    public Object secondary;

    public Pkcs12ResultGlideCopy(int type)
    {
        this.type = type;
        switch (type) {
            case 18:
                this.primary = new HashMap<>();
                this.secondary = new ObjectPool(1);
                return;
            case 24:
                this.primary = new LinkedEntry(null);
                this.secondary = new HashMap<>();
                return;
        }
    }


    /**
     * Returns the most recently added value for the key, or null if its group is empty. If the key
     * has no group yet, an empty group is created and registered, so even a miss leaves the key at
     * the most recent position.
     */
    public Object pollEntry(EntryKey entryKey) {
        HashMap hashMap = (HashMap)this.secondary;
        LinkedEntry linkedEntry = (LinkedEntry) hashMap.get(entryKey);
        if (linkedEntry == null) {
            linkedEntry = new LinkedEntry(entryKey);
            hashMap.put(entryKey, linkedEntry);
        } else {
            // The map already holds an equal key, so the caller's key is recycled rather than
            // kept.
            entryKey.recycle();
        }
        // Unlinks the group and relinks it right after the head, the most recent end. evictOldest
        // walks from head.prev, so this group is now the last one it reaches.
        LinkedEntry linkedEntry2 = linkedEntry.prev;
        linkedEntry2.next = linkedEntry.next;
        linkedEntry.next.prev = linkedEntry2;
        LinkedEntry linkedEntry3 = (LinkedEntry)this.primary;
        linkedEntry.prev = linkedEntry3;
        linkedEntry.next = linkedEntry3.next;
        linkedEntry.prev.next = linkedEntry;
        linkedEntry.next.prev = linkedEntry;
        ArrayList arrayList = linkedEntry.values;
        // values stays null until the first putEntry for that key, so a null list counts as empty.
        int size = arrayList != null ? arrayList.size() : 0;
        if (size > 0) {
            // Removes from the end, so a group hands back values last in, first out.
            return arrayList.remove(size - 1);
        }
        return null;
    }

    @Override
    public boolean process(Object obj, File file, Options options) {
        // Unwraps the resource's drawable to its Bitmap, pairs it with the pool in primary, and
        // returns whatever the encoder in secondary reports for writing it to file.
        Bitmap bitmap = ((BitmapDrawable) ((BitmapResource) obj).get()).getBitmap();
        BitmapPool bitmapPool = (BitmapPool)this.primary;
        BitmapResource2 bitmapResource = new BitmapResource2(bitmapPool, bitmap);
        return ((BitmapFileEncoder) this.secondary).process(bitmapResource, file, options);
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        // The TRANSFORMED strategy is returned whatever options are passed.
        return EncodeStrategy.TRANSFORMED;
    }

    /**
     * Appends obj to the key's group. A new group is linked just before the head, at the least
     * recent end, while an existing group keeps its position: only pollEntry refreshes recency.
     */
    public void putEntry(EntryKey entryKey, Object obj) {
        HashMap hashMap = (HashMap)this.secondary;
        LinkedEntry linkedEntry = (LinkedEntry) hashMap.get(entryKey);
        if (linkedEntry == null) {
            linkedEntry = new LinkedEntry(entryKey);
            linkedEntry.prev = linkedEntry;
            LinkedEntry head = (LinkedEntry)this.primary;
            // Splices the new group between the current tail (head.prev) and the head. Setting
            // both neighbours' links at 87 and 88 keeps the ring closed.
            linkedEntry.prev = head.prev;
            linkedEntry.next = head;
            linkedEntry.prev.next = linkedEntry;
            linkedEntry.next.prev = linkedEntry;
            hashMap.put(entryKey, linkedEntry);
        } else {
            // An equal key is already stored in the map, so this one is recycled.
            entryKey.recycle();
        }
        // The value list is created lazily on the first put for the group.
        if (linkedEntry.values == null) {
            linkedEntry.values = new ArrayList();
        }
        linkedEntry.values.add(obj);
    }

    /**
     * Precondition: the key must have an entry with interestedThreads of at least 1, otherwise
     * IllegalStateException is thrown. Each call lowers the count by one. At 2 the entry stays
     * mapped with 1, and at 1 it drops to 0, is removed from the map and goes back to the pool.
     */
    public void releaseLock(String str) {
        LockEntry lockEntry;
        synchronized (this) {
            Object obj = ((HashMap)this.primary).get(str);
            // A missing key fails here, before any count is touched.
            Preconditions2.checkNotNull(obj, "Argument must not be null");
            lockEntry = (LockEntry) obj;
            int interested = lockEntry.interestedThreads;
            if (interested >= 1) {
                int remaining = interested - 1;
                lockEntry.interestedThreads = remaining;
                if (remaining == 0) {
                    LockEntry lockEntry2 = (LockEntry)((HashMap)this.primary).remove(str);
                    // Removal is checked against the entry read at the start. A mismatch throws,
                    // and then the entry is neither pooled nor unlocked.
                    if (lockEntry2.equals(lockEntry)) {
                        ((ObjectPool)this.secondary).release(lockEntry2);
                    } else {
                        throw new IllegalStateException("Removed the wrong lock, expected to remove: " + lockEntry + ", but actually removed: " + lockEntry2 + ", safeKey: " + str);
                    }
                }
            } else {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + str + ", interestedThreads: " + lockEntry.interestedThreads);
            }
        }

        // Unlocking happens only after the count and map update are finished, and outside the
        // monitor on this object.
        lockEntry.lock.unlock();

    }

    /**
     * Walks groups from least to most recent. The first group that has a value gives up its last
     * value and stays linked. Each empty group met on the way is unlinked, dropped from the map,
     * and its key recycled. Returns null once every group has been emptied.
     */
    public Object evictOldest() {
        LinkedEntry linkedEntry = (LinkedEntry)this.primary;
        for (LinkedEntry linkedEntry2 = linkedEntry.prev; !linkedEntry2.equals(linkedEntry); linkedEntry2 = linkedEntry2.prev) {
            Object obj = null;
            ArrayList arrayList = linkedEntry2.values;
            int count = arrayList != null ? arrayList.size() : 0;
            if (count > 0) {
                obj = arrayList.remove(count - 1);
            }
            if (obj != null) {
                return obj;
            }
            LinkedEntry linkedEntry3 = linkedEntry2.prev;
            linkedEntry3.next = linkedEntry2.next;
            linkedEntry2.next.prev = linkedEntry3;
            HashMap hashMap = (HashMap)this.secondary;
            EntryKey entryKey = linkedEntry2.key;
            hashMap.remove(entryKey);
            entryKey.recycle();
        }
        return null;
    }

    @Override
    public String toString() {
        // Only type 24 gets a custom form; every other type falls back to Object.toString.
        switch (this.type) {
            case 24:
                StringBuilder sb3 = new StringBuilder("GroupedLinkedMap( ");
                LinkedEntry linkedEntry = (LinkedEntry)this.primary;
                boolean z = false;
                // Walks from most to least recent, writing each group as {key:count}. For example,
                // two groups with two and zero values give "GroupedLinkedMap( {a:2}, {b:0} )".
                for (LinkedEntry linkedEntry2 = linkedEntry.next; !linkedEntry2.equals(linkedEntry); linkedEntry2 = linkedEntry2.next) {
                    z = true;
                    sb3.append('{');
                    sb3.append(linkedEntry2.key);
                    sb3.append(':');
                    ArrayList values = linkedEntry2.values;
                    sb3.append(values != null ? values.size() : 0);
                    sb3.append("}, ");
                }
                // Trims the trailing ", " after the last group. An empty map skips this and prints
                // "GroupedLinkedMap(  )".
                if (z) {
                    sb3.delete(sb3.length() - 2, sb3.length());
                }
                sb3.append(" )");
                return sb3.toString();

            default:
                return super.toString();
        }
    }
}
