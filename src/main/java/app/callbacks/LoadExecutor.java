/*
 * Fixed three-thread pool. After each task it drops that task from the loader's pending set, then
 * resubmits waiting duplicates whose equal is no longer pending.
 */
package app.callbacks;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class LoadExecutor extends ThreadPoolExecutor {

	final ImageLoader loader;

	LoadExecutor(ImageLoader loader, TimeUnit unit,
			BlockingQueue queue) {
		// Exactly three threads, kept alive for good.
		super(3, 3, Long.MAX_VALUE, unit, queue);
		this.loader = loader;
	}

	@Override
	protected final void afterExecute(Runnable runnable, Throwable throwable) {
		loader.pendingTasks.remove(runnable);
		synchronized (loader.waitingTasks) {
			// Drains from the head only: it stops at the first waiting task that still matches a
			// pending one, even if later ones could run. Resubmitted tasks are not added back to
			// pendingTasks here.
			do {
				if ((loader.waitingTasks.peek() == null)
						|| loader.pendingTasks
								.contains(loader.waitingTasks
										.peek()))
					break;
				Runnable waitingTask = (Runnable) loader.waitingTasks
						.poll();
				if (waitingTask != null) {
					loader.executor.execute(waitingTask);
				}
			} while (true);
		}
		super.afterExecute(runnable, throwable);
	}
	
}
