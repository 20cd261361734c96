/*
 * Encodes a set of ASN.1 elements as a tag byte, a length and the elements in stored order,
 * choosing by mode between the DL path (mode 0) and the DER path (any other mode). The content
 * length is summed from each element's encoded size and cached in level2, so encodedLength and
 * writeTo with the same mode reuse one computation.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

public final class EncodableSequence extends Asn1SetBase
{
    /**
     * 0 selects the DL encoding and sub-stream; every other value selects DER.
     */
    public final int mode;
    // Cached content length, -1 until computed.
    public int level2 = -1;

    public EncodableSequence(int kind)
    {
        super();
        this.mode = kind;

        switch (kind)
        {
            case 1:
                break;
            default:
                // Every kind starts the cached length at -1, so the first length request
                // computes it.
                level2 = -1;
        }
    }

    /**
     * The element-array and single-object forms fix mode 1, the DER path.
     */
    public EncodableSequence(EncodableElement[] elements)
    {
        super(elements);
        mode = 1;
    }

    public EncodableSequence(Asn1Object element)
    {
        super(element);
        mode = 1;
    }

    public EncodableSequence(CacheManager vector, boolean flag, int kind)
    {
        super(vector, flag);
        this.mode = kind;
    }

    /**
     * The vector-only form passes true as the flag and uses mode 0, the DL path.
     */
    public EncodableSequence(CacheManager vector)
    {
        super(vector, true);
        mode = 0;
        level2 = -1;
    }

    public int getBerContentLength() throws IOException
    {
        // A negative value means not yet computed; once set, later calls return the cached sum
        // without walking the elements again.
        if (level2 < 0)
        {
            int i = 0;
            Enumeration enumeration = items.elements();
            while (enumeration.hasMoreElements())
            {
                EncodableElement element = (EncodableElement) enumeration.nextElement();
                i += element.toPrimitive().toDlObject().encodedLength();
            }
            level2 = i;
        }
        return level2;
    }

    public int getDerContentLength() throws IOException
    {
        if (level2 < 0)
        {
            int i = 0;
            Enumeration enumeration = items.elements();
            while (enumeration.hasMoreElements())
            {
                EncodableElement element = (EncodableElement) enumeration.nextElement();
                i += element.toPrimitive().toDerObject().encodedLength();
            }
            level2 = i;
        }
        return level2;
    }

    @Override
    public final int encodedLength() throws IOException
    {
        switch (this.mode)
        {
            case 0:
            {
                int i = getBerContentLength();
                int j = UnsignedLength.lengthOf(i);
                // Total size is one tag byte, j bytes for the length field, then i content bytes;
                // e.g. 10 content bytes with a j of 1 give 12.
                return j + 1 + i;
            }
            default:
            {
                int i = getDerContentLength();
                int j = UnsignedLength.lengthOf(i);
                return j + 1 + i;
            }
        }
    }

    @Override
    public final void writeTo(CacheManager out) throws IOException
    {
        switch (this.mode)
        {
            case 0:
            {
                DispatchingStream dispatchingStream = out.getDlSubStream();
                // The content length is computed before anything is written because it must
                // precede the elements in the output.
                int j = getBerContentLength();
                // Tag byte 49 goes first, then the length, then each element in stored order
                // through the DL sub-stream.
                out.write(49);
                out.writeLength(j);
                for (Enumeration enumeration = items.elements(); enumeration.hasMoreElements();)
                    dispatchingStream.dispatch((EncodableElement) enumeration.nextElement());

                return;
            }
            default:

            {
                // Elements go through the DER sub-stream while the tag and length are written to
                // out itself.
                CacheManager derOut = out.getDerSubStream();
                int j = getDerContentLength();
                out.write(49);
                out.writeLength(j);
                for (Enumeration enumeration = items.elements(); enumeration.hasMoreElements();)
                {
                    EncodableElement element = (EncodableElement) enumeration.nextElement();
                    derOut.writeObject(element);
                }

                return;
            }
        }
    }
}
