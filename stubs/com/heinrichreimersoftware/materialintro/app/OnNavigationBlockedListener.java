/*
 * Stand-in for material-intro's OnNavigationBlockedListener (the library is served by no registry
 * here): told when the current slide forbids a press on Next or Back.
 */
package com.heinrichreimersoftware.materialintro.app;

public interface OnNavigationBlockedListener {

    int DIRECTION_FORWARD = 1;
    int DIRECTION_BACKWARD = -1;

    void onNavigationBlocked(int position, int direction);
}
