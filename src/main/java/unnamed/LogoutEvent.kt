package unnamed

/** Posted on the event bus once the logout message has gone out over the web socket. */
class LogoutEvent
