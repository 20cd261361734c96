/*
 * Plain mutable holder with no logic whose fields start at 0 and null, so an instance whose
 * errCode was never set reads as the ok code.
 */
package unnamed;

/**
 * DingTalk's sign-in answer, posted on EventBus by DDShareActivity to the sign-in screen that
 * started the request: errCode 0 = ok (-2 cancelled), code and state for the server.
 */
public final class DdAuthResult {
    public int errCode;
    public String code;
    public String state;
    public String errMsg;
}
