// Stand-in for the SVGA animation player (not served here): no network, so a file to decode never arrives.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SVGAParser {
    public SVGAParser(Context context) {
    }

    /** Nothing can be fetched here: the caller hears on the main thread that decoding failed. */
    public void decodeFromURL(URL url, ParseCompletion callback) {
        new Handler(Looper.getMainLooper()).post(callback::onError);
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
