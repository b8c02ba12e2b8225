/*
 * Callbacks for a sliding ad loading successfully and being closed.
 */
package com.lw.internalmarkiting;

public interface OnInternalSlidingAdListner {
    void slidingadLoadSuccess();
    void SlidingAdClose();
}
