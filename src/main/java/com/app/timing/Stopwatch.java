package com.app.timing;

/** Stopwatch for measuring time durations in milliseconds. */
public final class Stopwatch {

    private long startTime = 0L;
    private long pausedTime = 0L;
    private long accumulated = 0L;

    private boolean running = false;
    private boolean paused = false;


    public Stopwatch() {
       // Empty Constructor
    }

    /** Marks either the beginning or end of a time interval. */
    public void start() {
        // Calling start while already running keeps the original start time.
        if (paused) {
            // End the pause.
            startTime = System.currentTimeMillis() - pausedTime;
            pausedTime = 0L;
            paused = false;
        } else {
            // Either beginning or ending a time interval.
            if (!running) {
                // Beginning a new time interval.
                startTime = System.currentTimeMillis();
            }
        }

        running = true;
    }

    /** Reset the stopwatch. */
    public void reset() {
        startTime = pausedTime = 0L;
        running = paused = false;
    }

    /** @return number of milliseconds elapsed. */
    public long getElapsed() {
        // Based on System.currentTimeMillis, so adjusting the system clock shifts the result.
        return running ? ((paused ? pausedTime : (System.currentTimeMillis() - startTime)) + accumulated) : accumulated;
    }

    /** @return true if the stopwatch is running; false otherwise. */
    public boolean isRunning() {
        return running;
    }
}
