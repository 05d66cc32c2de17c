package oms.mmc.fu.core.view;

import com.talvavan.mingdeng.view.Particle;

/**
 * A sprite drawn by ShapeFlowView: the lamp module's particle, which can also end its run.
 */
public abstract class ShapeEntity extends Particle {
    /** The larger side of the bitmap. */
    public int getSize() {
        return Math.max(width, height);
    }

    public float getScaledWidth() {
        return width * scale[0];
    }

    public float getScaledHeight() {
        return height * scale[1];
    }

    /** False once the sprite has finished and should no longer be updated or drawn. */
    public boolean isActive() {
        return true;
    }
}
