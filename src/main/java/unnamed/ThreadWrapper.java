/*
 * Holds one Thread given at construction and returns it from getThread on every call.
 */
package unnamed;

public final class ThreadWrapper extends ThreadSource {

	public final Thread thread;

	public ThreadWrapper(Thread thread) {
		this.thread = thread;
	}

	@Override
	public final Thread getThread() {
		return thread;
	}
}
