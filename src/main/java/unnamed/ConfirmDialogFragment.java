/*
 * Shows a non-cancelable rationale dialog whose message, button labels and theme come from the
 * fragment arguments. onAttach takes callbacks from the parent fragment and then from the host
 * context. onCreateDialog gives those callbacks, the activity and the parsed arguments to one
 * click listener, which both buttons use.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

public class ConfirmDialogFragment extends DialogFragment
{
	public boolean stateSaved = false;
	public PermissionCallbacks listener;
	public PermissionRationaleCallback cancelListener;

	
	@Override
	public final void onAttach(Context context)
	{
		super.onAttach(context);
		if (this.getParentFragment() != null)
		{
			if (this.getParentFragment() instanceof PermissionCallbacks)
			{
				this.listener = (PermissionCallbacks) this.getParentFragment();
			}

			if (this.getParentFragment() instanceof PermissionRationaleCallback)
			{
				this.cancelListener = (PermissionRationaleCallback) this.getParentFragment();
			}
		}

		// Checked after the parent fragment, so when both implement an interface, the host context
		// wins.
		if (context instanceof PermissionCallbacks)
		{
			this.listener = (PermissionCallbacks) context;
		}

		if (context instanceof PermissionRationaleCallback)
		{
			this.cancelListener = (PermissionRationaleCallback) context;
		}

	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		this.setCancelable(false);
		PermissionRequestParams requestParams = new PermissionRequestParams(this.getArguments());
		PermissionCallbacks callback = this.listener;
		PermissionRationaleCallback cancelCallback = this.cancelListener;
		// The callbacks are copied into the listener here, so clearing listener in onDetach does
		// not reach a dialog that already exists.
		PermissionRationaleClickListener clickListener = new PermissionRationaleClickListener();
		clickListener.host = this.getActivity();
		clickListener.request = requestParams;
		clickListener.deniedCallback = callback;
		clickListener.rationaleCallback = cancelCallback;
		Activity activity = this.getActivity();
		// A theme of zero or less uses the default AlertDialog builder for the activity.
		AlertDialog.Builder builder = requestParams.theme > 0 ? new AlertDialog.Builder(activity, requestParams.theme) : new AlertDialog.Builder(activity);
		return builder.setCancelable(false)
				.setPositiveButton(requestParams.positiveButton, clickListener)
				.setNegativeButton(requestParams.negativeButton, clickListener)
				.setMessage(requestParams.rationaleMsg)
				.create();
	}

	@Override
	public final void onDetach()
	{
		super.onDetach();
		this.listener = null;
	}

	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		// Nothing in this class resets stateSaved, so it stays true for the rest of this instance.
		this.stateSaved = true;
		super.onSaveInstanceState(outState);
	}
}
