/*
 * Plays Tween frames back to back on the wall clock: start() stamps each frame with its start
 * time, and currentDuration() finds the frame the present time falls in and returns its current()
 * value.
 */
package unnamed;

/** Object holding a series of tween objects and their timing. */
public final class FrameTimer {
	public Tween[] frames;
	private long startTime;
	private long elapsed;

	public FrameTimer(Tween[] frames) {
		this.frames = frames;
	}

	public final int currentDuration() {
		int index = currentIndex();
		return frames[index].current();
	}

	public final void start() {
		elapsed = 0;
		startTime = System.currentTimeMillis();
		for (int i = 0; i < frames.length; i++) {
			frames[i].startTime = startTime + elapsed;
			elapsed += frames[i].duration;
		}
	}

	private int currentIndex() {
		long time = System.currentTimeMillis();
		for (int i = 0; i < frames.length; i++) {
			time -= frames[i].duration;
			// Example: durations 100 and 200, 150 ms after start: 150-100 is past startTime,
			// 150-300 is not, so frame 1.
			if (time <= startTime) return i;
		}
		return frames.length - 1;
	}
}
