/*
 * Stand-in for the LeCloud player SDK (not available here): the surface a video view draws on.
 */
package com.lecloud.sdk.surfaceview;

public interface ISurfaceView {
}
