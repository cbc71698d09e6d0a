/*
 * Touch handler for ZoomImageView: it hands every event to the scale detector first, then tracks
 * drags and taps by action, and finally pushes the matrix to the view and redraws it.
 */
package gmin.app.reservations.datastore.free;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class ZoomTouchListener implements View.OnTouchListener {
    final ZoomImageView zoomView;

    ZoomTouchListener(ZoomImageView zoomImageView) {
        zoomView = zoomImageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector runs first so that onScaleBegin can switch touchMode to 2 before this
        // event's move handling.
        zoomView.scaleDetector.onTouchEvent(event);

        PointF currentPoint = new PointF(event.getX(), event.getY());

        // getAction includes the pointer-index bits, so the POINTER_UP case matches only when the
        // pointer at index 0 lifts.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                zoomView.lastTouch.set(currentPoint);
                zoomView.downTouch.set(zoomView.lastTouch);
                zoomView.touchMode = 1;
                break;

            case MotionEvent.ACTION_UP: {
                zoomView.touchMode = 0;
                // A lift less than 3 px from the down point on both axes counts as a tap, e.g. a
                // move of 2 by 1 calls performClick.
                int deltaX = (int)Math.abs(currentPoint.x - zoomView.downTouch.x);
                int deltaY = (int)Math.abs(currentPoint.y - zoomView.downTouch.y);
                if (deltaX < 3 && deltaY < 3)
                    zoomView.performClick();
            }
            break;

            case MotionEvent.ACTION_POINTER_UP:
                zoomView.touchMode = 0;
                break;

            case MotionEvent.ACTION_MOVE: {
                // Dragging happens only in mode 1, so after a pinch the pan resumes only with a
                // new ACTION_DOWN.
                if (zoomView.touchMode == 1) {
                    float dx = currentPoint.x - zoomView.lastTouch.x;
                    float dy = currentPoint.y - zoomView.lastTouch.y;

                    float fixTransX = zoomView.clampTranslation(dx, zoomView.viewWidth, zoomView.contentWidth * zoomView.zoom);
                    float fixTransY = zoomView.clampTranslation(dy, zoomView.viewHeight, zoomView.contentHeight * zoomView.zoom);
                    zoomView.matrix.postTranslate(fixTransX, fixTransY);
                    zoomView.fixTranslation();
                    // lastTouch is moved to the current point so that each move applies only the
                    // step since the previous event.
                    zoomView.lastTouch.set(currentPoint.x, currentPoint.y);
                }
            }
            break;
        }

        zoomView.setImageMatrix(zoomView.matrix);
        zoomView.invalidate();

        // Returning true consumes every event, so the detector and this listener see the whole
        // gesture.
        return true; // indicate event was handled
    }
}
