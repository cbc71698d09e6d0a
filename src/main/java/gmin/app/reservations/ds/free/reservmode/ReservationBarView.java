/*
 * Paints one reservation as a closed four-point outline, filled with a vertical gradient and edged
 * with a hairline in the end color. The constructor computes the outline once from the time mode
 * and cut shape, and onDraw only replays the two paths. On touch the bar switches to grey press
 * colors: the onTouch listener runs first and returns false, so onTouchEvent then rebuilds the
 * gradient from the current colors and repaints.
 */
package gmin.app.reservations.ds.free.reservmode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import gmin.app.reservations.datastore.free.R;

import java.util.ArrayList;
import java.util.List;

/* Draws a reservation bar as a filled and outlined quadrilateral with a vertical gradient.
 The cut shapes push the left and/or right edge past the view bounds.
 */
public class ReservationBarView extends View implements android.view.View.OnTouchListener {

    public long itemId;
    public int kind;
    List items = new ArrayList();
    /**
     * startColor and endColor hold the colors the gradient currently uses. The normal copies keep
     * the constructor values so that a release can restore them.
     */
    int startColor;
    int normalStartColor;
    int endColor;
    int normalEndColor;
    int strokeColor;
    LinearGradient gradient;
    Paint fillPaint = new Paint();
    Paint strokePaint = new Paint();
    Path fillPath = new Path();
    Path strokePath = new Path();
    CornerPathEffect cornerEffect;

    int pressedStartColor = Color.argb(255, 120, 120, 120);
    int pressedEndColor = Color.argb(255, 55, 55, 55);

    public ReservationBarView(Context context, long itemId, TimeMode timeMode, CutShape cornerCutMode, int width, int height, int startColor, int endColor, int smallGapSize, int kind) {
        super(context);
        this.itemId = itemId;
        this.kind = kind;
        this.startColor = startColor;
        normalStartColor = startColor;
        this.endColor = endColor;
        normalEndColor = endColor;
        strokeColor = endColor;
        // The gradient runs from y 0 to half the height, with startColor solid up to the 0.5 stop.
        // For height 40, it is solid to y 10, blends until y 20, and CLAMP keeps endColor below
        // that.
        gradient = new LinearGradient(0, 0, 0, (height+0)/2, new int[] { this.startColor, this.endColor, },
                new float[] { 0.5f, 1f }, Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);
        strokePaint.setColor(strokeColor);
        // The alpha byte of 0x112233 is zero, so the background is fully transparent.
        setBackgroundColor(0x112233);
        setPadding(0, 0, 0, 0);
        cornerEffect = new CornerPathEffect(context.getResources().getDimensionPixelSize(R.dimen.rsvBtn_cornerRadius));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeWidth(0);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setPathEffect(cornerEffect);
        fillPaint.setAntiAlias(true);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // A stroke width of 0 draws a one-pixel hairline.
        strokePaint.setStrokeWidth(0);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setPathEffect(cornerEffect);

        strokePaint.setAntiAlias(true);

        float topMargin = (float)context.getResources().getDimensionPixelSize(R.dimen.reserv_btn_topMargin);

        float x1;
        float y1;
        float x2;
        float y2;
        float x3;
        float y3;
        float x4;
        float y4;

        // The points run bottom-left, top-left, top-right, bottom-right; the top edge sits
        // topMargin plus 2 pixels down. Entire-day bars are rectangles inset 5 pixels on each
        // side.
        if (timeMode == TimeMode.RESERV_MODE_ENTIRE_DAY) {
            x1 = 5;
            y1 = height;
            x2 = 5;
            y2 = topMargin + 2;
            x3 = width - 5;
            y3 = topMargin + 2;
            x4 = width - 5;
            y4 = height;
        } else {  // RESERV_MODE_FROM_HALF_DAY
            // Half-day bars slant, with the top edge shifted right by the height. For width 100
            // and height 30, the corners are (2,30), (32,top), (100,top) and (70,30).
            x1 = 2;
            y1 = height;
            x2 = 2 + height;
            y2 = topMargin + 2;
            x3 = width;
            y3 = topMargin + 2;
            x4 = width - height;
            y4 = height;
        }
        // Only SQUARE_LEFT_CUT and BOOTH_LR_CUT do this. Both left points move to x -15, outside
        // the view, so the left edge is clipped and stands vertical.
        if (cornerCutMode == CutShape.SQUARE_LEFT_CUT || cornerCutMode == CutShape.BOOTH_LR_CUT) {
            x1 = -15;
            x2 = -15;
        }
        // Only SQUARE_RIGHT_CUT and BOOTH_LR_CUT push both right points 15 pixels past the width.
        // Every other shape keeps the edges computed above.
        if (cornerCutMode == CutShape.SQUARE_RIGHT_CUT || cornerCutMode == CutShape.BOOTH_LR_CUT) {
            x3 = width + 15;
            x4 = width + 15;
        }

        fillPath.moveTo(x1, y1);
        fillPath.lineTo(x2, y2);
        fillPath.lineTo(x3, y3);
        fillPath.lineTo(x4, y4);
        fillPath.lineTo(x1, y1);
        fillPath.close();
        strokePath.moveTo(x1, y1);
        strokePath.lineTo(x2, y2);
        strokePath.lineTo(x3, y3);
        strokePath.lineTo(x4, y4);
        strokePath.lineTo(x1, y1);
        strokePath.close();
        setOnTouchListener(this);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(strokePath, strokePaint);
    }

    /**
     * Runs before onTouchEvent and only changes the color fields. Returning false passes the event
     * on to onTouchEvent, which rebuilds the gradient. This is also the only place ACTION_CANCEL
     * restores the normal colors.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startColor = pressedStartColor;
                endColor = pressedEndColor;
                break;

            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                strokePaint.setColor(strokeColor);
                startColor = normalStartColor;
                endColor = normalEndColor;
                break;
        }
        invalidate();
        return false;
    }


    /**
     * A press sets the grey colors and a light-grey outline, and a release or outside touch
     * restores them. The gradient is rebuilt on every event because a shader keeps the colors it
     * was created with; this time it uses the measured height.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startColor = pressedStartColor;
                endColor = pressedEndColor;
                strokePaint.setColor(0xFFBBBBBB);
                break;

            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                startColor = normalStartColor;
                endColor = normalEndColor;
                strokePaint.setColor(strokeColor);
                break;

        }
        gradient = new LinearGradient(0, 0, 0, (getHeight()+0)/2, new int[] { startColor, endColor, },
                new float[] { 0.5f, 1f }, Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);
        invalidate();

        // Passing the event to the superclass keeps standard View press and click handling.
        return super.onTouchEvent(event);
    }

}
