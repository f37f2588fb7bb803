/*
 * Carries a priority, name and timestamp for ordering queued work; run does nothing here, so
 * subclasses supply the work, while equality and hashing go by name alone.
 */
package app.queue;

public class PrioritizedTask implements Runnable {
	
	private int priority;
	private String name;
	private long timestamp;
	
	@Override
	public void run() { }

	public final int getPriority() {
		return priority;
	}

	public final void setPriority(final int priority) {
		this.priority = priority;
	}

	public final String getName() {
		return name;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(final long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public boolean equals(final Object o) {
		boolean result = false;
		// A task with a null name equals nothing, and a null argument always gives false.
		if (name == null || o == null) {
			result = false;
		} else if (o instanceof PrioritizedTask && name.equals(((PrioritizedTask) o).name)) {
			result = true;
		} else {
			// Different names fall back to Object identity.
			result = super.equals(o);
		}
		
		return result;
	}
	
	@Override
	public int hashCode() {
		return name.hashCode();
	}

}
