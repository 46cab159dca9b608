/*
 * Draws the template and the captured layers over the camera preview and builds the final image.
 * setupLayers loads the frame and overlay bitmaps, and updateLayout maps their rects from template
 * units into a clip rect centred in the view. Before any capture the frame is drawn plainly and,
 * for movable templates, can be dragged and pinched within the clip. setSourceBitmap is called
 * twice: the frame's opaque pixels are cut out of the first bitmap, and the second, mirrored
 * bitmap is drawn underneath so it shows through the cut. getFinalBitmap renders the view and
 * crops it to the clip.
 */
package com.km.bothsides.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.bothsides.util.ScaleGestureHelper;

import java.util.Calendar;

public class TopLayerView extends View implements ScaleGestureHelper.OnScaleListener {

	public TopLayerView(Context context) {
		super(context);
	}

	public TopLayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TopLayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopLayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * mirroredBitmap is the second capture, flipped horizontally.
	 */
	private Bitmap sourceBitmap, mirroredBitmap, frameBitmap, overlayBitmap;
	private RectF clipRect, frameRect, overlayRect;
	/**
	 * Area both captured bitmaps are drawn into; it covers the whole view.
	 */
	private RectF sourceRect;
	private Paint dstOutPaint, dstOverPaint;
	private boolean showTimestamp;
	private String timestampText;
	private Paint timestampPaint;
	private float timestampWidth;
	private float deltaX, deltaY;
	private float lastTouchX, lastTouchY;
	private boolean isDragging;
	/**
	 * Last cumulative factor from the scale helper, used to turn the next factor into a single
	 * step.
	 */
	private float currentScale = 1.0f;
	private boolean isMovable;
	private ScaleGestureHelper scaleHelper;
	Matrix scaleMatrix = new Matrix();

	/**
	 * The helper's factor is cumulative, so dividing by the previous one gives the step: going
	 * from 1.2 to 1.5 grows the frame by 1.25 about its centre. currentScale moves forward even
	 * when the step is undone, so the next step starts from the new factor.
	 */
	@Override
	public void onScale(ScaleGestureHelper helper) {
		float factor = helper.getScaleFactor();
		float scaleStep = factor / currentScale;
		scaleMatrix.reset();
		scaleMatrix.postScale(scaleStep, scaleStep, frameRect.centerX(), frameRect.centerY());
		scaleMatrix.mapRect(frameRect);
		// Undo the scaling if the frame would leave the clip area
		if (!clipRect.contains(frameRect)) {
			scaleMatrix.reset();
			scaleMatrix.postScale(1f / scaleStep, 1f / scaleStep, frameRect.centerX(), frameRect.centerY());
			scaleMatrix.mapRect(frameRect);
		}
		currentScale = helper.getScaleFactor();
		invalidate();
	}

	/**
	 * clipRect, frameRect and overlayRect arrive in template units and are mutated in place to
	 * view pixels. A later call, after a size change, rescales those pixels from the old clip to
	 * the new one. Nothing changes while frameBitmap is null.
	 */
	private void updateLayout() {
		if (frameBitmap != null) {
			// Relative to the clip origin, which is 0,0 in template units
			frameRect.offset(-clipRect.left, -clipRect.top);
			overlayRect.offset(-clipRect.left, -clipRect.top);
			// Example: a 600x800 clip in a 1080x1920 view gives a ratio of 1.333, width 1080,
			// height 1440 and factor 1.8. A frame at 100,100-500,500 becomes 180,180-900,900 and
			// then, with the clip centred at top 240, 180,420-900,1140. A clip too tall for the
			// view is fitted to the height instead.
			float frameRatio = clipRect.height() / clipRect.width();
			float targetWidth = getWidth();
			float targetHeight = targetWidth * frameRatio;
			float factor = getWidth() / clipRect.width();
			if (targetHeight > getHeight()) {
				frameRatio = clipRect.width() / clipRect.height();
				targetHeight = getHeight();
				targetWidth = targetHeight * frameRatio;
				factor = getHeight() / clipRect.height();
			}
			clipRect = new RectF(0, 0, targetWidth, targetHeight);
			clipRect.offsetTo(getWidth() / 2 - clipRect.centerX(), getHeight() / 2 - clipRect.centerY());

			Matrix m = new Matrix();
			m.postScale(factor, factor);
			m.mapRect(frameRect);
			m.mapRect(overlayRect);

			frameRect.offset(clipRect.left, clipRect.top);
			overlayRect.offset(clipRect.left, clipRect.top);

			// DST_OUT clears the base layer wherever the frame is opaque; DST_OVER draws the
			// mirrored layer only where pixels are left transparent.
			dstOutPaint = new Paint();
			dstOutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

			dstOverPaint = new Paint();
			dstOverPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
			invalidate();
		}
	}

	/**
	 * Frees the two captured layers; setupLayers frees the frame and overlay bitmaps when it
	 * replaces them.
	 */
	public void recycleBitmaps() {
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
		}
		if (mirroredBitmap != null && !mirroredBitmap.isRecycled()) {
			mirroredBitmap.recycle();
		}
	}

	public void setupLayers(RectF clpRect, int frameCode, RectF rectFrame, int overlayCode, RectF rectOverlay,
			boolean showTimestamp, boolean isMovable) {
		// A software layer gives the view its own offscreen buffer, so the two transfer modes act
		// on this view's pixels.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.isMovable = isMovable;
		clipRect = clpRect;
		frameRect = rectFrame;
		overlayRect = rectOverlay;
		if (isMovable) {
			scaleHelper = new ScaleGestureHelper(this);
		} else {
			scaleHelper = null;
		}

		this.showTimestamp = showTimestamp;

		if (frameBitmap != null) {
			frameBitmap.recycle();
			frameBitmap = null;
		}

		if (overlayBitmap != null) {
			overlayBitmap.recycle();
			overlayBitmap = null;
		}

		// -1 means the template has no frame or has no overlay.
		if (frameCode != -1) {
			frameBitmap = BitmapFactory.decodeResource(getResources(), frameCode);
		}
		if (overlayCode != -1) {
			overlayBitmap = BitmapFactory.decodeResource(getResources(), overlayCode);
		}
		updateLayout();

		// The date is fixed when the layers are set up, in day-month-year form, and is drawn
		// centred in the view.
		if (this.showTimestamp) {
			timestampPaint = new Paint();
			timestampPaint.setColor(Color.parseColor("#be5bd9"));
			timestampPaint.setTextSize(25 * getResources().getDisplayMetrics().density);
			timestampText = DateFormat.format("dd-MM-yyyy", Calendar.getInstance()).toString();
			timestampWidth = timestampPaint.measureText(timestampText);
		} else {
			timestampText = null;
		}
	}

	/**
	 * The first call keeps the bitmap as the base layer, scaled to cover the view with its aspect
	 * ratio kept, and returns false. Example: a 1080x1440 bitmap in a 1080x1920 view first fits to
	 * 1080x1440, which is too short, so it becomes 1440x1920, centred, with 180 pixels cut from
	 * each side. Any later call stores a horizontally flipped copy as the second layer, recycles
	 * the bitmap passed in and returns true.
	 */
	public boolean setSourceBitmap(Bitmap source) {
		boolean done = false;
		if (sourceBitmap == null) {
			sourceBitmap = source;
			float bitmapWidth = sourceBitmap.getWidth();
			float bitmapHeight = sourceBitmap.getHeight();
			float widthFit = getWidth();
			float heightFit = widthFit * bitmapHeight / bitmapWidth;
			if (heightFit < getHeight()) {
				heightFit = getHeight();
				widthFit = heightFit * bitmapWidth / bitmapHeight;
			}
			sourceRect = new RectF(0, 0, widthFit, heightFit);
			sourceRect.offsetTo(getWidth() / 2 - sourceRect.centerX(), getHeight() / 2 - sourceRect.centerY());
			invalidate();
		} else {
			Matrix flipMatrix = new Matrix();
			flipMatrix.preScale(-1.0f, 1.0f);
			mirroredBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), flipMatrix, false);
			source.recycle();
			invalidate();
			done = true;
		}
		return done;
	}

	public Bitmap getFinalBitmap() {
		// The whole view is drawn, including the black area outside the clip, and then only the
		// clip region is kept.
		Bitmap views = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(views);
		draw(c);
		Bitmap finalOne = Bitmap.createBitmap(views, (int) clipRect.left, (int) clipRect.top, (int) clipRect.width(),
				(int) clipRect.height());
		views.recycle();
		return finalOne;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Base layer first; the frame then punches its shape out of it.
		if (sourceBitmap != null && frameBitmap != null) {
			canvas.drawBitmap(sourceBitmap, null, sourceRect, null);
			canvas.drawBitmap(frameBitmap, null, frameRect, dstOutPaint);
		}
		// Before the first capture the frame is shown as it is.
		if (frameBitmap != null && sourceBitmap == null) {
			canvas.drawBitmap(frameBitmap, null, frameRect, null);
		}
		if (mirroredBitmap != null) {
			canvas.drawBitmap(mirroredBitmap, null, sourceRect, dstOverPaint);
		}
		if (clipRect != null) {
			canvas.save();
			// Everything outside the clip is painted black, which also hides any parts of the
			// layers that spill past it.
			canvas.clipRect(clipRect, Region.Op.DIFFERENCE);
			canvas.drawColor(Color.BLACK);
			canvas.restore();
		}
		if (overlayBitmap != null && frameRect != null) {
			canvas.drawBitmap(overlayBitmap, null, overlayRect, null);

		}
		if (timestampPaint != null && timestampText != null) {
			canvas.drawText(timestampText, getWidth() / 2 - timestampWidth / 2,
					getHeight() / 2 + timestampPaint.getTextSize() / 2, timestampPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Re-fits the rects to the new view size.
		invalidate();
		updateLayout();
	}

	/**
	 * Touch moves or scales the frame only for movable templates and only before the first
	 * capture; every event is consumed either way.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isMovable && sourceBitmap == null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (frameRect.contains(event.getX(), event.getY())) {
					isDragging = true;
				}
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				isDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				deltaX = event.getX() - lastTouchX;
				deltaY = event.getY() - lastTouchY;
				// The frame follows the finger, but any move that would push it past the clip is
				// undone.
				frameRect.offset(deltaX, deltaY);
				if (!clipRect.contains(frameRect)) {
					frameRect.offset(-deltaX, -deltaY);
				}
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				break;
			}
			// Pinch events reach the scale helper only after a touch that began inside the frame.
			if (scaleHelper != null && isDragging) {
				scaleHelper.handleTouchEvent(event);
			}
			invalidate();
		}
		return true;
	}
}
