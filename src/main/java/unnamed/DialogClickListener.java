/*
 * Handles clicks for a GuestWifiDialogFragment and picks the action by the id given at
 * construction. Id 2 forwards to the dialog's dismiss listener without dismissing. Id 3 authorizes
 * the selected guest account with the view model's token, then dismisses. Every other id only
 * dismisses.
 */
package unnamed;

import android.view.View;

public final class DialogClickListener implements View.OnClickListener
{

	public final int actionId;
	public final GuestWifiDialogFragment dialog;
	@Override
	public final void onClick(View view)
	{

		switch (this.actionId)
		{
			case 0:
				this.dialog.dismiss();
				break;
			case 1:
				this.dialog.dismiss();
				break;
			case 2:
			{

				com.bytedance.topgo.fragment.GuestWifiDialogFragment.DialogListener dismissListener = this.dialog.dismissListener;
				// Without a dismiss listener, the click does nothing.
				if (dismissListener != null)
				{
					dismissListener.onDialogClick();
				}
				break;
			}
			case 3:
			{
				
			GuestWifiDialogFragment dialog = this.dialog;
			dialog.getViewModel().authToken(dialog.getViewModel().getToken(), dialog.getViewModel().getSelectedGuestAccount());
			dialog.dismiss();
			
				break;
			}

			case 4:
				this.dialog.dismiss();
				break;

			default:
			 this.dialog.dismiss();
			break;

		}
	}

	
	
	public DialogClickListener(GuestWifiDialogFragment dialog, int actionId) 
	{
		super();
		this.actionId = actionId;
		this.dialog = dialog;
	}

	
	
}
