/*
 * A pair of no-argument callbacks, one to enter full screen and one to leave it.
 */
package com.renvovia.video.handler;

public interface FullScreenControl {

    void FullScreen();

    void ExitScreen();
}
