/*
 * Adapts a ValueChangedListener to OnValueChangedListener by passing each picker value change
 * straight through, unchanged.
 */
package unnamed;

public final class ForwardingListener implements OnValueChangedListener {
   public final ValueChangedListener delegate;

   public ForwardingListener(ValueChangedListener delegate) {
       this.delegate = delegate;
   }

   @Override
   public final void onValueChanged(PickerView picker, int value) {
      this.delegate.onValueChanged(picker, value);
   }
}
