// Stand-in for the SVGA animation player (not served here): the view an animation plays in; it has no frames to play.
package com.opensource.svgaplayer;

import android.content.Context;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** An animation with no frames is over as soon as it starts. */
    public void startAnimation() {
        if (callback != null) {
            callback.onFinished();
        }
    }
}
