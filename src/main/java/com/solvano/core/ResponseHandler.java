package com.solvano.core;

/**
 * The interface Response handler.
 */
public interface ResponseHandler {
}
