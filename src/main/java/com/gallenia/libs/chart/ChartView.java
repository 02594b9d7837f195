/*
 * Custom view that holds ChartArea items, lays them out vertically, horizontally or all on one
 * rectangle, paints each visible one with background, content and border, and routes touch input
 * to them. Bounds come from onSizeChanged, onLayout, or the first onDraw if neither has run, and
 * each draw passes them to every area. onTouchEvent forwards moves and ups, tracks two-finger
 * pinch zoom for a ChartScaleListener, and feeds a GestureDetector whose listener calls back into
 * the dispatch methods.
 */
package com.gallenia.libs.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.gallenia.libs.chart.area.ChartArea;
import com.gallenia.libs.message.BinaryMessage;
import com.gallenia.libs.message.TextMessage;

public class ChartView extends View implements View.OnTouchListener {
	public static TextMessage defaultAxisStyle = new DefaultAxisStyle();
	public static BinaryMessage defaultLegendStyle = new DefaultLegendStyle();	
	
	private List<ChartArea> items = new ArrayList<ChartArea>();
	private RectF bounds = null;
	private Paint paint = new Paint();
	private Canvas canvas = null;
	private GestureDetector gestureDetector = null;
	private boolean laidOut = false;
    /**
     * 1 while a pinch is in progress, else 0; in this class only startZoom sets 1, and an up,
     * pointer-up or cancel resets it when a scale listener is set.
     */
    public int mode = 0;
    /**
     * Pointer distance when the pinch began; each move's scale divides the new distance by it.
     */
    public float spacing = 1.0F;
    private final float minPinchDistance = 10F;
	private boolean zoomEnabled = true;
	private float scale = 1F;
	/**
	 * "V" stacks areas vertically and "H" places them side by side; any other value, this default
	 * included, gives every area the full bounds.
	 */
	private String orientation = "S";
	/**
	 * Used only in vertical mode: "center" or "right", and anything else stretches each area to
	 * the full width.
	 */
	private String alignment = "left";
	private ChartLayoutListener layoutListener = null;
	/**
	 * When set, its onPress and onDown results replace the areas' handling, while onUp and onMove
	 * reach both it and the areas.
	 */
	protected ChartTouchListener touchListener = null;
	protected ChartScaleListener scaleListener = null;
	
	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Later areas paint over earlier ones where they overlap; hidden areas are skipped.
	 */
	private void drawItems(Canvas canvas) {
		for (int i = 0; i < items.size(); i++) {
			ChartArea item = items.get(i);
			if (item.isVisible()) {
				paint.setColor(item.getBackgroundColor());				
				paint.setStyle(Paint.Style.FILL);				
				canvas.drawRect(item.getRect(), paint);
				
				item.draw(canvas);
				
				// The stroke rectangle is inset by the border width on each side: a 0..100 rect
				// with width 2 is stroked along 2..98.
				if (item.isBorderVisible()) {
					float borderWidth = item.getBorderWidth();
				    RectF rect = item.getRect();
					this.paint.setColor(item.getBorderColor());
				    this.paint.setStrokeWidth(borderWidth);
				    this.paint.setStyle(Paint.Style.STROKE);
				    canvas.drawRect(rect.left + borderWidth, 
				    		rect.top + borderWidth, 
				    		rect.right - borderWidth, 
				    		rect.bottom - borderWidth, 
				    		paint);
				}
			}
			
		}
	}

	/**
	 * Along the stacking axis an unweighted area takes its fixed size, or its default size when
	 * the fixed one is 0, and weighted areas split what remains in proportion to their weights.
	 */
	private void layoutItems(Canvas canvas, RectF bounds) {
		if ("V".equals(orientation)) {
			float top = bounds.top;
		    float left = bounds.left;
		    float right = bounds.right;
		    float height = bounds.bottom - bounds.top;
		    float totalHeights = 0F;
		    float totalWeights = 0F;
		    for (int i = 0; i < items.size(); i++) {
		    	ChartArea item = items.get(i);
		    	if (item.isVisible()) {
		    		item.setRect(bounds);
		    		if (item.getHeightWeight() == 0.0F) {
		    			if (item.getFixedHeight() == 0.0F)
		    				totalHeights += item.getDefaultHeight();
		    			else
		    				totalHeights += item.getFixedHeight();
		    		} else {
		    		    totalWeights += item.getHeightWeight();
		    		}		    		
		    	}
		    }
		    // Example: height 600 with a fixed 100, a default 50 and weights 1 and 2 leaves 450,
		    // so the weighted areas get 150 and 300, placed top to bottom in list order.
		    // totalWeights is divided by only for a weighted area, so it is nonzero whenever it is
		    // used.
		    float weightedHeight = height - totalHeights;
		    float startTop = top;
		    for (int i = 0; i < items.size(); i++) {
		      float itemHeight;
		      ChartArea item = items.get(i);
		      if (item.isVisible()) {
		    	  if (item.getHeightWeight() == 0.0F) {
		    	    if (item.getFixedHeight() == 0.0F)
		    	      itemHeight = item.getDefaultHeight();
		    	    else
		    	      itemHeight = item.getFixedHeight();
		    	  } else
		    	    itemHeight = item.getHeightWeight() * weightedHeight / totalWeights;
		    	  top += itemHeight;
		    	  
		    	  float startLeft;
		    	  float endRight;
		    	  if ("center".equals(alignment)) {
		    	    float itemWidth;
		    	    // A width weight is a fraction of the whole width, not a share among areas:
		    	    // weight 0.5 on bounds 0..400 gives 200, which centered spans 100..300.
		    	    if (item.getWidthWeight() == 0.0F)
		    	      if (item.getFixedWidth() == 0.0F)
		    	        itemWidth = item.getDefaultWidth();
		    	      else
		    	        itemWidth = item.getFixedWidth();
		    	    else
		    	      itemWidth = item.getWidthWeight() * (bounds.right - bounds.left);

		    	    startLeft = bounds.left + (bounds.right - bounds.left - itemWidth) / 2.0F;
		    	    endRight = startLeft + itemWidth;
		    	  }
		    	  else if ("right".equals(alignment)) {
		    	    float itemWidth;
		    	    if (item.getWidthWeight() == 0.0F)
		    	      if (item.getFixedWidth() == 0.0F)
		    	        itemWidth = item.getDefaultWidth();
		    	      else
		    	        itemWidth = item.getFixedWidth();
		    	    else
		    	      itemWidth = item.getWidthWeight() * (bounds.right - bounds.left);

		    	    endRight = bounds.right;
		    	    startLeft = endRight - itemWidth;
		    	  } else {
		    	    startLeft = bounds.left;
		    	    endRight = bounds.right;
		    	  }
		    	  RectF rect = new RectF(startLeft, startTop, endRight, top);
		      	   item.setRect(rect);
		           startTop += itemHeight;
		      }
		    }
		} else if ("H".equals(orientation)) {
		      float top = bounds.top;
		      float left = bounds.left;
		      float bottom = bounds.bottom;
		      float width = bounds.right - bounds.left;
		      float totalWidths = 0.0F;
		      float totalWeights = 0.0F;
		      for (int i = 0; i < items.size(); i++) {
		    	ChartArea item = items.get(i);
		        if (item.isVisible()) {
			      item.setRect(bounds);
			      if (item.getWidthWeight() == 0.0F) {
			        if (item.getFixedWidth() == 0.0F)
			          totalWidths += item.getDefaultWidth();
			        else
			          totalWidths += item.getFixedWidth();
			      } else
			        totalWeights += item.getWidthWeight();
		        }
		      }
		      // Same scheme along x: width 500 with a fixed 100 and weights 1 and 3 gives the
		      // weighted areas 100 and 300; every area keeps the full height, and alignment is not
		      // used here.
		      float weightedWidth = width - totalWidths;
		      float startLeft = left;
		      for (int i = 0; i < items.size(); i++) {
		    	  float itemWidth;
		    	  ChartArea item = items.get(i);
		    	  if (item.isVisible()) {
			        if (item.getWidthWeight() == 0.0F) {
			          if (item.getFixedWidth() == 0.0F)
			            itemWidth = item.getDefaultWidth();
			          else
			            itemWidth = item.getFixedWidth();
			        } else {
			          itemWidth = item.getWidthWeight() * weightedWidth / totalWeights;
			        }
			        left += itemWidth;
			        RectF rect = new RectF(startLeft, top, left, bottom);
			        item.setRect(rect);
			        startLeft += itemWidth;
		    	  }
		      }
	    } else {
	      float top = bounds.top;
	      float left = bounds.left;
	      float right = bounds.right;
	      float bottom = bounds.bottom;
	      // Every area, visible or not, gets the full bounds.
	      for (int i = 0; i < items.size(); i++) {
	    	ChartArea item = items.get(i);
	        RectF rect = new RectF(left, top, right, bottom);
	        item.setRect(rect);
	      }
	    }

	}
	
	/**
	 * @param bounds
	 */
	private void setItemsBounds(RectF bounds) {		
		// Runs on each draw so every area knows the whole chart rectangle, apart from its own
		// rect.
		for (int i = 0; i < items.size(); i++) {
			ChartArea item = items.get(i);
			item.setChartBounds(bounds);
		}	
	}

	private void init() {
		// The listener keeps this view and calls its dispatch methods back.
		gestureDetector = new GestureDetector(new ChartGestureListener(this));
		setOnTouchListener(this);
		setFocusable(true);
		setLongClickable(true);
		setClickable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}
	
	private void handleTouchAction(MotionEvent event)  {
		// Masking with 0xff drops the pointer index, so cases 5 and 6 match a finger of any index
		// going down or up.
		switch(event.getAction() & 0xff) {
	        case 5: // ACTION_POINTER_DOWN
	        	if (scaleListener == null)
	        		return;
	            if (zoomEnabled)
	                startZoom(event);
	            // onScaleBegin follows only if startZoom accepted the pinch.
	            if (mode != 1)
	            	return;
	            scaleListener.onScaleBegin();
	            break;

	        case 6: // ACTION_POINTER_UP
	        case 3: // ACTION_CANCEL
	        case 1: // ACTION_UP
	            // Ending reports the scale last computed during moves.
	            if (scaleListener == null || mode != 1)
	                return;
	            mode = 0;
	            scaleListener.onScaleEnd(scale);
	            break;

	        case 2: // ACTION_MOVE
	            if (scaleListener == null || mode != 1)
	            	return;
	            float newSpacing = pinchDistance(event);
	            // Example: a pinch begun 100 apart that reaches 150 gives scale 1.5; distances of
	            // 10 or less are ignored without a redraw.
	            if (newSpacing > 10F) {
	                scale = newSpacing / spacing;
	                scaleListener.onScale(scale);
	                break;
	            }
	            return;

	        default:
	        	return;
		}
		invalidate();
	}
	
	/**
	 * Distance between pointers 0 and 1: (0,0) and (30,40) give 50.
	 */
	private float pinchDistance(MotionEvent event) {
	    float x = event.getX(0) - event.getX(1);
	    float y = event.getY(0) - event.getY(1);
	    return Double.valueOf(Math.sqrt((double)(x * x + y * y))).floatValue();
	}
	
	public void relayout() {
		// Bounds are the measured size minus padding: width 500 with padding 10 on each side gives
		// left 10 and right 490, so this needs a measured view.
		float left = getPaddingLeft();
	    float top = getPaddingTop();
	    float right = getMeasuredWidth() - getPaddingRight();
	    float bottom = getMeasuredHeight() - getPaddingBottom();
		bounds = new RectF(left, top, right, bottom);
		layoutItems(canvas, bounds);
	}
	
	public void addItem(ChartArea item) {
		// List order sets drawing order, stacking position and which area is asked first.
		item.setChartView(this);
		items.add(item);		
	}
		
	public boolean containsPoint(float x, float y) {
	    float height = getMeasuredHeight();
	    return (x >= 0.0F) && (x <= height) && (y >= 0.0F) && (y <= height);
	}
	
	protected boolean dispatchPress(MotionEvent event) {		
		// A touch listener, if set, decides alone and the areas are not asked; otherwise the first
		// area returning true ends the search.
		if (touchListener != null)
			return touchListener.onPress(event);
		for (int i = 0; i < items.size(); i++) {
			ChartArea item = items.get(i);
			if (item.onPress(event))
				return true;
		}
		return false;
	}
	
	protected void dispatchUp(MotionEvent event) {		
		// Up reaches the touch listener and every area, whatever they return.
		if (touchListener != null)
	        touchListener.onUp(event);
		for (int i = 0; i < items.size(); i++) {
			ChartArea item = items.get(i);
			item.onUp(event);
	    }
	}

	public boolean isZooming() {
		return mode == 1;
	}
	
	public boolean hitTest(float x, float y) {
		 for (int i = 0; i < items.size(); i++) {
		      ChartArea item = items.get(i);
		      if (item.onFling(x, y)) {
		        return true;
		      }
	     }
		return false;
	}
	
	protected void dispatchMove(MotionEvent event) {
    	if (touchListener != null)
            touchListener.onMove(event);
        for (int i = 0; i < items.size(); i++) {
            ChartArea item = items.get(i);
            item.onMove(event);
        }

    }
	protected boolean dispatchDown(MotionEvent event) {
		if (touchListener != null)
			return touchListener.onDown(event);
		for (int i = 0; i < items.size(); i++) {
			ChartArea item = items.get(i);
		     if (item.onDown(event))
		           return true;
		}
		return false;
	}
	
	protected boolean dispatchSingleTap(MotionEvent event) {
		// Taps go only to the areas, never to the touch listener; the first returning true wins.
		for (int i = 0; i < items.size(); i++) {
			ChartArea item = items.get(i);
			if (item.onSingleTap(event))
				return true;
        }
		return false;
	}
	
	protected boolean dispatchDoubleTap(MotionEvent event) {	
		for (int i = 0; i < items.size(); i++) {
			ChartArea item = items.get(i);
			if (item.onDoubleTap(event))
				return true;
	    }
		return false;
	}
	
	public void startZoom(MotionEvent event) {
	    // The distance is stored even when zoom is refused; mode 1 needs a spread over 10 that
	    // containsPoint accepts for the two pointers' y values.
	    spacing = pinchDistance(event);
	    if (spacing > 10F && containsPoint(event.getY(0), event.getY(1)))
	      mode = 1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The canvas is kept for relayout; bounds are computed here only while they are still
		// null.
		this.canvas = canvas;		
		if (bounds == null)
			relayout();		
		setItemsBounds(bounds);
		drawItems(canvas);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {		
		super.onLayout(changed, left, top, right, bottom);		
		laidOut = true;
		// The layout listener is notified on every pass, relayout runs only when the frame
		// changed.
		if (changed) {
			relayout();
			invalidate();
		}		
		if (layoutListener != null)
			layoutListener.onLayout();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw,
			int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		relayout();
		invalidate();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Android calls this listener before onTouchEvent and skips onTouchEvent for an event this
		// returns true for.
		return gestureDetector.onTouchEvent(event);		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
        // The unmasked action is compared, so only a primary up or cancel goes to dispatchUp;
        // everything else, pointer changes included, goes to dispatchMove.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            dispatchUp(event);
        else        	
            dispatchMove(event);
        handleTouchAction(event);
		return gestureDetector.onTouchEvent(event);
	}
}
