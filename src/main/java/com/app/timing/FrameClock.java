package com.app.timing;

/** Simple stop watch driven by a shared clock that is advanced manually. */
public class FrameClock {

    /** Total time accumulated through advance. */
    private static double totalTime = 0.0d;
    private static double DEFAULT_FPS = 60.0d;

    private double startMark = 0.0d;
    private double pausedMark = 0.0d;
    private double offset = 0.0d;

    private boolean running = false;
    private boolean paused = false;


    public FrameClock() {
    }

    /**
     * Advances the shared clock.
     *
     * @param deltaTime Amount of time to add.
     */
    public static void advance(double deltaTime) {
        // totalTime is static, so every FrameClock reads the same time, and elapsed values change
        // only when advance is called.
        FrameClock.totalTime += deltaTime;

    }

    /** Marks either the beginning or end of a time interval. */
    public void tick() {
        // A tick on a clock that is running and not paused leaves startMark alone, so repeated
        // ticks do not restart the interval.
        if (paused) {
            // End the pause.
            startMark = totalTime - pausedMark;
            pausedMark = 0d;
            paused = false;
        } else {
            // Either beginning or ending a time interval.
            if (!running) {
                // Beginning a new time interval.
                startMark = totalTime;
            }
        }

        running = true;
    }

    public void setOffset(long offset) {
        // Restarts the interval at the current shared time. A negative offset keeps getElapsed
        // below 0 until that much time has been advanced.
        this.startMark = totalTime;
        this.offset = offset;
    }

    /** Reset the stopwatch. */
    public void reset() {
        // offset is kept, so a stopped clock still reports it from getElapsed.
        startMark = pausedMark = 0;
        running = paused = false;
    }

    /** @return time elapsed since the start mark plus the offset. */
    public long getElapsed() {
        // The cast truncates toward zero: 16.7 gives 16 and -0.5 gives 0.
        return (long) (running ? ((paused ? pausedMark : (totalTime - startMark)) + offset) : offset);
    }

    /** @return true if the stopwatch is running; false otherwise. */
    public boolean isRunning() {
        return running;
    }

    /** @return true if the stopwatch is not running; false otherwise. */
    public boolean isStopped() {
        return !running;
    }
}
