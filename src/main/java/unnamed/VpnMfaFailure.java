/*
 * Immutable result describing a failed VPN MFA operation: the operation, a code, a message, an
 * optional action and logout reason, and network and terminal flags. It behaves like a Kotlin data
 * class, with value equality over all seven fields, a matching hashCode and a toString listing
 * every field. A mask-taking constructor fills in defaults for omitted arguments, and copy builds
 * a changed instance from an existing one. operation and message are required to be non-null.
 */
package unnamed;

import com.bytedance.topgo.bean.LogoutReason;
import com.bytedance.topgo.viewmodel.VpnMfaOperation;
import kotlin.jvm.internal.Intrinsics;

public final class VpnMfaFailure extends VpnMfaFailureBase {
    public final VpnMfaOperation operation;
    public final int code;
    public final String message;
    public final String action;
    public final LogoutReason logoutReason;
    public final boolean isNetworkError;
    public final boolean terminal;

    /**
     * Default-argument bridge: bit 8 nulls action, 16 nulls logoutReason, 32 forces isNetworkError
     * false, and terminal is always false; e.g. mask 24 drops both action and logoutReason but
     * keeps code and message.
     */
    public VpnMfaFailure(VpnMfaOperation vpnMfaOperation, int code, String message, String action, LogoutReason logoutReason, boolean isNetworkError, int mask) {
        this(vpnMfaOperation, code, message, (mask & 8) != 0 ? null : action, (mask & 16) != 0 ? null : logoutReason, (mask & 32) != 0 ? false : isNetworkError, false);
    }
    
    public VpnMfaFailure(VpnMfaOperation operation, int code, String message, String action, LogoutReason logoutReason, boolean isNetworkError, boolean terminal) {

        // Both checks throw, naming the parameter, when given null; action and logoutReason may be
        // null.
        Intrinsics.checkNotNullParameter(operation, "operation");
        Intrinsics.checkNotNullParameter(message, "message");
        this.operation = operation;
        this.code = code;
        this.message = message;
        this.action = action;
        this.logoutReason = logoutReason;
        this.isNetworkError = isNetworkError;
        this.terminal = terminal;
    }

    // Copies the failure; bits in mask keep the original's action (8), network flag (0x20) and terminal flag (0x40),
    // a terminal flag not kept is set to true
    public static VpnMfaFailure copy(VpnMfaFailure failure, String action, boolean isNetworkError, int mask) {
        // E.g. mask 0x28 keeps the old action and network flag but sets terminal to true; mask
        // 0x68 yields a copy equal to the original.
        String newAction = (mask & 8) != 0 ? failure.action : action;
        boolean newIsNetworkError = (mask & 0x20) != 0 ? failure.isNetworkError : isNetworkError;
        boolean newTerminal = (mask & 0x40) != 0 ? failure.terminal : true;
        VpnMfaOperation operation = failure.operation;
        Intrinsics.checkNotNullParameter(operation, "operation");
        String message = failure.message;
        Intrinsics.checkNotNullParameter(message, "message");
        // operation, code, message and logoutReason always come from the original.
        return new VpnMfaFailure(operation, failure.code, message, newAction, failure.logoutReason, newIsNetworkError, newTerminal);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VpnMfaFailure)) {
            return false;
        }
        VpnMfaFailure vpnMfaFailure = (VpnMfaFailure) obj;
        // operation is compared by identity; the other references go through the null-safe
        // areEqual.
        if (this.operation != vpnMfaFailure.operation) {
            return false;
        }
        if (this.code != vpnMfaFailure.code) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, vpnMfaFailure.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.action, vpnMfaFailure.action)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.logoutReason, vpnMfaFailure.logoutReason)) {
            return false;
        }
        // Booleans and the int code compare by value, finishing the field-by-field check in
        // declaration order.
        if (this.isNetworkError != vpnMfaFailure.isNetworkError) {
            return false;
        }
        return this.terminal == vpnMfaFailure.terminal;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier chain in field order, with LogUtils.hashMix folding in message;
        // null action or logoutReason add 0, and booleans use 1231/1237 like Boolean.hashCode.
        int hashMix = LogUtils.hashMix(((this.operation.hashCode() * 31) + this.code) * 31, 31, this.message);
        String str = this.action;
        int hashCode = (hashMix + (str == null ? 0 : str.hashCode())) * 31;
        LogoutReason logoutReason = this.logoutReason;
        return ((((hashCode + (logoutReason != null ? logoutReason.hashCode() : 0)) * 31) + (this.isNetworkError ? 1231 : 1237)) * 31) + (this.terminal ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        // The prefix is "Failure(", not the class name.
        StringBuilder sb = new StringBuilder("Failure(operation=");
        sb.append(this.operation);
        sb.append(", code=");
        sb.append(this.code);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(", action=");
        sb.append(this.action);
        sb.append(", logoutReason=");
        sb.append(this.logoutReason);
        sb.append(", isNetworkError=");
        sb.append(this.isNetworkError);
        sb.append(", terminal=");
        // The helper receives the builder, the terminal flag and the closing ')'.
        return LogUtils.appendBooleanAndChar(sb, this.terminal, ')');
    }
}
