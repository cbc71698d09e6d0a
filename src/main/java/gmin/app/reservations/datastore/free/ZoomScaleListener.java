/*
 * Handles pinch gestures: onScaleBegin sets touchMode to 2 so drags stop, and onScale multiplies
 * zoom by the detector's factor, clamps it to [minZoom, maxZoom], scales the matrix by the factor
 * actually allowed and then corrects the translation. ZoomTouchListener applies the matrix to the
 * view after each event.
 */
package gmin.app.reservations.datastore.free;

import android.view.ScaleGestureDetector;

class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ZoomImageView zoomView;

    ZoomScaleListener(ZoomImageView imageView) {
        super();
        zoomView = imageView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float mScaleFactor   = detector.getScaleFactor();
        float origScale      = zoomView.zoom;
        float newScaleFactor = mScaleFactor;

        zoomView.zoom *= mScaleFactor;
        // E.g. zoom 2.5 with factor 1.5 would reach 3.75, so zoom is clamped to 3 and the matrix
        // is scaled by 1.2.
        if (zoomView.zoom > zoomView.maxZoom) {
            zoomView.zoom      = zoomView.maxZoom;
            newScaleFactor = zoomView.maxZoom / origScale;
        }
        else if (zoomView.zoom < zoomView.minZoom) {
            zoomView.zoom = zoomView.minZoom;
            newScaleFactor = zoomView.minZoom / origScale;
        }

        // While either scaled dimension still fits the view, the image scales about the view's
        // center; otherwise it scales about the fingers' focus point.
        if (zoomView.contentWidth * zoomView.zoom <= zoomView.viewWidth || zoomView.contentHeight * zoomView.zoom <= zoomView.viewHeight)
            zoomView.matrix.postScale(newScaleFactor, newScaleFactor, (zoomView.viewWidth / 2), (zoomView.viewHeight / 2));
        else
            zoomView.matrix.postScale(newScaleFactor, newScaleFactor, detector.getFocusX(), detector.getFocusY());

        zoomView.fixTranslation();

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        zoomView.touchMode = 2; // Scale.
        return true;
    }
}
