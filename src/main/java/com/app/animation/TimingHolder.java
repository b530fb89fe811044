/*
 * Wraps a single stopwatch created once per holder.
 */
package com.app.animation;

import com.app.timing.Stopwatch;

/**
 * Holds a stopwatch.
 */
public final class TimingHolder {

	private final Stopwatch stopwatch = new Stopwatch();
}
