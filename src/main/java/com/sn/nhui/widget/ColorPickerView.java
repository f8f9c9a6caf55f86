/*
 * Draws a hue/saturation color wheel and lets the user pick a color by dragging a thumb over it.
 * onLayout passes the new size to updateView, which works out the radius, margins and thumb size
 * and renders the wheel once into mBitmap. The bitmap radius is capped at MAX_RADIUS and scaled up
 * by mScale when drawn. A touch that starts near the wheel moves the thumb, which is clamped
 * inside the rim, reads the bitmap pixel under it and reports it to the listener with the
 * MotionEvent action. updateThumbByHSV places the thumb from hue and saturation and reports action
 * 4; it reads mBitmap, so it expects a layout to have happened first.
 */
package com.sn.nhui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.sn.framework.utils.DensityUtils;
import com.sn.framework.utils.ImageUtils;
import com.sn.nhui.R;

/***
 * 颜色选择器控件。
 * <br>按下色盘时显示滑块，并根据滑块位置更新当前颜色。
 * @see #setIsShowThumb(boolean)
 */
public class ColorPickerView extends View {

    private static final String TAG = "ColorPickerView";
    private static final boolean DEBUG = true;
    /**
     * Largest radius the cached bitmap is rendered at; bigger wheels are drawn stretched by
     * mScale.
     */
    private static final int MAX_RADIUS = 500;
    public interface OnColorChangedListener{
        public void colorChanged(ColorPickerView v,int action,int color);
    }

    private Bitmap mBitmap;
    private Bitmap mThumb;
    private Paint mPaint;
    //滑块是否显示
    private boolean isShowThumb;
    /**
     * Wheel radius in view pixels; the center is (mCentX, mCentY).
     */
    private float mRadius;
    /**
     * Offset of the wheel's bounding square from the view's top-left corner.
     */
    private float mMarginX, mMarginY;
    /**
     * Thumb center in view coordinates.
     */
    private float mThumbX, mThumbY;
    private float mStrokeWidth;
    private int mStrokeColor;
    private Paint mStrokePaint,mDisEnablePaint;
    /**
     * View pixels per bitmap pixel, 1 unless the radius exceeds MAX_RADIUS.
     */
    private float mScale =1f;
    /**
     * Last color read from mBitmap under the thumb.
     */
    private int mCurColor;
    private OnColorChangedListener mListener;
    private Paint mBitmapPaint;

    private float mThumbSize;
    private float mCentX;//绘制整个控件的中心点
    private float mCentY;
    /**
     * True from a DOWN inside the wheel until UP or CANCEL; only while it is set do touch events
     * move the thumb.
     */
    private boolean isDownInPan=false;

    public ColorPickerView(Context context) {
        super(context);
        initView();
    }
    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    void initView(){
        Resources res=getResources();
        mStrokeColor =Color.parseColor("#FFFFFF");
        mPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias( true);
        mPaint.setFilterBitmap(true);
        // Decoded once here; updateView may replace it with a smaller copy.
        mThumb =BitmapFactory.decodeResource(res, R.drawable.lib_ctrl_lamp_dot);
    }

    /***
     * 1.设置是否显示滑块
     * @param showThumb
     */
    public void setIsShowThumb(boolean showThumb ){
        // The XOR is true only when the flag actually changes, so an unchanged call does not
        // redraw.
        if(this.isShowThumb ^showThumb){
            this.isShowThumb = showThumb;
            if(showThumb){
                // Re-clamps the stored thumb position before it is shown again.
                updateThumbPosition(mThumbX,mThumbY);
            }
            invalidate();

        }
    }

    public boolean isShowThumb(){
        return isShowThumb;
    }

    void updateView(int width,int height){
        if(width > 0 && height > 0){
        	// The thumb is limited to a sixth of the shorter side and only ever shrunk: for
        	// 300x240 the target is 40, so a 60-pixel thumb is zoomed to 40x40.
        	int thumbWidth = Math.min(width, height)/6;
        	if(thumbWidth != 0 && thumbWidth < mThumb.getWidth()){
        		mThumb = ImageUtils.zoomImage(mThumb, thumbWidth, thumbWidth);
        	}
        	
            mCentX =width/2f;
            mCentY =height/2f;

            // Leaves half a thumb between the wheel and each edge; 300x240 with a 40-pixel thumb
            // gives min(150-20, 120-20) = 100.
            mRadius=Math.min(mCentX - mThumb.getWidth()/2, mCentY - mThumb.getHeight()/2);
            mThumbSize =Math.min(DensityUtils.dp2px(getContext(),32),mRadius*2);
            // With radius 100 the stroke is about 4.33 pixels.
            mStrokeWidth =1+mRadius/30f;
            // Continuing the example, the margins are 150-100 = 50 and 120-100 = 20.
            mMarginX=mCentX-mRadius;
            mMarginY=mCentY-mRadius;
            // A radius of 600 gives mScale 1.2 and a bitmap rendered at radius 500.
            if(mRadius >MAX_RADIUS){
                mScale=mRadius/MAX_RADIUS;
                updateBitmap(MAX_RADIUS);
            }else{
                mScale=1;
                updateBitmap(mRadius);
            }
            if(isShowThumb){
                updateThumbPosition(mThumbX,mThumbY);
            }
        }
    }

    void updateBitmap(float radius){
        int hueColors[] = new int[] { Color.RED, Color.MAGENTA, Color.BLUE,
                Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED };

        // Opaque white at the center fades to fully transparent white (alpha 0), so colors get
        // more saturated toward the rim.
        int  lightColors[]=new int[]{ Color.WHITE, Color.WHITE, 0xFFFFFF, 0xFFFFFF };
        //圆点到边界颜色渐变[WHITE\WHITE\w-w-w\w-w-w]
        float gradientPositions[]=new float[]{0f,0.02f,0.96f,1f};

        //扫描渐变
        Shader  hueShader =new SweepGradient(0, 0, hueColors, null);
        //半径渐变
        Shader  saturationShader =new RadialGradient(0, 0, radius, lightColors,
                gradientPositions, Shader.TileMode.REPEAT);
        if(mBitmapPaint ==null){
            mBitmapPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
            mBitmapPaint.setStyle(Paint.Style.FILL);
            mBitmapPaint.setAntiAlias( true);
            mBitmapPaint.setFilterBitmap(true);
        }

        // The bitmap center includes the margins in bitmap pixels, so when the bitmap is drawn at
        // the origin and scaled by mScale, the wheel lands on the view center: radius 100, margin
        // 50 and scale 1 give cx 150.
        float cx=radius+mMarginX/mScale;
        float cy=radius+mMarginY/mScale;

        recycleBitmap(mBitmap);
        mBitmap =Bitmap.createBitmap((int)cx*2, (int)cy*2, Bitmap.Config.ARGB_8888);
        Canvas cacheCanvas =new Canvas(mBitmap);
        // Both shaders are centered at (0,0), so the canvas origin is moved to the wheel center.
        cacheCanvas.translate(cx, cy);

        RectF desRectF=new RectF(-radius,-radius, radius, radius);
        mBitmapPaint.setShader( hueShader);
        // Hue is painted first and the white saturation overlay on top of it.
        cacheCanvas.drawOval(desRectF, mBitmapPaint);

        mBitmapPaint.setShader(saturationShader);
        cacheCanvas.drawOval(desRectF, mBitmapPaint);

        if(mStrokePaint ==null){
            mStrokePaint =new Paint(Paint.ANTI_ALIAS_FLAG);
            mStrokePaint.setStrokeWidth(mStrokeWidth);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setAntiAlias(true);
            mStrokePaint.setFilterBitmap(true);
            mStrokePaint.setColor(mStrokeColor);
        }
    }

    public void recycle(){
        recycleBitmap(mBitmap);
        recycleBitmap(mThumb);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mBitmap !=null && !mBitmap.isRecycled()){
            if(DEBUG)Log.d(TAG,"onDraw "+toString());
            // Scales the bitmap up from the view origin, which undoes the MAX_RADIUS cap.
            Matrix matrix=new Matrix();
            matrix.postScale(mScale, mScale);
            if(isEnabled()){
                canvas.drawBitmap(mBitmap, matrix, mPaint);
            }else{
                // A disabled wheel is drawn at half alpha with a paint that is created lazily and
                // reused.
                if(mDisEnablePaint ==null){
                    mDisEnablePaint =new Paint(mPaint);
                    mDisEnablePaint.setAlpha(127);
                }
                canvas.drawBitmap(mBitmap, matrix, mDisEnablePaint);
            }
            //画边界
            float cx= mRadius +mMarginX;
            float cy= mRadius +mMarginY;
            if(mStrokePaint !=null){
                // Ring drawn in view coordinates, a third of the stroke width outside the wheel.
                canvas.drawCircle(cx, cy, mRadius + mStrokeWidth / 3,  mStrokePaint);
            }
            //画滑块
            if(isShowThumb){
                int thumbBitmapW=mThumb.getWidth();
                int thumbBitmapH=mThumb.getHeight();
                // Any thumb bitmap size is stretched to an mThumbSize square centered on the thumb
                // point.
                float left=mThumbX - mThumbSize/2;
                float top=mThumbY - mThumbSize/2;
                Rect src=new Rect(0,0,thumbBitmapW,thumbBitmapH);
                RectF des=new RectF(left,top, left+ mThumbSize, top+ mThumbSize);
                canvas.drawBitmap(mThumb,src,des,mPaint);
            }
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nothing has been drawn before the first layout, so the event is left to View.
        if(mBitmap ==null || mBitmap.isRecycled()){
            return super.onTouchEvent(event);
        }
        if(isEnabled()){
            boolean isHandle=true;
            int action=event.getAction();
            float x=event.getX();
            float y=event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A DOWN up to 1.2 times the radius is accepted; updateThumbPosition then
                    // pulls it onto the rim. A DOWN farther out goes to super, and because
                    // isDownInPan stays false, the rest of that gesture changes nothing.
                    if(isInColorPan(x,y, mRadius *1.2f)){
                        isShowThumb=true;
                        isDownInPan =true;
                    }else{
                        return super.onTouchEvent(event);
                    }

                    break;
            }
            if(isDownInPan){
                // Runs for every event of an accepted gesture, including DOWN and UP, so the
                // listener sees each action.
                updateCurColor(x, y, action);
            }
            switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cleared only after the UP or CANCEL has been reported.
                    isDownInPan =false;
                    break;
            }

            return isHandle;
        }
        // A disabled view does not consume the touch.
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(DEBUG )Log.d(TAG,"onLayout changed="+changed
                +","+left+","+top+","+right+","+bottom);
        // The bitmap is rebuilt only when the bounds change.
        if(changed){
            updateView(right-left,bottom-top);
        }
    }

    /***根据HSV的H和S更新滑块的坐标，及更新界面*
     * @param h
     * @param s
     */
    public void updateThumbByHSV(float h,float s){
        // Hue in degrees becomes radians, and saturation 0 to 1 maps to 0.02 to 0.96 of the
        // radius, matching the gradient stops.
        double angle=h/360*2*Math.PI;
        float radius=0.94f*s+0.02f;    //取值范围（0.02,0.96）

        float thumbTempX= (float) ( Math.cos(angle) * radius*mRadius)+ mCentX;
        // Y is subtracted because screen y grows downward. The sweep runs red, magenta, blue
        // clockwise, so turning counterclockwise meets yellow and then green as hue rises. For
        // h=90 and s=1 the thumb sits at (mCentX, mCentY - 0.96*mRadius).
        float thumbTempY= mCentY -(float)( Math.sin(angle)*radius* mRadius);
        boolean isChange= updateThumbPosition(thumbTempX,thumbTempY);
        if(isChange){
            // Converts to bitmap pixels and clamps to the last column and row.
            int x=Math.min(mBitmap.getWidth()-1, Math.round(mThumbX /mScale));
            int y=Math.min(mBitmap.getHeight()-1,Math.round(mThumbY /mScale));
            mCurColor = mBitmap.getPixel(x,y);
            isShowThumb=true;
            invalidate();
        }

        if(mListener !=null){
            // Called even when the thumb did not move; it then carries the previously stored
            // color.
            mListener.colorChanged(this, 4, mCurColor);
        }
    }

    private boolean updateCurColor(float x,float y,int action){
        // The pixel is read only when the thumb moved, but the listener is called on every event.
        boolean isChange= updateThumbPosition(x,y);
        if(isChange){
            int bx=Math.round(mThumbX/mScale);
            int by=Math.round(mThumbY/mScale);
            bx=Math.min(mBitmap.getWidth()-1,bx);
            by=Math.min(mBitmap.getHeight()-1,by);

            mCurColor = mBitmap.getPixel(bx,by);
            invalidate();
        }
        if(DEBUG )Log.d(TAG,"updateCurColor "+mThumbX +" "+mThumbY+" "+Integer.toHexString(mCurColor));
        if(mListener !=null){
            mListener.colorChanged(this, action, mCurColor);
        }
        return isChange;
    }

    private boolean updateThumbPosition(float x, float y){
        if(DEBUG )Log.d(TAG,"updateThumbPosition "+toString());

        float tempX=x;
        float tempY=y;
        // Clamps to the inner edge of the ring by scaling the offset from the center. With center
        // (150,120) and limit 98, a touch at (300,120) has d=150 and becomes x = 150 + 150*98/150
        // = 248.
        float radius = mRadius - mStrokeWidth/2;
        float d= getDistance(x,y,mCentX,mCentY);
        if( d> radius){
            tempX= mCentX -(mCentX -x)* radius/d;
            tempY= mCentY -(mCentY -y)* radius/d;
        }
        // Returning false lets callers skip reading the pixel again.
        if(tempX ==mThumbX && tempY ==mThumbY){
            return false;
        }
        mThumbX =tempX;
        mThumbY =tempY;
        return true;
    }

    boolean isInColorPan(float x, float y, float radius){
        float distance=getDistance(x, y, mCentX, mCentY);
        // A point exactly on the radius counts as outside.
        return distance  < radius;
    }

    /** 获取两点之间的距离 */
    float getDistance(float x, float y, float cx, float cy){
        return (float)Math.hypot(x-cx, y-cy);
    }

    /**设置颜色改变的侦听器*/
    public void setListener(OnColorChangedListener l){
        mListener =l;
    }

    public static void recycleBitmap(Bitmap b){
        // Null and already-recycled bitmaps are skipped.
        if(b != null){
            if(!b.isRecycled()){
                b.recycle();
            }
        }
    }

    /** 获取当前颜色*/
    public int getCurColor(){
        return mCurColor;
    }

    @Override
    public String toString() {
        return "ColorPickerView{" +
                ",width=" +getWidth()+
                ",height=" +getHeight()+
                ",thumbW=" +mThumb.getWidth()+
                ",thumbH=" +mThumb.getHeight()+
                ",mRadius=" +mRadius+
                ", mMarginX=" +mMarginX+
                ", mMarginY=" +mMarginY+
                ", mThumbX=" +mThumbX+
                ", mThumbY=" +mThumbY+
                ", isShowThumb=" +isShowThumb+
                ", mStrokeWidth=" + mStrokeWidth+
                ", mStrokeColor=" + Integer.toHexString(mStrokeColor)+
                ", mScale=" + mScale+
                ", mCurColor=" + Integer.toHexString(mCurColor)+
                ", mCentX=" + mCentX+
                ", mCentY=" + mCentY+
                ", isDownInPan="+isDownInPan +
                "} "+super.toString();
    }
}
