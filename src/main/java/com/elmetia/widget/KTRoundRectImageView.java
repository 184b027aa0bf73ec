/*
 * A RoundedImageView with no border whose rounded rectangle is drawn from the local rectangle with
 * the global paint, using one radius for both corners; radius starts at 0, giving square corners
 * until setRadius is called.
 */
package com.elmetia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

//圆角Imageview
public class KTRoundRectImageView  extends RoundedImageView {
    
    private float radius;
    public KTRoundRectImageView(Context context) {
        this(context, null, 0);
    }
 
    public KTRoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
 
    public KTRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBorderWidth(0);
    }
    
    @Override
    protected void drawRoundRect(Canvas canvas, RectF globalRect,
            RectF localRect, Paint localPaint, Paint globalPaint) {
    	canvas.drawRoundRect(localRect, radius, radius, globalPaint);
    }
    
    /**
     * The new radius is used from the next draw.
     */
    public void setRadius(float radius) {
    	this.radius = radius;
    }
}
