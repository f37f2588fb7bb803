/*
 * Holds a request and path for the UI-thread GIF callback that LoadTask posts; its run method
 * performs no work.
 */
package app.callbacks;

final class UiCallbackRunnable implements Runnable {

	final String path;
	final ImageRequest request;

	UiCallbackRunnable(ImageRequest request, String path) {
		this.request = request;
		this.path = path;
	}

	@Override
	public final void run() {
	}
	
}
