/*
 * A SeekBar that trims a GradientDrawable progress track to a centered horizontal band with
 * rounded ends and a stroke. setProgressDrawable sets a flag when the drawable changes, and the
 * next onDraw applies the band geometry once, using the view height and mBgScale.
 * setProgressDrawableColor builds a left-to-right gradient of the inner GradientDrawableWithText
 * type, which also paints optional left and right labels from setText over the track.
 */
package com.sn.nhui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.sn.nhui.R;

/***
 *
 *基本SeekBar,并且自定义了背景和圆角
 */

public class GradientSeekBar extends SeekBar{
	@SuppressWarnings("unused")
	private static final String TAG = GradientSeekBar.class.getCanonicalName();
	private Drawable mProgressDrawable;
	private boolean isProgressDrawableChange;
	private int mStrokeWidth;
	private int mStrokeColor;
	private int mBgScale=2;         //背景部分由(mBgScale-1)~(mBgScale+1)
	private String mLeftText;
	private String mRightText;

	public GradientSeekBar(Context context) {
		super(context);
		initView();
	}

	public GradientSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public GradientSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	protected void initView(){
		Resources res=getResources();
		mStrokeWidth=res.getDimensionPixelSize(R.dimen.space_1);
		mStrokeColor = res.getColor(R.color.sensor_lights_view_stroke);
	}

	@Override
	public void setProgressDrawable(Drawable d) {
		// The flag is set only for a different drawable, but super is always called.
		if(mProgressDrawable !=d){
			mProgressDrawable =d;
			isProgressDrawableChange=true;
		}
		super.setProgressDrawable(d);
	}

	/***
	 * 设置两边显示的按字
	 * @param leftText
	 * @param rightText
	 */
	public void setText(String leftText,String rightText){
		mLeftText=leftText;
		mRightText=rightText;
	}

	public void setText(int leftTextResId,int rightTextResId){
		mLeftText=getResources().getString(leftTextResId);
		mRightText=getResources().getString(rightTextResId);
	}
		

	public void setProgressDrawableColor(int[] colors){
		// The inner class is not static, so it reads the current labels each time it draws.
		Drawable d=new GradientDrawableWithText(GradientDrawable.Orientation.LEFT_RIGHT, colors);
		setProgressDrawable(d);
	}

	/**
	 * bgScale must not be 0, because onDraw divides by it.
	 */
	public void setProgressDrawableColor(int[] colors,int bgScale){
		mBgScale=bgScale;
		Drawable d=new GradientDrawableWithText(GradientDrawable.Orientation.LEFT_RIGHT, colors);
		setProgressDrawable(d);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// The flag is cleared even when the height is still 0 or the drawable is not a
		// GradientDrawable.
		if(isProgressDrawableChange ){
			Drawable drawable=getProgressDrawable();
			int h=getHeight();
			if(h>0&&drawable !=null && drawable instanceof GradientDrawable){
				GradientDrawable gradient=(GradientDrawable) drawable;
				Rect bound=gradient.getBounds();
				// Integer math: height 60 with mBgScale 2 gives corner 15, a band from 15 to 45,
				// and a 15-pixel radius, half the band height, so the ends are round. mBgScale 1
				// gives the full height.
				int corner=h/(mBgScale*2);
				bound.top=(mBgScale-1)*corner;
				bound.bottom=(mBgScale+1)*corner;
				gradient.setBounds(bound);
				gradient.setCornerRadius(corner);
				gradient.setStroke(mStrokeWidth,mStrokeColor);
			}
			isProgressDrawableChange=false;
		}
		super.onDraw(canvas);
	}
	
	class GradientDrawableWithText extends GradientDrawable{
		public GradientDrawableWithText() {
			super();
		}
		
		public GradientDrawableWithText(Orientation orientation, int[] colors){
			super(orientation, colors);
		}

		@Override
		public void draw(Canvas canvas) {
			super.draw(canvas);
			if(mLeftText!=null ||mRightText!=null){
				Paint textPaint =new Paint();
				Rect bounds=getBounds();
				// The text is two-thirds of the band height.
				textPaint.setTextSize(bounds.height()*2/3);
				textPaint.setColor(Color.WHITE);
				Paint.FontMetrics fontMetrics= textPaint.getFontMetrics();
				// Places the baseline so the glyph box is centered on the seek bar's own height,
				// moved up by one pixel.
				float charY = getHeight() / 2 - fontMetrics.descent
						+ (fontMetrics.bottom - fontMetrics.top) / 2 - 1;
				Rect textBounds=new Rect();
				if(mLeftText!=null){
					// Only the first character is measured (from the left label, or the right one
					// if there is none), so labels must be non-empty. Its width sets the insets.
					textPaint.getTextBounds(mLeftText, 0, 1, textBounds);
				}else if(mRightText!=null){
					textPaint.getTextBounds(mRightText, 0, 1, textBounds);
				}
				int charWidth=textBounds.width();
				int charLeftX = bounds.left + charWidth / 3;
				// The right label starts one character width plus a third in from the right edge,
				// which fits a single-character label.
				int charRightX = bounds.right - charWidth - charWidth / 3;
				if(mLeftText!=null){
					canvas.drawText(mLeftText, charLeftX, charY, textPaint);
				}
				// The left label is drawn white and the right label black.
				textPaint.setColor(Color.BLACK);
				if(mRightText!=null){
					canvas.drawText(mRightText, charRightX, charY, textPaint);
				}
			}
		}		
	}

}
