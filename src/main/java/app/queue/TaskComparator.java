/*
 * Orders Runnables for a priority queue by priority, then timestamp, read through the getters of
 * PrioritizedTask.
 */
package app.queue;

import java.util.Comparator;

public final class TaskComparator implements Comparator {

	// Higher priority first; equal priorities keep the earlier timestamp first.
	@Override
	public final int compare(final Object o1, final Object o2) {
		final Runnable task1 = (Runnable) o1;
		final Runnable task2 = (Runnable) o2;
		int result = 0;
		// Any pair where either task is not a PrioritizedTask compares as equal, giving 0.
		if (task1 instanceof PrioritizedTask && task2 instanceof PrioritizedTask) {
			if (((PrioritizedTask) task1).getPriority() > ((PrioritizedTask) task2).getPriority()) {
				// Example: priority 5 against priority 3 gives -1, so the priority-5 task sorts
				// ahead.
				result = -1;
			} else if (((PrioritizedTask) task1).getPriority() < ((PrioritizedTask) task2).getPriority()) {
				result = 1;
			} else if (((PrioritizedTask) task1).getTimestamp() > ((PrioritizedTask) task2).getTimestamp()) {
				result = 1;
			} else if (((PrioritizedTask) task1).getTimestamp() < ((PrioritizedTask) task2).getTimestamp()) {
				result = -1;
			}
		}
		return result;
	}
}
