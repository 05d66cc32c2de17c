package oms.mmc.fu.core.ui.effect;

import android.graphics.Bitmap;
import android.view.View;

import oms.mmc.fu.core.view.ShapeEntity;

/**
 * A sprite that flies from an edge toward the view centre while fading and shrinking. It becomes
 * inactive on arrival until reset. Paths divide by half the view width or height, so the view must
 * be laid out with non-zero size.
 */
public class FlyInSprite extends ShapeEntity {

    private View view = null;
    private int direction = 0;
    private int speedFactor = 0;
    private float elapsed = 0;
    private int delayDistance = 0;

    private Bitmap bitmap = null;

    private boolean started = false;
    private boolean initialized = false;
    private boolean active = true;

    public FlyInSprite(View view, int direction, Bitmap bitmap, int speedFactor) {
        this.view = view;
        this.bitmap = bitmap;
        this.direction = direction;
        this.speedFactor = speedFactor;

        width = this.bitmap.getWidth();
        height = this.bitmap.getHeight();
        position[0] = (int) (-width / 2.0f); // Centre the shape on the origin.
        position[1] = (int) (-height / 2.0f);
    }

    private void flyRight(int xDistance, int yDistance, float speedAdjust) {
        if (position[0] >= xDistance) {
            // Stop rotating the sprite into position.

            return;
        }

        // Each step moves a fixed 4.5 regardless of dt.
        position[0] += (4.5f);
        // This follows the line from the origin to the centre. For an 800x600 view, at x = 200: y
        // = 150, fraction 0.5, alpha 127, scale 0.75, rotation 52.5.
        position[1] = ((position[0] * yDistance) / xDistance);

        float fraction = (position[0] / xDistance);
        if (fraction >= 1) {
            fraction = 1;
        }

        float invertedFraction = (1.0f - fraction);

        alpha = (int) (invertedFraction * 255);
        // Scale runs from 1 down to 0.5 as fraction goes from 0 to 1.
        scale[0] = invertedFraction / 2.0f + 0.5f; // Keep from scaling down too much at the end.
        scale[1] = scale[0];

        rotation = (45.0f + (15.0f * fraction));

        if (fraction == 1) {
            active = false;
        }
    }

    private void flyLeft(final int xDistance, int yDistance, final float speedAdjust) {
        int viewWidth = view.getWidth();

        // Only left and diagonal set their own start point. Right and up start from the
        // constructor or reset position.
        if (!started) {
            started = true;

            // Assume that we're starting off of the right edge of the screen
            position[0] = viewWidth;
            position[1] = -getScaledHeight();
        }

        if (position[0] <= xDistance) {
            // Stop rotating the sprite into position.
            return;
        }

        position[0] -= 4.5f;

        // At x = xDistance this distance is also about half the width, so y reaches about
        // yDistance and fraction reaches 1.
        float width = viewWidth - position[0];
        position[1] = (width * yDistance) / xDistance; // width is x distance, which can be up to 50% of the view width.

        float fraction = position[1] / yDistance;
        if (fraction >= 1) {
            fraction = 1;
        }

        float invertedFraction = (1 - fraction);

        alpha = (int) (invertedFraction * 255);
        scale[0] = invertedFraction / 2.0f + 0.5f; // Keep from scaling down too much at the end.
        scale[1] = scale[0];

        rotation = (-45 - (15.0f * fraction));

        if (fraction == 1) {
            active = false;
        }
    }

    private void flyUp(int xDistance, int yDistance, float speedAdjust) {
        if (position[0] >= xDistance) {
            // Stop rotating the sprite into position.

            return;
        }

        position[0] += (4.5f);

        int height = view.getHeight();
        // This path starts at the bottom edge and rises toward the centre. Rotation moves from -60
        // to -45.
        position[1] = height - ((position[0] * yDistance) / xDistance);

        float fraction = (position[0] / xDistance);
        if (fraction >= 1) {
            fraction = 1;
        }

        float invertedFraction = 1 - fraction;

        alpha = (int) (invertedFraction * 255);
        scale[0] = invertedFraction / 2.0f + 0.5f; // Keep from scaling down too much at the end.
        scale[1] = scale[0];

        rotation = (-60 + (15.0f * fraction));

        if (fraction == 1) {
            active = false;
        }
    }

    private void flyDiagonal(int xDistance, int yDistance, float speedAdjust) {
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        if (!started) {
            started = true;

            // Assume that we're starting off of the right edge of the screen
            position[0] = viewWidth;
            position[1] = viewHeight;
        }

        if (position[0] <= xDistance) {
            // Stop rotating the sprite into position.

            return;
        }

        position[0] -= 4.5f;

        float width = viewWidth - position[0];
        // This path runs from the bottom-right corner toward the centre. Rotation moves from 60 to
        // 45.
        position[1] = viewHeight - (yDistance * width) / xDistance; // width is x distance, which can be up to 50% of the view width.

        float fraction = (width / xDistance);
        if (fraction >= 1) {
            fraction = 1;
        }

        float invertedFraction = (1 - fraction);

        alpha = (int) (invertedFraction * 255);
        scale[0] = invertedFraction / 2.0f + 0.5f; // Keep from scaling down too much at the end.
        scale[1] = scale[0];

        rotation = (60 - (15.0f * fraction));

        if (fraction == 1) {
            active = false;
        }
    }

    @Override
    public void update(float dt) {

        int xDistance = (int) (view.getWidth() / 2.0f);
        int yDistance = (int) (view.getHeight() / 2.0f);

        if (!initialized) {
            initialized = true;
            // Set once. reset does not clear initialized, so the value survives resets.
            delayDistance = (int) (getSize() * 0.6f);
        }

        // Wait until the sequenced start delay has passed before flying in
        float nextElapsed = elapsed + (4.5f);
        // This stagger delay counts 4.5 per update. For example, getSize 100 gives a delayDistance
        // of 60; with speedFactor 3 the sprite waits 180 / 4.5 = 40 updates.
        if (nextElapsed < delayDistance * speedFactor) {
            elapsed = nextElapsed;
            return;
        }

        switch (direction) {
            case 0:
                // right
                flyRight(xDistance, yDistance, dt);
                break;
            case 1:
                // left
                flyLeft(xDistance, yDistance, dt);
                break;
            case 2:
                // up
                flyUp(xDistance, yDistance, dt);
                break;
            case 3:
                // diagonal
                flyDiagonal(xDistance, yDistance, dt);
                break;
            // Any other direction never moves and stays active.
            default:

                break;
        }
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void reset() {
        super.reset();

        // elapsed is cleared so the start delay repeats, and started is cleared so left and
        // diagonal move back to their start edge.
        elapsed = 0;
        started = false;
        scale[0] = 1;
        scale[1] = 1;
        alpha = 255;
        rotation = 0;
        position[0] = (int) (-width / 2.0f);
        position[1] = (int) (-height / 2.0f);
        active = true;
    }
}
