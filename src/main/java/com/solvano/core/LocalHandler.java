/*
 * Receives responses on the caller's thread, bypassing Handler messages.
 */
package com.solvano.core;

import com.solvano.model.Response;

/**
 * Custom Local Handler
 */
public interface LocalHandler {
    void handleLocalMessage(Response<?> response);
}
