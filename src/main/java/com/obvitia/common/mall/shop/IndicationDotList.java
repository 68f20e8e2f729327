/*
 * Custom view that draws a horizontal row of dot bitmaps near its bottom edge, one filled dot at
 * the current index and empty dots elsewhere. setCount and setIndex change the state and
 * invalidate, so the row is redrawn at once.
 */
package com.obvitia.common.mall.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obvitia.common.CommonUtils;
import com.obvitia.common.R;

/**
 * 点请单
 */
public class IndicationDotList extends View
{
	/**
	 * Static, so every instance shares one size; each constructor overwrites it with the empty
	 * dot's size, and full dots are placed using that size too.
	 */
	private static int dotWidth  = 0;
	private static int dotHeight = 0;
	
	private int        count     = 0;
	private int        spacing   = 16;
	private int        index     = 0;
	
	private Bitmap emptyDot  = CommonUtils.drawableToBitmap(this.getResources().getDrawable(R.drawable.common_mall_main_empty_dot));
    private Bitmap fullDot   = CommonUtils.drawableToBitmap(this.getResources().getDrawable(R.drawable.common_mall_main_full_dot));
    
    public IndicationDotList(Context context, AttributeSet set)
    {
        super(context, set);
        
        IndicationDotList.dotWidth    = this.emptyDot.getWidth();
        IndicationDotList.dotHeight   = this.emptyDot.getHeight();
    }
    
    @Override
    public void draw(Canvas canvas)
    {
        // Centers the row: with width 300, count 3, dotWidth 10 and spacing 16, x = (300 - 30 -
        // 32) / 2 = 119.
        int x = (getWidth() - count * IndicationDotList.dotWidth - (count - 1) * spacing)/2;
        
        // Sets the top of each dot 12 pixels plus half a dot above the bottom; height 100 with
        // dotHeight 10 gives y = 83.
        int y = getHeight() - 12 - IndicationDotList.dotHeight/2;
        
        Paint paint = new Paint();
        
        for(int i=0;i<count;i++)
        {
        	// An index outside 0..count-1 leaves every dot drawn empty.
        	if(i==index)
        	{
	            canvas.drawBitmap(fullDot, x + IndicationDotList.dotWidth*i + spacing * i, y, paint);
        	}
        	else
        	{
	            canvas.drawBitmap(emptyDot, x + IndicationDotList.dotWidth*i + spacing * i, y, paint);
        	}
        }
    }

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
		
		this.invalidate();
	}

	public void setIndex(int index)
	{
		this.index = index;
		this.invalidate();
	}

	/**
	 * Does not invalidate, so a new spacing shows only on the next redraw.
	 */
	public void setSpace(int space)
	{
		this.spacing = space;
	}
}
