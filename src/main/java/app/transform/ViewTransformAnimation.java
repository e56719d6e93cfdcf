/*
 * Emulates per-view property transforms. One cached instance per view stores pivot, rotation,
 * scale, translation and alpha, and applyTransformation feeds them to the view as its animation
 * frame. Each setter that moves the drawn area records the old bounds, changes the value, then
 * invalidates the union of old and new bounds in the parent, so both vacated and newly covered
 * pixels repaint. Fields start at identity: scale 1, alpha 1, every other value 0 and no pivot
 * set.
 */
package app.transform;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Applies pivot, rotation, scale, translation and alpha to a view through a
 * zero-length, fill-after Animation.
 */
public final class ViewTransformAnimation extends Animation {
    /**
     * True when the integer parsed from Build.VERSION.SDK is below 11.
     */
    public static final boolean isLegacySdk = Integer.valueOf(Build.VERSION.SDK).intValue() < 11;
    /**
     * Keyed weakly by view, so an entry disappears once its view is collected.
     */
    private static final WeakHashMap animationCache = new WeakHashMap();
    private boolean pivotSet;
    private float pivotX;
    private float pivotY;
    private float rotationX;
    private float rotationY;
    private float rotationZ;
    private float translationX;
    private float translationY;
    private final Camera camera = new Camera();
    private float alpha = 1.0F;
    private float scaleXValue = 1.0F;
    private float scaleYValue = 1.0F;
    private final RectF bounds = new RectF();
    private final RectF tmpBounds = new RectF();
    private final Matrix matrix = new Matrix();
    /**
     * Weak so this animation does not keep the view alive. Methods that read the view do nothing,
     * or return 0, once it is gone.
     */
    private final WeakReference viewRef;

    private ViewTransformAnimation(View view) {
        // Zero duration with fill-after keeps the final transformation applied after the run ends,
        // so the values act as a static transform.
        this.setDuration(0L);
        this.setFillAfter(true);
        view.setAnimation(this);
        this.viewRef = new WeakReference(view);
    }

    /**
     * Without a pivot the centre is used; for example, a 200 by 100 view pivots at (100, 50).
     */
    private void applyTransformMatrix(Matrix target, View view) {
        float width = (float)view.getWidth();
        float height = (float)view.getHeight();
        float centerX;
        if (this.pivotSet) {
            centerX = this.pivotX;
        } else {
            centerX = width / 2.0F;
        }

        float centerY;
        if (this.pivotSet) {
            centerY = this.pivotY;
        } else {
            centerY = height / 2.0F;
        }

        float rotX = this.rotationX;
        float rotY = this.rotationY;
        float rotZ = this.rotationZ;
        // When every rotation is zero the target is not overwritten and builds on what it already
        // held, which is why computeBounds resets it first. Otherwise the camera matrix replaces
        // it, and the translate pair rotates about the pivot rather than the origin.
        if (rotX != 0.0F || rotY != 0.0F || rotZ != 0.0F) {
            Camera cam = this.camera;
            cam.save();
            cam.rotateX(rotX);
            cam.rotateY(rotY);
            cam.rotateZ(-rotZ);
            cam.getMatrix(target);
            cam.restore();
            target.preTranslate(-centerX, -centerY);
            target.postTranslate(centerX, centerY);
        }

        float sx = this.scaleXValue;
        float sy = this.scaleYValue;
        if (sx != 1.0F || sy != 1.0F) {
            // Example: with width 100, pivot x 25 and scale 2, scaling moves the pivot to 50, and
            // the correction -(25/100)*(200-100) = -25 brings it back to 25.
            target.postScale(sx, sy);
            // keep the pivot point fixed while scaling
            target.postTranslate(-(centerX / width) * (width * sx - width), -(centerY / height) * (height * sy - height));
        }

        // Translation is applied last, so it is neither scaled nor rotated.
        target.postTranslate(this.translationX, this.translationY);
    }

    // One instance per view, reused while it is still the view's animation.
    public static ViewTransformAnimation of(View view) {
        WeakHashMap cache = animationCache;
        ViewTransformAnimation animation = (ViewTransformAnimation)cache.get(view);
        // A fresh instance replaces the cached one when another animation has been set on the view
        // since. The new instance starts from identity values, not the old ones.
        if (animation == null || animation != view.getAnimation()) {
            animation = new ViewTransformAnimation(view);
            cache.put(view, animation);
        }

        return animation;
    }

    /**
     * Gives the transformed area in the parent's coordinates: the view rectangle is mapped through
     * the current matrix, then offset by the view's left and top. The swaps keep left no greater
     * than right and top no greater than bottom.
     */
    private void computeBounds(RectF rect, View view) {
        rect.set(0.0F, 0.0F, (float)view.getWidth(), (float)view.getHeight());
        Matrix transform = this.matrix;
        transform.reset();
        this.applyTransformMatrix(transform, view);
        transform.mapRect(rect);
        rect.offset((float)view.getLeft(), (float)view.getTop());
        float right = rect.right;
        float left = rect.left;
        if (right < left) {
            rect.right = left;
            rect.left = right;
        }

        float bottom = rect.bottom;
        float top = rect.top;
        if (bottom < top) {
            rect.top = bottom;
            rect.bottom = top;
        }

    }

    // Invalidates the union of the previous and the current bounds in the parent.
    private void invalidateParent() {
        View view = (View)this.viewRef.get();
        if (view != null && view.getParent() != null) {
            RectF area = this.tmpBounds;
            this.computeBounds(area, view);
            area.union(this.bounds);
            View parent = (View)view.getParent();
            // Floor and ceil widen fractional edges outward so partly covered pixels repaint.
            parent.invalidate((int)Math.floor((double)area.left), (int)Math.floor((double)area.top), (int)Math.ceil((double)area.right), (int)Math.ceil((double)area.bottom));
        }

    }

    /**
     * Called by each geometry setter before it changes a field, so bounds holds the area drawn
     * with the old values.
     */
    private void updateBounds() {
        View view = (View)this.viewRef.get();
        if (view != null) {
            this.computeBounds(this.bounds, view);
        }

    }

    public float getAlpha() {
        return this.alpha;
    }

    public float getPivotX() {
        return this.pivotX;
    }

    public float getPivotY() {
        return this.pivotY;
    }

    public float getRotationZ() {
        return this.rotationZ;
    }

    public float getRotationX() {
        return this.rotationX;
    }

    public float getRotationY() {
        return this.rotationY;
    }

    public float getScaleX() {
        return this.scaleXValue;
    }

    public float getScaleY() {
        return this.scaleYValue;
    }

    public int getScrollX() {
        View view = (View)this.viewRef.get();
        return view == null ? 0 : view.getScrollX();
    }

    public int getScrollY() {
        View view = (View)this.viewRef.get();
        return view == null ? 0 : view.getScrollY();
    }

    public float getTranslationX() {
        return this.translationX;
    }

    public float getTranslationY() {
        return this.translationY;
    }

    /**
     * Example: left 40 with translationX 60 gives 100; setX(100) reverses this to translationX 60.
     */
    public float getX() {
        View view = (View)this.viewRef.get();
        return view == null ? 0.0F : (float)view.getLeft() + this.translationX;
    }

    public float getY() {
        View view = (View)this.viewRef.get();
        return view == null ? 0.0F : (float)view.getTop() + this.translationY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        View view = (View)this.viewRef.get();
        if (view != null) {
            transformation.setAlpha(this.alpha);
            this.applyTransformMatrix(transformation.getMatrix(), view);
        }

    }

    /**
     * Alpha does not change the drawn area, so only the view itself is invalidated.
     */
    public void setAlpha(float value) {
        if (this.alpha != value) {
            this.alpha = value;
            View view = (View)this.viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }

    }

    public void setPivotX(float value) {
        // While pivotSet is false the call always proceeds and turns it on. From then on an axis
        // never set uses its field default 0 instead of the centre, so setPivotX(10) alone pivots
        // at (10, 0).
        if (!this.pivotSet || this.pivotX != value) {
            this.updateBounds();
            this.pivotSet = true;
            this.pivotX = value;
            this.invalidateParent();
        }

    }

    public void setPivotY(float value) {
        if (!this.pivotSet || this.pivotY != value) {
            this.updateBounds();
            this.pivotSet = true;
            this.pivotY = value;
            this.invalidateParent();
        }

    }

    public void setRotationZ(float value) {
        if (this.rotationZ != value) {
            this.updateBounds();
            this.rotationZ = value;
            this.invalidateParent();
        }

    }

    public void setRotationX(float value) {
        if (this.rotationX != value) {
            this.updateBounds();
            this.rotationX = value;
            this.invalidateParent();
        }

    }

    public void setRotationY(float value) {
        if (this.rotationY != value) {
            this.updateBounds();
            this.rotationY = value;
            this.invalidateParent();
        }

    }

    public void setScaleX(float value) {
        if (this.scaleXValue != value) {
            this.updateBounds();
            this.scaleXValue = value;
            this.invalidateParent();
        }

    }

    public void setScaleY(float value) {
        if (this.scaleYValue != value) {
            this.updateBounds();
            this.scaleYValue = value;
            this.invalidateParent();
        }

    }

    public void setTranslationX(float value) {
        if (this.translationX != value) {
            this.updateBounds();
            this.translationX = value;
            this.invalidateParent();
        }

    }

    public void setTranslationY(float value) {
        if (this.translationY != value) {
            this.updateBounds();
            this.translationY = value;
            this.invalidateParent();
        }

    }

    public void setX(float value) {
        View view = (View)this.viewRef.get();
        if (view != null) {
            this.setTranslationX(value - (float)view.getLeft());
        }

    }

    public void setY(float value) {
        View view = (View)this.viewRef.get();
        if (view != null) {
            this.setTranslationY(value - (float)view.getTop());
        }

    }
}
