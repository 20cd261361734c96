/*
 * A byte source with two modes, fixed by the constructor. Kind 0 wraps another ForwardingSource
 * and brackets each read and close with enter and exit on an AsyncTimeout, reporting an
 * IOException as a timeout exception once the timeout has fired. Kind 1 checks a Timeout, then
 * reads from an InputStream straight into the sink's writable segment. sneakyThrow lets checked
 * exceptions leave read and close without being declared.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ForwardingSource implements ByteSource
{

	/**
	 * Every method switches on this: 0 treats stream as the AsyncTimeout and delegate as the
	 * wrapped source, 1 treats stream as the InputStream and delegate as the Timeout.
	 */
	public final int kind;//0: AsyncTimeout
	public final Object stream;
	public final Object  delegate;
    
    @Override
    public final long read(Buffer2 sink, long byteCount){
		
		try
		{
		switch(this.kind){
		
			case 0:
			{
				AsyncTimeout asyncTimeout = (AsyncTimeout) stream;
						asyncTimeout.enter();
						long bytesRead;
						try
						{
							try
							{
								// lets the IOException below be caught
								if (false)
								{
									throw (IOException) null;
								}
								bytesRead = ((ForwardingSource) delegate).read(sink, byteCount);
							}
							catch (IOException closedException)
							{
								throw asyncTimeout.timedOut() ? asyncTimeout.newTimeoutException(closedException) : closedException;
							}
						}
						catch (Throwable error)
						{
							// exit is paired with enter on both paths: false when the read threw,
							// true after it returned.
							asyncTimeout.exit(false);
							throw error;
						}
						asyncTimeout.exit(true);
						return bytesRead;
			}
			
			default:
			{
				
				// Negative counts are rejected, and zero returns at once without touching the
				// stream.
				if (byteCount < 0L)
				{
					throw new IllegalArgumentException(TextBuilders.concatLongSuffix(byteCount, "byteCount < 0: "));
				}
				if (byteCount == 0L)
				{
					return 0L;
				}
				try
				{
					
					((Timeout) this.delegate).throwIfReached();


					// writableSegment(1) guarantees room for at least one byte, and the read is
					// capped at the segment's free space: with limit 8000 and byteCount 1000,
					// maxCount is 192.
					Segment segment = sink.writableSegment(1);
					int maxCount = (int) Math.min(byteCount, 8192 - segment.limit);
					int bytesRead = ((InputStream) stream).read(segment.data, segment.limit, maxCount);
					
					// End of stream leaves the sink unchanged.
					if (bytesRead == -1)
					{
						return -1;
					}

					// The segment limit and the sink size must both grow by the bytes read to stay
					// consistent.
					segment.limit += bytesRead;
					sink.size += bytesRead;
					return bytesRead;

				}
				catch (AssertionError assertionError) 
				{
					// Only an AssertionError that has a cause and a message containing
					// "getsockname failed" becomes an IOException; any other is rethrown as is.
					if ((assertionError.getCause() != null) && (assertionError.getMessage() != null)
																				&& (assertionError.getMessage()
																						.contains("getsockname failed")))
					{
						throw new IOException(assertionError);
					}
					else
					{
						throw assertionError;
					}
				}
			}
        }
		}
		catch (Throwable undeclared)
		{
			throw sneakyThrow(undeclared);
		}
    }



    @Override
    public final Timeout timeout()
	{
		
		switch(this.kind){
		
			case 0:
			
				return (AsyncTimeout) stream;
				
			default:
			
				return (Timeout) delegate;
		}
    }

    @Override
    public final void close() {
        
		try
		{
		switch(this.kind){
		
			case 0:
			{
				AsyncTimeout asyncTimeout = (AsyncTimeout) stream;
                    asyncTimeout.enter();
                    try
					{
                        try
						{
							// lets the IOException below be caught
							if (false)
							{
								throw (IOException) null;
							}
                            ((ForwardingSource) delegate).close();
                        }
                        catch (IOException closedException)
						{
                            throw asyncTimeout.timedOut() ? asyncTimeout.newTimeoutException(closedException) : closedException;
                        }
                    }
					catch (Throwable error)
					{
                        asyncTimeout.exit(false);
                        throw error;
                    }
                    asyncTimeout.exit(true);
                    return;
			}
			
			default:
			
				((InputStream) stream).close();
				return;
        }
		}
		catch (Throwable undeclared)
		{
			throw sneakyThrow(undeclared);
		}
		
    }

	@Override
	public final String toString()
	{
		
		switch(this.kind){
		
			case 0:
			return "AsyncTimeout.source(" + (ForwardingSource) this.delegate + ")";
			
			default:
			
			return "source(" + (InputStream) this.stream + ")";
		}
	}
	
	
	
	
	
	// AsyncTimeout;
	public ForwardingSource(AsyncTimeout timeout, ForwardingSource source)
	{
		this.kind = 0;
		this.stream = timeout;
		this.delegate = source;
	}
	
	
	public ForwardingSource(Timeout delegate, InputStream source)
	{
		this.kind = 1;
		this.delegate = delegate;
		this.stream = source;
	}

	/**
	 * Casting to the erased T lets any Throwable escape without a throws clause. It never returns;
	 * the RuntimeException return type only lets callers write throw sneakyThrow(...).
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
	
}
