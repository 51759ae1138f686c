/*
 * A WebView that thins out touch move events: a move is forwarded to WebView only if more than 70
 * ms have passed since the last forwarded move, and other moves are consumed. Down and up events
 * first request focus and are then forwarded. The fling, key and draw overrides call straight
 * through to WebView, and fling only adds a log line.
 */
package com.solvolia.vgdrm.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView {

	/**
	 * Starts at -1, so the first move is forwarded whenever its event time is 70 ms or more; it is
	 * updated only when a move is forwarded.
	 */
	private long lastMoveEventTime = -1;
	/**
	 * Throttle window in milliseconds, compared with the gap between MotionEvent event times.
	 */
	private int eventTimeInterval = 70;
	private MyWebView myWeb = this; 
	private Activity act;

	public MyWebView(Context context) {
		super(context);
		// The context must be an Activity, or this cast throws ClassCastException.
		this.act = (Activity) context;
	}
	

	public MyWebView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.act = (Activity) context;
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.act = (Activity) context;
	}

	public void flingScroll(int vx, int vy) {
		Log.e("MYWEBVIEW", " flingScroll");
		super.flingScroll(vx, vy);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}


	public  boolean onKeyPreIme(int keyCode,KeyEvent event)
	{

		return super.onKeyPreIme(keyCode, event);
	}

	/**
	 * Returns true for throttled moves, so those events are consumed without reaching the
	 * WebView; every action not listed is passed on to the WebView.
	 */
	public boolean onTouchEvent(MotionEvent ev) 
	{
		final long eventTime = ev.getEventTime();
		Log.e("MYWEBVIEW", "Event X:"+ev.getX());
		Log.e("MYWEBVIEW", "Event Y:"+ev.getY());
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		switch (action) {
		// Breaks to the final return true, so scroll actions are consumed and never reach WebView.
		case MotionEvent.ACTION_SCROLL:
			Log.e("MYWEBVIEW", "onTouchEvent ACTION_SCROLL");
			break;
		case MotionEvent.ACTION_DOWN:
			myWeb.requestFocus();
			Log.e("MYWEBVIEW", "onTouchEvent ACTION_DOWN");
			return super.onTouchEvent(ev);

		case MotionEvent.ACTION_MOVE:
			// Throttle move events to at most one per eventTimeInterval ms
			if (eventTime - lastMoveEventTime > this.eventTimeInterval) {
				lastMoveEventTime = eventTime;
				Log.e("MYWEBVIEW", "onTouchEvent ACTION_MOVE");
				return super.onTouchEvent(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
			myWeb.requestFocus();
			Log.e("MYWEBVIEW", "onTouchEvent ACTION_UP");
			return super.onTouchEvent(ev);
		default:

			return super.onTouchEvent(ev);
		}
		return true;
	}


	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

	}
}
