// Stand-in for the SVGA animation player (not served here): what a playing animation reports.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onStep(int frame, double percentage);
}
