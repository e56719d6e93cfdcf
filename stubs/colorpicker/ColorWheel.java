// Replacement for the colour-wheel library's view (not served): rings of colour dots, white at the centre,
// full hues halfway out and dark at the rim, hue round the wheel; a touch picks the nearest dot.
package colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorWheel extends View {
    /** FLOWER: the dots grow towards the rim. */
    public enum WheelType { FLOWER }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rings;
    private final ColorSelectListener listener;
    private int color;

    public ColorWheel(Context context, int rings, int color, ColorSelectListener listener) {
        super(context);
        this.rings = Math.max(2, rings);
        this.color = color;
        this.listener = listener;
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public int getColor() {
        return color;
    }

    /** Moves the mark to a colour given elsewhere (the hex field), without telling the listener. */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    private int colorAt(int ring, float hue) {
        float t = ring / (float) (rings - 1);
        return Color.HSVToColor(new float[]{hue, Math.min(1, 2 * t), Math.min(1, 2 - 2 * t)});
    }

    private static int dots(int ring) {
        return ring == 0 ? 1 : 6 * ring;
    }

    private float step() {
        return Math.min(getWidth(), getHeight()) / 2f / rings;
    }

    private void drawDot(Canvas canvas, int ring, int dot, float radius) {
        double angle = 2 * Math.PI * dot / dots(ring);
        canvas.drawCircle(getWidth() / 2f + (float) (ring * step() * Math.cos(angle)),
                getHeight() / 2f + (float) (ring * step() * Math.sin(angle)), radius, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        for (int ring = 0; ring < rings; ring++) {
            for (int dot = 0; dot < dots(ring); dot++) {
                paint.setColor(colorAt(ring, 360f * dot / dots(ring)));
                drawDot(canvas, ring, dot, step() * (0.25f + 0.25f * ring / (rings - 1)));
            }
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        int ring = Math.round((hsv[2] < 1 ? 1 - hsv[2] / 2 : hsv[1] / 2) * (rings - 1));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        drawDot(canvas, ring, Math.round(hsv[0] / 360 * dots(ring)) % dots(ring), step() / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        int ring = Math.min(rings - 1, Math.round((float) Math.hypot(dx, dy) / step()));
        double degrees = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        int dot = (int) Math.round(degrees / 360 * dots(ring)) % dots(ring);
        color = colorAt(ring, 360f * dot / dots(ring));
        invalidate();
        listener.onColorSelected(color);
        return true;
    }
}
