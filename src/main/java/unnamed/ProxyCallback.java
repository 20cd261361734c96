/*
 * Forwards a result to the owner's router as the value 0, and only when router is non-null. With
 * kind 0 it forwards only when the owner's view model allows selecting a country code; with any
 * other kind it always forwards. Each instance's kind is fixed at construction.
 */
package unnamed;

public final class ProxyCallback implements ResultCallback {
	public final int kind;
	public final GuestWifiDialogFragment owner;

	public ProxyCallback(GuestWifiDialogFragment owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onResult(Object args) {
		int kind = this.kind;
		String value = (String) args;
		GuestWifiDialogFragment owner;
		ResultCallback callback;
		if (kind == 0) {
			owner = this.owner;
			if (owner.getViewModel().canSelectCountryCode()) {
				callback = owner.router;
				if (callback != null) {
					callback.onResult(0);
				}
			}
		} else {
			owner = this.owner;
			callback = owner.router;
			if (callback != null) {
				callback.onResult(0);
			}
		}

	}
}
