/*
 * Empty step, cutoff and cancel hooks for a subclass to override.
 */
package com.pellatra.lib;

public class Chain {
    public void onStep(int step) {
    }

    public void cutoff(Object item) {
    }

    public void cancel() {
    }
}
