/*
 * Encodes header lists into HPACK blocks in out, keeping a dynamic table of earlier headers.
 * writeHeaders emits any pending table-size update, then sends each header in one of three forms:
 * a full static or dynamic index, a literal with an indexed name, or a literal name and value.
 * Literals are added through insertEntry, which evicts the oldest entries to stay within
 * maxDynamicTableByteCount.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import okio.ByteString;

public final class HpackWriter {
    public final Buffer2 out;
    public boolean hasPendingSizeUpdate;
    /**
     * Smallest table size seen since the last emitted update; Integer.MAX_VALUE means none, and
     * writeHeaders resets it to that value after emitting.
     */
    public int smallestPendingSize;
    // The dynamic table is filled from the end of the array towards the front;
    // headIndex is the next free slot.
    public HeaderField[] dynamicTable;
    public int headIndex;
    public int dynamicTableCount;
    public int dynamicTableByteCount;
    public int maxDynamicTableByteCount;

    public HpackWriter(Buffer2 buffer) {
        this.smallestPendingSize = Integer.MAX_VALUE;
        this.dynamicTable = new HeaderField[8];
        this.headIndex = this.dynamicTable.length - 1;
        this.dynamicTableCount = 0;
        this.dynamicTableByteCount = 0;
        this.maxDynamicTableByteCount = 4096;
        this.out = buffer;
    }

    /**
     * Drops the oldest entries, which sit at the end of the array, until at least i bytes are
     * freed. For example, with oldest sizes 50 then 40 and i = 60, both go (60 - 50 = 10 is still
     * positive) and i ends at -30.
     */
    public final void evictEntries(int i) {
        if (i > 0) {
            int i2 = this.dynamicTable.length - 1;
            int entriesToEvict = 0;
            while (true) {
                int i6 = this.headIndex;
                if (i2 < i6 || i <= 0) {
                    break;
                }
                int size = this.dynamicTable[i2].size;
                i -= size;
                this.dynamicTableByteCount -= size;
                this.dynamicTableCount--;
                entriesToEvict++;
                i2--;
            }
            HeaderField[] headers = this.dynamicTable;
            int from = this.headIndex + 1;
            // dynamicTableCount is already reduced here, so only the survivors are shifted right
            // by the evicted count. The freed front slots are then nulled and headIndex advances
            // past them.
            System.arraycopy(headers, from, headers, from + entriesToEvict, this.dynamicTableCount);
            Arrays.fill(this.dynamicTable, this.headIndex + 1, this.headIndex + 1 + entriesToEvict, null);
            this.headIndex += entriesToEvict;
        }
    }

    public final void insertEntry(HeaderField header) {
        int max = this.maxDynamicTableByteCount;
        int size = header.size;
        if (size > max) {
            Arrays.fill(this.dynamicTable, null);
            this.headIndex = this.dynamicTable.length - 1;
            this.dynamicTableCount = 0;
            this.dynamicTableByteCount = 0;
            return;
        }
        evictEntries((this.dynamicTableByteCount + size) - max);
        int count = this.dynamicTableCount + 1;
        HeaderField[] headers = this.dynamicTable;
        // When full, the array doubles and the old entries fill its back half in their existing
        // order. For example, 8 slots grow to 16 with entries in 8 to 15, and headIndex is reset
        // to 7, the old last index.
        if (count > headers.length) {
            HeaderField[] grown = new HeaderField[headers.length * 2];
            System.arraycopy(headers, 0, grown, headers.length, headers.length);
            this.headIndex = this.dynamicTable.length - 1;
            this.dynamicTable = grown;
        }
        int i = this.headIndex--;
        this.dynamicTable[i] = header;
        this.dynamicTableCount++;
        this.dynamicTableByteCount += size;
    }

    public final void writeString(ByteString byteString) {
        long j = 0;
        int i = 0;
        long j2 = 0;
        for (int i1 = 0; i1 < byteString.size(); i1++) {
            j2 += (long) HuffmanCodec.CODE_LENGTHS[byteString.getByte(i1) & 255];
        }
        // Huffman coding is used only when its rounded-up byte length is strictly shorter. For
        // example, 10 bytes whose codes total 61 bits need (61 + 7) >> 3 = 8 bytes, so Huffman is
        // chosen and the length prefix gets the 0x80 flag.
        if (((int) ((j2 + 7) >> 3)) < byteString.size()) {
            Buffer2 buffer2 = new Buffer2();
            int bitCount = 0;
            for (; i < byteString.size(); i++) {
                int i3 = byteString.getByte(i) & 255;
                int code = HuffmanCodec.CODES[i3];
                byte codeLength = HuffmanCodec.CODE_LENGTHS[i3];
                j = (j << codeLength) | code;
                bitCount += codeLength;
                while (bitCount >= 8) {
                    bitCount -= 8;
                    buffer2.writeByte((int) (j >> bitCount));
                }
            }
            if (bitCount > 0) {
                // Fills the last partial byte with 1 bits as padding. For example, 3 leftover bits
                // shift up by 5 and are ORed with 255 >>> 3 = 0x1F.
                buffer2.writeByte((int) ((j << (8 - bitCount)) | (255 >>> bitCount)));
            }
            ByteString byteString2 = buffer2.toByteString();
            writeInt(byteString2.size(), 127, 128);
            byteString2.write(this.out);
            return;
        }
        writeInt(byteString.size(), 127, 0);
        byteString.write(this.out);
    }

    /**
     * Writes i using i2 as the prefix mask and i3 as the flag bits, followed by 7-bit continuation
     * bytes, low group first. For example, writeInt(300, 31, 32) gives 0x3F, then 269 as 0x8D and
     * 0x02.
     */
    public final void writeInt(int i, int i2, int i3) {
        if (i < i2) {
            this.out.writeByte(i | i3);
            return;
        }
        this.out.writeByte(i3 | i2);
        i -= i2;
        while (i >= 128) {
            this.out.writeByte((i & 127) | 128);
            i >>>= 7;
        }
        this.out.writeByte(i);
    }

    public final void writeHeaders(ArrayList arrayList) {
        if (this.hasPendingSizeUpdate) {
            if (this.smallestPendingSize < this.maxDynamicTableByteCount) {
                writeInt(this.smallestPendingSize, 31, 32);
            }
            this.hasPendingSizeUpdate = false;
            this.smallestPendingSize = Integer.MAX_VALUE;
            writeInt(this.maxDynamicTableByteCount, 31, 32);
        }
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            HeaderField header = (HeaderField) arrayList.get(i);
            ByteString byteString = header.name.toAsciiLowercase();
            Integer num = (Integer) StaticHeaderTable.NAME_TO_INDEX.get(byteString);
            ByteString value = header.value;
            int headerIndex = -1;
            int headerNameIndex = -1;
            if (num != null) {
                int intValue = num.intValue();
                headerNameIndex = intValue + 1;
                // Full static matches are tried only for 1-based name indexes 2 to 7. The value is
                // checked against that entry's value and then against the next entry's, which
                // yields intValue + 2.
                if (headerNameIndex > 1 && headerNameIndex < 8) {
                    if (Objects.equals(StaticHeaderTable.ENTRIES[intValue].value, value)) {
                        headerIndex = headerNameIndex;
                    } else if (Objects.equals(StaticHeaderTable.ENTRIES[headerNameIndex].value, value)) {
                        headerIndex = intValue + 2;
                    }
                }
            }
            if (headerIndex == -1) {
                // A dynamic position becomes an HPACK index as its distance from headIndex plus
                // the static table length, so the newest entry comes right after the static table.
                // A name-only match is kept only if no static name index was found, and the newest
                // such match wins.
                for (int i4 = this.headIndex + 1; i4 < this.dynamicTable.length; i4++) {
                    if (Objects.equals(this.dynamicTable[i4].name, byteString)) {
                        if (Objects.equals(this.dynamicTable[i4].value, value)) {
                            headerIndex = (i4 - this.headIndex) + StaticHeaderTable.ENTRIES.length;
                            break;
                        } else if (headerNameIndex == -1) {
                            headerNameIndex = (i4 - this.headIndex) + StaticHeaderTable.ENTRIES.length;
                        }
                    }
                }
            }
            if (headerIndex != -1) {
                writeInt(headerIndex, 127, 128);
            } else if (headerNameIndex == -1) {
                this.out.writeByte(64);
                writeString(byteString);
                writeString(value);
                insertEntry(header);
            } else if (byteString.startsWith(HeaderField.PSEUDO_PREFIX) && !HeaderField.TARGET_AUTHORITY.equals(byteString)) {
                writeInt(headerNameIndex, 15, 0);
                writeString(value);
            } else {
                writeInt(headerNameIndex, 63, 64);
                writeString(value);
                insertEntry(header);
            }
        }
    }
}
