/*
 * Stores a request and key so that run later calls the request listener's onFileReady with that
 * key.
 */
package app.callbacks;

final class DeliverStringTask implements Runnable {

	final ImageRequest owner;
	final String key;

	DeliverStringTask(final ImageRequest owner, final String key) {
		this.owner = owner;
		this.key = key;
	}

	@Override
	public final void run() {
		owner.listener.onFileReady(key);
	}

}
