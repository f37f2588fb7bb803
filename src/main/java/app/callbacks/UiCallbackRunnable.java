package app.callbacks;

final class UiCallbackRunnable implements Runnable {

	final String path;
	final ImageRequest request;

	UiCallbackRunnable(ImageRequest imagerequest, String s) {
		request = imagerequest;
		path = s;
	}

	/**
	 * Empty body, so running it has no effect.
	 */
	@Override
	public final void run() {
	}
	
}
