/*
 * An ImageView that zooms and pans through its image matrix. onMeasure fits the drawable into the
 * view, centered, and records the fitted size as contentWidth and contentHeight. ZoomScaleListener
 * then changes zoom within [minZoom, maxZoom], and ZoomTouchListener drags the image. Both share
 * this view's matrix, zoom, touchMode and touch points, and both call fixTranslation after moving
 * the matrix so the image stays within its allowed range.
 */
package gmin.app.reservations.datastore.free;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** an ImageView that can be zoomed by pinching and moved by dragging */
public class ZoomImageView extends ImageView {
    /**
     * Scratch array that fixTranslation fills from the matrix.
     */
    float[]         matrixValues;
    /**
     * The last measured size, so the fit is redone only when the view's size changes.
     */
    int             prevWidth;
    int             prevHeight;
    protected float contentWidth;
    protected float contentHeight;
    int             viewWidth;
    int             viewHeight;
    Context         context;
    Matrix          matrix;

    ScaleGestureDetector scaleDetector;
    /**
     * 0 means idle, 1 dragging and 2 scaling; the two listeners set it.
     */
    int touchMode = 0;
    PointF lastTouch = new PointF();
    PointF downTouch = new PointF();

    /**
     * The zoom is relative to the fitted size, so 1 means fitted and maxZoom 3 allows three times
     * that size.
     */
    float minZoom = 1F;
    float maxZoom = 3F;
    float zoom    = 1F;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        super.setClickable(true);
        this.context = context;
        this.scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));

        matrix = new Matrix();
        matrixValues = new float[9];

        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new ZoomTouchListener(this));
    }

    /**
     * Returns the shift that brings trans back into the allowed range. E.g. with view 100 and
     * content 150 the range is [-50, 0], so trans 10 gives -10 and trans -70 gives +20; with
     * content 60 the range is [0, 40], so trans 50 gives -10.
     */
    float computeOffset(float trans, float viewDimension, float contentDimension) {
        float minTrans;
        float maxTrans;
        float offset = 0;

        if (contentDimension <= viewDimension) {
            minTrans = 0;
            maxTrans = viewDimension - contentDimension;
        }
        else {
            minTrans = viewDimension - contentDimension;
            maxTrans = 0;
        }

        if (trans < minTrans)
            offset = -trans + minTrans;
        else if (trans > maxTrans)
            offset = -trans + maxTrans;

        return offset;
    }

    void fixTranslation()
    {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        // The fitted content size times zoom gives the current on-screen size that is tested
        // against the view.
        float fixTransX = computeOffset(transX, viewWidth, contentWidth * zoom);
        float fixTransY = computeOffset(transY, viewHeight, contentHeight * zoom);

        if (fixTransX != 0 || fixTransY != 0)
            matrix.postTranslate(fixTransX, fixTransY);
    }

    /**
     * On an axis where the scaled content fits inside the view, the drag delta is dropped, so the
     * image moves only along an axis where it overflows.
     */
    float clampTranslation(float delta, float viewDimension, float contentDimension) {
        return contentDimension <= viewDimension ? 0 : delta;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth  = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // A zero size or an unchanged size skips the fit.
        if ( ((prevWidth != viewWidth) || (prevHeight != viewHeight)) && (viewWidth != 0) && (viewHeight != 0) ) {
            prevHeight = viewHeight;
            prevWidth  = viewWidth;

            // Fit to screen.
            float scale;
            float scaleX;
            float scaleY;

            // The fit runs only at zoom 1; at other zoom levels only the translation is corrected
            // for the new size.
            if (zoom == 1) {
                Drawable drawable = getDrawable();
                // With no usable drawable, the stored size is reset so the next measure tries the
                // fit again.
                if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                    prevWidth  = 0;
                    prevHeight = 0;
                    return;
                }

                int bmWidth  = drawable.getIntrinsicWidth();
                int bmHeight = drawable.getIntrinsicHeight();

                scaleX = (float) viewWidth / (float) bmWidth;
                scaleY = (float) viewHeight / (float) bmHeight;
                // The smaller scale keeps the aspect ratio: a 400x800 view and a 200x200 bitmap
                // give scale 2, content 400x400 and a vertical offset of 200.
                scale = Math.min(scaleX, scaleY);
                matrix.setScale(scale, scale);

                // Center the image
                float redundantYSpace = ((float) viewHeight - (scale * (float) bmHeight));
                float redundantXSpace = ((float) viewWidth - (scale * (float) bmWidth));
                redundantYSpace /= 2.0f;
                redundantXSpace /= 2.0f;

                matrix.postTranslate(redundantXSpace, redundantYSpace);

                // This works out to scale times the bitmap's size, i.e. the drawn image's size at
                // zoom 1.
                contentWidth  = viewWidth - (2 * redundantXSpace);
                contentHeight = viewHeight - (2 * redundantYSpace);

                setImageMatrix(matrix);
            }

            fixTranslation();
        }
    }

    /**
     * The value is stored as given; ZoomScaleListener reads it on the next pinch.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }
}
