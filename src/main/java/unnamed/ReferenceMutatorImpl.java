/*
 * Operation object that sits in a WaitingNode's next field. linkNext swaps itself out there for
 * proposedUpdate or line. cancelledStatus lets the operation go ahead only while consensus.G()
 * still returns the expected object.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ReferenceMutatorImpl extends ReferenceMutator {
  public final StateHolder consensus;
  public final ExpectedState expect;
  public final CancelHandlerBase proposedUpdate;
  public LinkedNode line;

  public ReferenceMutatorImpl(CancelHandlerBase proposedUpdate, StateHolder consensus, ExpectedState expect) {
    this.consensus = consensus;
    this.expect = expect;
    this.proposedUpdate = proposedUpdate;
  }

  @Override
  public final void linkNext(Object oNext, Object affected) {
    WaitingNode aff = (WaitingNode) oNext;
    WaitingNode next = affected == null ? proposedUpdate : this.line;
    if (next != null) {
      AtomicReferenceFieldUpdater updater = WaitingNode.NEXT_UPDATER;
      // Replace this operation with the next node while it is still installed
      do {
        if (updater.compareAndSet(aff, this, next)) {
          // A null affected argument selected proposedUpdate, which is then given line through d
          // once the swap succeeds.
          if (affected == null) {
            LinkedNode p = line;
            Intrinsics.d(p);
            proposedUpdate.d(p);
          }
          return;
        }
      } while (updater.get(aff) == this);
    }
  }

  @Override
  public final Marker cancelledStatus(Object e) {
    WaitingNode e1 = (WaitingNode) e;
    // Identity comparison: null when the state still matches expect, CornerTreatment.f otherwise.
    return consensus.G() == expect ? null : CornerTreatment.f;
  }
}
