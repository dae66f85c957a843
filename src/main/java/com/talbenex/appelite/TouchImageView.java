/*
 * Lets the user pinch to zoom the image between zoom 1 and MAX_ZOOM, and drag it with one finger
 * while zoomed. Every touch goes first to the ScaleGestureDetector. Its listener scales the shared
 * matrix by the clamped change of zoom, about the pinch focus. onTouchEvent then translates that
 * same matrix for single-finger drags. At the first pinch the matrix is copied from the fitted
 * image matrix, so zooming starts from what FIT_CENTER showed.
 */
package com.talbenex.appelite;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that the user zooms with two fingers (up to MAX_ZOOM) and pans with one finger while
 * zoomed. At zoom 1 the image is fitted to the view again.
 */
public class TouchImageView extends ImageView {
	static final float MAX_ZOOM = 4f;
	private final Matrix matrix = new Matrix();
	private final PointF last = new PointF();
	private final ScaleGestureDetector scaleDetector;
	/**
	 * Zoom relative to the fitted image, kept within 1..MAX_ZOOM by onScale; panning and the
	 * parent-intercept choice both depend on it being above 1.
	 */
	private float zoom = 1f;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						if (getScaleType() != ScaleType.MATRIX) {
							matrix.set(getImageMatrix());
							setScaleType(ScaleType.MATRIX);
						}
						// Example: at zoom 3 a scale factor of 2 asks for 6, which is clamped to
						// 4, so factor is 4/3 and the matrix grows only by that much.
						float newZoom = Math.max(1f,
								Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
						float factor = newZoom / zoom;
						zoom = newZoom;
						matrix.postScale(factor, factor, detector.getFocusX(),
								detector.getFocusY());
						// The clamp returns the literal 1f, so exact equality is reached.
						// FIT_CENTER then drops any pans, and the next pinch re-seeds the matrix
						// from the fitted image.
						if (zoom == 1f)
							setScaleType(ScaleType.FIT_CENTER);
						else
							setImageMatrix(matrix);
						return true;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// a zoomed image keeps the pager from turning the page while it is panned
			getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Skipping pans during a pinch keeps the two gestures from both moving the matrix.
			// last is still updated so the next drag starts without a jump.
			if (zoom > 1f && !scaleDetector.isInProgress()) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				setImageMatrix(matrix);
			}
			last.set(event.getX(), event.getY());
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
