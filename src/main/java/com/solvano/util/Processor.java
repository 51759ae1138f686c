package com.solvano.util;

/**
 * Declares no methods; implementing it only tags a class as a processor.
 */
public interface Processor {
	// Marker interface for processor classes.
}
