/*
 * A SurfaceView that, once clearContent() sets a one-shot flag, fills its whole area with mPaint
 * on the next onDraw; every onDraw then resets the flag, so later draws paint nothing.
 */
package com.solvolia.vgdrm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * This class extends the SurfaceView so as to support
 * clearing its content on the next draw
 * */
public class SurfaceViewEx extends SurfaceView{

	private Paint mPaint = new Paint();
	private boolean isClearContent= false;

	public SurfaceViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public SurfaceViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only this constructor sets mPaint to a filled yellow brush; the other two leave it with
	 * Paint defaults.
	 */
	public SurfaceViewEx(Context context) {
		super(context);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE );
        mPaint.setStrokeWidth(10f);
        mPaint.setColor(Color.YELLOW);
	}
	
	
 
   @Override 
   public void onDraw(Canvas canvas)
   {
	   if(isClearContent){
		   // draws Canvas Screen
		   canvas.drawRect(0f, 0f, getWidth(), getHeight(), mPaint);
	   }
	   isClearContent=false;
   }
	   
   
   public void clearContent(){
	   isClearContent= true;
	   super.refreshDrawableState();
   }
   
  
}
