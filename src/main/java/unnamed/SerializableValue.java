/*
 * Abstract Encodable base that gives two byte encodings, each written through its own stream over
 * an in-memory buffer, and value equality on toPrimitive(). Two values are equal when their
 * primitive forms are equal, whatever their concrete classes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class SerializableValue implements Encodable
{

    public byte[] serialize()
        throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // The writer fills the buffer during writeObject, so the bytes are read only after it
        // returns.
        CacheManager cacheManager = new CacheManager( baos, 0x04 );
        cacheManager.writeObject( this );

        return baos.toByteArray();
    }

    public final byte[] serializeCompact()
        throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Same pattern with DispatchingStream and option 0.
        DispatchingStream protocolEncoder = new DispatchingStream( baos, 0 );
        protocolEncoder.writeObject( this );

        return baos.toByteArray();
    }

    @Override
    public boolean equals( Object o )
    {
        if ( this == o )
        {
            return true;
        }

        // Any Encodable may compare equal, not only subclasses; equals and hashCode both rest on
        // toPrimitive() so equal values hash alike.
        if ( !( o instanceof Encodable ) )
        {
            return false;
        }

        Encodable that = ( Encodable ) o;
        return this.toPrimitive().equals( that.toPrimitive() );
    }

    @Override
    public int hashCode()
    {
        return toPrimitive().hashCode();
    }

    public String getName()
    {
        // Defaults to toString(); subclasses may override either.
        return toString();
    }

}
