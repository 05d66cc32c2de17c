/*
 * A rising dot sprite that draws one bitmap shared by all instances. The constructor centres it on
 * the origin. The first update places it at a random point in the view and gives it a random scale
 * from 0.2 to 0.6. Each update then moves it up by speed × dt and wraps it to the view's bottom
 * once it has fully left the top.
 */
package oms.mmc.fu.core.ui.effect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import oms.mmc.fu.core.R;
import oms.mmc.fu.core.view.ShapeEntity;

public class FallingDot extends ShapeEntity {

    private double speed = 0;
    private View view = null;
    private boolean needsInit = true;

    /**
     * Decoded once, from the resources of the first view passed in, and never released.
     */
    private static Bitmap sharedBitmap = null;

    public FallingDot(double speed, View view) {
        this.speed = speed;
        this.view = view;

        if (FallingDot.sharedBitmap == null) {
            FallingDot.sharedBitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.fy_dot);
        }

        width = FallingDot.sharedBitmap.getWidth();
        height = FallingDot.sharedBitmap.getHeight();
        position[0] = (int) (-width / 2.0f); // Centre the shape on the origin.
        position[1] = (int) (-height / 2.0f);
    }

    @Override
    public void update(float dt) {
        if (needsInit) {
            needsInit = false;

            // Done here and not in the constructor, since the view may have no size yet when the
            // dot is built.
            position[0] = (int) (view.getWidth() * Math.random());
            position[1] = (int) (view.getHeight() * Math.random());

            // Make the dot a random size.
            scale[0] = (float) (0.2f + (Math.random() * 0.4f));
            scale[1] = scale[0];

            width *= scale[0]; // Update the width and height values to keep bounding box in sync with scale.
            height *= scale[1];
        }

        // The wrap test uses the scaled height, so the dot is fully above the top before it jumps
        // to the bottom.
        position[1] -= speed * dt;
        if (position[1] + getScaledHeight() <= 0) {
            position[1] = view.getHeight();
        }
    }

    @Override
    public Bitmap getBitmap() {
        return FallingDot.sharedBitmap;
    }
}
