/*
 * Supplies two interchangeable easing strategies, each mapping an input through an accelerate
 * curve and a decelerate curve, plus a speed factor derived from both. forId picks a shared
 * instance by integer id.
 */
package app.interpolate;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public abstract class Interpolators {
    public static final Interpolators ACCELERATE_DECELERATE = new AccelerateDecelerate();
    public static final Interpolators LINEAR = new Linear();

    /**
     * Id 0 gives ACCELERATE_DECELERATE and 1 gives LINEAR; any other id throws
     * IllegalArgumentException.
     */
    public static Interpolators forId(int id) {
        switch(id) {
        case 0:
            return ACCELERATE_DECELERATE;
        case 1:
            return LINEAR;
        default:
            throw new IllegalArgumentException("Unknown id: " + id);
        }
    }

    public abstract float accelerate(float input);

    public abstract float decelerate(float input);

    /**
     * The default of 1 means constant speed; in this class only AccelerateDecelerate overrides it.
     */
    public float speedFactor(float input) {
        return 1.0F;
    }

    public static class AccelerateDecelerate extends Interpolators {
        private final Interpolator accelerator;
        private final Interpolator decelerator;

        public AccelerateDecelerate() {
            this(3.0F);
        }

        public AccelerateDecelerate(float factor) {
            this.accelerator = new AccelerateInterpolator(factor);
            this.decelerator = new DecelerateInterpolator(factor);
        }

        @Override
        public float accelerate(float input) {
            return this.accelerator.getInterpolation(input);
        }

        @Override
        public float decelerate(float input) {
            return this.decelerator.getInterpolation(input);
        }

        /**
         * With the default factor 3 the platform curves are input^6 and 1-(1-input)^6. At input
         * 0.5 they give 0.015625 and 0.984375, so the result is 1/1.96875, about 0.51, while
         * inputs 0 and 1 both give 1.
         */
        @Override
        public float speedFactor(float input) {
            return 1.0F / (1.0F - this.accelerate(input) + this.decelerate(input));
        }
    }

    /**
     * Both curves are the identity, so speedFactor keeps the inherited value 1.
     */
    public static class Linear extends Interpolators {
        @Override
        public float accelerate(float input) {
            return input;
        }

        @Override
        public float decelerate(float input) {
            return input;
        }
    }
}
