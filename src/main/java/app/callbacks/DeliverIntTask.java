package app.callbacks;

/**
 * Hands the stored int to the listener's onProgress when run.
 */
final class DeliverIntTask implements Runnable {

	final ImageRequest owner;
	final String key;
	final int value;

	DeliverIntTask(final ImageRequest owner, final String key, final int value) {
		this.owner = owner;
		this.key = key;
		this.value = value;
	}

	@Override
	public final void run() {
		owner.listener.onProgress(value);
	}

}
