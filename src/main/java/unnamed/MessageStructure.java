/*
 * Holds a message's default instance, an info string and an object array, and decodes a flags
 * integer from the head of info. Bit 0 of those flags selects between proto2 and proto3 syntax.
 */
package unnamed;

import com.google.protobuf.ProtoSyntax;

public final class MessageStructure {
	public final MessageDefaults defaultInstance;
	public final String info;
	public final Object[] objects;
	public final int flags;

	public MessageStructure(MessageDefaults defaultInstance, String info, Object[] objects) {
		this.defaultInstance = defaultInstance;
		this.info = info;
		this.objects = objects;
		// The flags are stored in the leading chars; chars >= 0xD800 carry 13 bits each and continue the value.
		int flags = info.charAt(0);
		if (flags < '\ud800') {
			this.flags = flags;
		} else {
			// Example: a first char of 0xD801 gives 6145 here; if the next char is 2, the flags
			// become 6145 | 2<<13 = 22529.
			int result = flags & 8191;
			int shift = 13;

			int next;
			for(int i = 1; (next = info.charAt(i++)) >= '\ud800'; shift += 13) {
				result |= (next & 8191) << shift;
			}

			// The first char below 0xD800 ends the value and supplies its top bits unmasked.
			this.flags = result | next << shift;
		}
	}

	public final ProtoSyntax getSyntax() {
		// A set bit 0 means PROTO2; a clear one (for example, flags 4) means PROTO3.
		return (this.flags & 1) != 0 ? ProtoSyntax.PROTO2 : ProtoSyntax.PROTO3;
	}
}
