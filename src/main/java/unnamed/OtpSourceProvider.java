package unnamed;

/**
 * The source of the user's own OTP (the default OTP the server hands out at sign-in), whose
 * current code goes into the VPN connect request. CoroutineBuilders.getOtpSource() hands it out.
 */
public interface OtpSourceProvider {
}
