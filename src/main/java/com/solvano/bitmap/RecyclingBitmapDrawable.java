/*
 * Keeps a count of how many displays hold this drawable: setIsReferenced(true) adds one,
 * setIsReferenced(false) removes one, and isReferenced() reports whether the count is above zero,
 * with both locking on the instance.
 */
package com.solvano.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.solvano.util.FlixLog;

public class RecyclingBitmapDrawable extends BitmapDrawable {
	
	private static final String TAG = "BITMAP";
	private int mDisplayRefCount = 0;

	
	RecyclingBitmapDrawable(Resources res, Bitmap bitmap){
		super(res, bitmap);
	}

	public void setIsReferenced(boolean isReferenced) {
		synchronized (this) {
			if(isReferenced){
				mDisplayRefCount++;
			}else{
				mDisplayRefCount--;
			}
			FlixLog.d(TAG, "refCount is "+mDisplayRefCount+" "+getBitmap());
		}
	}
	
	public boolean isReferenced(){
		synchronized (this) {
			return mDisplayRefCount > 0;
		}
	}

}
