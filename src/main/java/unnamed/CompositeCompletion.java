/*
 * Tracks a group of tasks with a counter of unfinished ones, which starts at the number of tasks.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class CompositeCompletion {
	private volatile int notCompletedCount;

	/**
	 * Lets the volatile counter change atomically without a separate atomic object for each
	 * instance.
	 */
	public static final AtomicIntegerFieldUpdater notCompletedCountUpdater = AtomicIntegerFieldUpdater.newUpdater(CompositeCompletion.class, "notCompletedCount");
	public final AsyncDataSource[] tasks;

	public CompositeCompletion(AsyncDataSource[] tasks) {
		this.tasks = tasks;
		this.notCompletedCount = this.tasks.length;
	}
}
