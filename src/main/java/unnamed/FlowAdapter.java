/*
 * Read-only state flow view over a MutableStateFlow. collect and getValue forward to the source,
 * which must also be a FlowCollector or the cast throws, and fuse goes through the shared
 * state-flow fusion helper.
 */
package unnamed;

import kotlinx.coroutines.channels.BufferOverflow;

public final class FlowAdapter implements StateFlow, Flow, ChannelFactory {
   public final MutableStateFlow source;

   public FlowAdapter(MutableStateFlow source) {
      this.source = source;
   }

   @Override
   public final Object collect(FlowCollector2 collector, Continuation continuation) {
      return ((FlowCollector) this.source).collect(collector, continuation);
   }

   @Override
   public final Flow fuse(CoroutineContext2 context, int capacity, BufferOverflow overflow) {
      return ActivityHelper.fuseStateFlow(this, context, capacity, overflow);
   }

   @Override
   public final Object getValue() {
      return ((FlowCollector)this.source).getValue();
   }
}
