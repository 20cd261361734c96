package unnamed;

import com.tencent.mmkv.MMKV;

/**
 * Holds one mutable MMKV store reference, which is null until it is assigned.
 */
public final class KvHolder {
    public MMKV store;
}
