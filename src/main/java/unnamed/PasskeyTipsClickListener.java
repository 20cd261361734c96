/*
 * Forwards clicks to the passkey tips fragment: type 0 calls handleBackClick and any other type
 * calls handleAddClick, each with the clicked view.
 */
package unnamed;

import android.view.View;

import com.bytedance.topgo.passkey.fragment.PasskeyRegisterTips2Fragment;

public final class PasskeyTipsClickListener implements View.OnClickListener {
   public final int type;
   public final PasskeyRegisterTips2Fragment fragment;


   public PasskeyTipsClickListener(PasskeyRegisterTips2Fragment fragment, int type) {
      super();
      this.type = type;
      this.fragment = fragment;
   }


   @Override
   public final void onClick(View view) {
      switch(this.type) {
      case 0:
         this.fragment.handleBackClick(view);
         break;
      default:
         this.fragment.handleAddClick(view);
      }

   }
}
