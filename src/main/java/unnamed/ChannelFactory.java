package unnamed;

import kotlinx.coroutines.channels.BufferOverflow;

public interface ChannelFactory extends Flow
{ 
	/**
	 * Implementations return a Flow configured from the context, the capacity and the overflow
	 * strategy.
	 */
	Flow buffer(CoroutineContext2 context, int capacity, BufferOverflow onBufferOverflow);
	}
