/*
 * Turns ASN.1 octet-string content into an element, in one of two modes. Kind 0 reads a parser's
 * content through a ChainedInputStream to the end and builds a ConstructedOctetStringElement. Kind
 * 1 copies a DefiniteLengthStream's bytes into an OctetStringElement. readAsn1 calls readBytes and
 * rewraps any IOException as an ASN1ParsingException.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.ASN1ParsingException;

public final class StreamSource implements OctetStringParser
{

	public final int kind; // 0 - parser, 1 - InputStream
	public Object source;
	
	
	@Override
	public final Asn1Object readAsn1()
	{
		switch (this.kind)
		{
			case 0:
				try
				{
					return this.readBytes();
				}
				catch (IOException e)
				{
					throw new ASN1ParsingException("IOException converting stream to byte array: " + e.getMessage(), e);
				}
			default:
				try
				{
					return this.readBytes();
				}
				catch (IOException e)
				{
					throw new ASN1ParsingException("IOException converting stream to byte array: " + e.getMessage(), e);
				}
		}

	}


	@Override
	public final InputStream openStream()
	{
		switch (this.kind)
		{
			case 0:

				return new ChainedInputStream((Asn1Parser) source);
				
			default:

				return (DefiniteLengthStream) source;
		}

	}

	@Override
	public final Asn1Object readBytes() throws IOException
	{

		switch (this.kind)
		{
			case 0:

				InputStream s = openStream();
				ByteArrayOutputStream byte_array_output_stream = new ByteArrayOutputStream();
				byte[] bytes = new byte[512];
				int len;
				// Reads chunks of up to 512 bytes until read returns a negative count; a
				// zero-length read just loops again.
				while ((len = s.read(bytes, 0, bytes.length)) >= 0)
				{
					byte_array_output_stream.write(bytes, 0, len);
				}
				bytes = byte_array_output_stream.toByteArray();
				return new ConstructedOctetStringElement(bytes);

			default:

				byte[] contents = ((DefiniteLengthStream) source).toByteArray();
				return new OctetStringElement(contents);
		}
	}
	
	
	// ChainedInputStream
	public StreamSource(Asn1Parser source)
	{
		super();
		this.kind = 0;
		this.source = source;
	}
	
	/**
	 * Leaves source null, so a DefiniteLengthStream must be assigned to it before openStream or
	 * readBytes is called.
	 */
	public StreamSource()
	{
		super();
		this.kind = 1;
	}

	
}
