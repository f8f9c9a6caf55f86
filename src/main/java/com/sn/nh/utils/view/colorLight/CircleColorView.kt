/*
 * Draws a ring split into splitTotal equal slots, coloured as arcs that run between draggable
 * marker points held in colorList, and turns that layout into a JSON command. Setting splitNum,
 * initTotal or initColorCmd rebuilds the points. dispatchTouchEvent drags markers by whole slots
 * or picks the arc under a tap. draw paints the ring and markers, then emits the command on
 * colorCmdSendListener once the user has touched the view and the command has changed. drawFlag
 * writes back each point's screen position and slot, which the next touch relies on for hit
 * testing.
 */
package com.sn.nh.utils.view.colorLight

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.sn.nh.R
import com.sn.nh.utils.DBConstants

import io.reactivex.subjects.PublishSubject

import org.json.JSONArray
import org.json.JSONObject

import kotlin.math.abs
import kotlin.math.atan

class CircleColorView :View{

    //平分个数
    private var splitTotal = 10
    //色环宽度
    private var lineHeight = 32

    //颜色点列表
    private var colorList = ArrayList<ColorPoint>()

    //画笔
    private val mPaint = Paint()

    //半径
    private var circleRadius = 0
    //中心点
    private var centerX = 0f
    /**
     * Centre of the view in pixels, set in onMeasure; every angle and distance is taken relative
     * to this point.
     */
    private var centerY = 0f
    /**
     * Top-left corner of the square that bounds the ring, used as the oval for drawArc.
     */
    private var rectStartX = 0
    private var rectStartY = 0

    //可拉动标志
    private var icon : Bitmap? = null
    /**
     * Source rectangle of the marker bitmap; it stays null if decoding the resource returned null,
     * and markers are then skipped.
     */
    private var iconRect : Rect? = null

    //背景色
    var backColor = 0

    //拉动点
    private var touchP:ColorPoint?= null
    /**
     * Stays true until the first touch, so draw emits no command for layouts set up in code.
     */
    var isFirstInit = true
    /**
     * Where ACTION_DOWN happened, so that ACTION_UP can tell a tap from a drag.
     */
    private var touchX = 0f
    private var touchY = 0f
    //接触范围
    private var DISTANCE_TOUCH = 32

    //拾取颜色点击监听
    val pickColorListener = PublishSubject.create<Int>()
    /**
     * Emits the new point count after initColorCmd has rebuilt the ring from a command.
     */
    val splitNumChangeListener = PublishSubject.create<Int>()

    /**
     * Emits the JSON from getCmdString whenever a redraw after user input produces a command
     * different from lastCmd.
     */
    val colorCmdSendListener = PublishSubject.create<String>()
    private var lastCmd:String? = null

    //点击的颜色点
    private var changeColorPoint:ColorPoint? = null

    constructor(context: Context):super(context)
    constructor(context: Context, attributeSet: AttributeSet):super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr:Int):super(context, attributeSet, defStyleAttr)

    init {
        icon =  BitmapFactory.decodeResource(resources, R.drawable.icon);
        icon?.let {
            iconRect = Rect(0, 0, it.width, it.height)
        }
    }

    /**
     * Number of marker points on the ring, which is also the number of coloured arcs.
     */
    var splitNum = 4
        set(value) {
            field = value
            colorList.clear()
            // Spreads the points evenly by whole slots, with a step of at least 1: with splitTotal
            // 10 and value 4, the step is 2 and the slots are 0, 2, 4, 6.
            val step = if (splitTotal / value < 1) 1 else splitTotal / value

            // Angles use canvas degrees, where -90 is the top of the ring and angles grow
            // clockwise, so slot n sits at n*36-90 when there are 10 slots.
            val degrees =  360f / splitTotal

            var now = 0

            val defaultColor = getDefaultColor(value)

            for (i in 0 until value) {
                // Once the slots run out, the remaining points are dropped, so with value 12 and
                // splitTotal 10 only 10 points exist.
                if (splitTotal > now)
                    colorList.add(ColorPoint(defaultColor[i], now, now * degrees - 90))
                now += step
            }

            invalidate()
        }

    //初始化颜色指令
    fun initColorCmd(cmd:String) {
        try {
            val arr = JSONArray(cmd)
            // Rebuilds evenly spaced points first; the loop below then overwrites their colours
            // and positions.
            splitNum = arr.length() - 1
            var pos = 0

            val degrees =  360f / splitTotal
            for (i in 0 .. arr.length() - 2) {
                    colorList[i].color = arr.getJSONObject(i).getString(DBConstants.COLOR_LIGHT_CMD_RGB).toRGB()
                    // Counts are gaps between points, so positions are running sums: counts 0, 2,
                    // 2, 2, 4 give positions 0, 2, 4, 6 out of 10.
                    pos += arr.getJSONObject(i).getString(DBConstants.COLOR_LIGHT_CMD_COUNT).toInt()
                    colorList[i].position = pos
                    colorList[i].degrees = pos * degrees - 90
            }
            invalidate()
            splitNumChangeListener.onNext(splitNum)
        } catch (e:Exception) {
            // Any parse or index error is only logged, and points already updated keep their new
            // values.
            e.printStackTrace()
        }
    }

    /**
     * Recolours the point last selected by a tap on the ring; it does nothing until a tap has
     * selected one.
     */
    fun changePointColor(color:Int) {
        if (changeColorPoint != null) {
            changeColorPoint?.color = color
            invalidate()
        }
    }

    //设置平分总数
    fun initTotal(total:Int) {
        splitTotal = total
        // The touch radius is half the half-chord of one slot: with 10 slots and a radius of 300
        // it is sin(18°)*300/2, which is 46. If the view is not measured yet, circleRadius is 0
        // and the floor of 32 applies.
        val degrees = 2 * Math.PI / splitTotal
        DISTANCE_TOUCH = ((Math.sin(degrees / 2) * circleRadius) / 2).toInt()
        if (DISTANCE_TOUCH < 32) {
            DISTANCE_TOUCH = 32
        }
        // Reassigns the same count so that the setter spreads the points over the new slot total.
        splitNum = splitNum
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The ring's outer radius is 5/12 of the smaller side: in a 600x800 view it is 250, so the
        // bounding square starts at (50, 150).
        circleRadius = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec)) * 5 / 6 / 2
        rectStartX = MeasureSpec.getSize(widthMeasureSpec) / 2 - circleRadius
        rectStartY = MeasureSpec.getSize(heightMeasureSpec) / 2 - circleRadius
        centerX = (MeasureSpec.getSize(widthMeasureSpec) / 2).toFloat()
        centerY = (MeasureSpec.getSize(heightMeasureSpec) / 2).toFloat()
    }


    /**
     * All touches are consumed here, and returning true keeps the gesture flowing to this view.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        isFirstInit = false
        event?.also {
            val x = event.x
            val y = event.y
            when(event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchX = x
                    touchY = y
                    val p = colorList.firstOrNull {
                        // Hit testing uses pointX and pointY as they were stored by the last
                        // drawFlag call.
                        getDistance(it.pointX, it.pointY, x, y) < DISTANCE_TOUCH
                    }
                    if (p != null) {
                        touchP = p
                        // Keeps a scrolling parent from taking over the gesture while a marker is
                        // being dragged.
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        touchP = null
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // An up event near the down point counts as a tap; a longer movement finishes
                    // a drag.
                    if (getDistance(x, y, touchX, touchY) < DISTANCE_TOUCH) {
                        val distance = getDistance(x, y, centerX, centerY)
                        if (
                            getDistance(x, y, touchX, touchY) < DISTANCE_TOUCH &&
                            distance > circleRadius - DISTANCE_TOUCH &&
                            distance < circleRadius + DISTANCE_TOUCH
                        ) {
                            // Uses the unsnapped angle, and picks the first point at or past it.
                            // The arc that ends at that point is drawn in that point's colour, so
                            // the selected point owns the tapped arc.
                            val degrees = getAngle(x, y, false)
                            var p = colorList.firstOrNull {
                                it.degrees >= degrees
                            }
                            // Taps past the last point fall in the closing arc, which drawLine
                            // fills with the first point's colour.
                            if (degrees > colorList.last().degrees) {
                                p = colorList.first()
                            }

                            if (p != null) {
                                changeColorPoint = p
                                pickColorListener.onNext(p.color)
                            }
                        }
                    } else {
                        touchP?.let {
                            val degrees = getAngle(x, y)
                            it.degrees = degrees
                            val step = 360f / splitTotal
                            // The slot stored here is recomputed from degrees by drawFlag on the
                            // next draw.
                            it.position = Math.round(degrees / step)
                        }
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    touchP?.let {
                        val degrees = getAngle(x, y)
                        it.degrees = degrees
                        val step = 360f / splitTotal
                        // Converts the snapped angle back to a slot counted from the top: with 10
                        // slots, -90 maps to slot 0 and 54 maps to slot 4.
                        var newPosition = Math.round((90 + degrees) / step)

                        if (newPosition == splitTotal)
                            newPosition = 0

                        val isOldDiff = isDiff()

                        // Counts the points before the dragged point's old and new slot, which
                        // gives its rank around the ring before and after the move.
                        val oldIndex = colorList.filter {
                            it.position < touchP?.position ?: 0
                        }.size

                        it.position = newPosition

                        val newIndex = colorList.filter {
                            it.position < newPosition
                        }.size

                        val isDiff = isDiff()

                        //拖动点越过起点时轮换颜色顺序
                        if (isDiff) {
                            // When the dragged point jumps from first to last across the top, each
                            // point takes its neighbour's colour, so the colour order still starts
                            // at the top.
                            if (oldIndex <= 0 && newIndex >= colorList.size - 1) {
                                val colors = colorList.map {
                                    it.color
                                }.toTypedArray()
                                colorList.forEachIndexed { index, colorPoint ->
                                    colorPoint.color = if (index < colors.size - 1)
                                        colors[index + 1]
                                    else
                                        colors[0]
                                }
                            } else if (oldIndex >= colorList.size - 1 && newIndex <= 0) {
                                val colors = colorList.map {
                                    it.color
                                }.toTypedArray()
                                colorList.forEachIndexed { index, colorPoint ->
                                    colorPoint.color = if (index > 0)
                                        colors[index - 1]
                                    else
                                        colors[colors.size - 1]
                                }
                            }
                        }

                        // Covers the step from all points sharing one slot to points that are
                        // spread out, rotating colours according to which way the rank changed.
                        if (!isOldDiff && isDiff) {
                            if (newIndex > oldIndex) {
                                val colors = colorList.map {
                                    it.color
                                }.toTypedArray()
                                colorList.forEachIndexed { index, colorPoint ->
                                    colorPoint.color = if (index > 0)
                                        colors[index - 1]
                                    else
                                        colors[colors.size - 1]
                                }
                            } else if (oldIndex == 0 && newIndex == colorList.size - 1) {
                                val colors = colorList.map {
                                    it.color
                                }.toTypedArray()
                                colorList.forEachIndexed { index, colorPoint ->
                                    colorPoint.color = if (index < colors.size - 1)
                                        colors[index + 1]
                                    else
                                        colors[0]
                                }
                            }
                        }
                    }
                }
            }
        }

        // Colours are read in the old index order and written back after sorting by angle, so
        // colours stay attached to the order around the ring rather than to the dragged point. For
        // example, red at -90 and blue at -18 become blue and red once red is dragged to 0.
        val colors = colorList.map { it.color }
        if (colorList.size > 1) {
            colorList.sortBy {
                it.degrees
            }
        }

        for (i in 0 until colorList.size) {
            colorList[i].color = colors[i]
        }

        invalidate()
        return true
    }

    /**
     * True when at least two points sit in different slots; an empty list gives false.
     */
    private fun isDiff():Boolean {
        if (colorList.size <= 0) return false
        val position = colorList[0].position
        return colorList.firstOrNull {
            position != it.position
        } != null
    }

    /**
     * Straight-line distance between two screen points.
     */
    private fun getDistance(x:Float, y:Float, touchX:Float, touchY:Float):Double {
        return Math.sqrt(
            (Math.pow(
                (x - touchX).toDouble(), 2.0) +
                    Math.pow( (y - touchY).toDouble(), 2.0))
        )
    }

    private fun drawLine(canvas: Canvas?) {
        var degrees = -90f

        // Draws into an offscreen layer so that the CLEAR circle below removes only the ring's
        // centre and not the background drawn in draw.
        val sc = canvas?.saveLayer(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), null, Canvas.ALL_SAVE_FLAG)

        mPaint.style = Paint.Style.FILL
        mPaint.strokeWidth = 0f

        val outRectF = RectF(rectStartX.toFloat(), rectStartY.toFloat(), (rectStartX + circleRadius * 2).toFloat(), (rectStartY + circleRadius * 2).toFloat())

        for (p in colorList) {
            // Each wedge runs from the previous point's angle to this point's angle; points
            // sharing an angle give zero sweep and draw nothing.
            val sweepAngle = p.degrees - degrees
            if (sweepAngle != 0f) {
                mPaint.color = p.color
                canvas?.drawArc(outRectF, degrees, sweepAngle, true, mPaint)
            }

            degrees = p.degrees
        }

        // Closes the ring from the last point back to 270, which is the top again, using the first
        // point's colour.
        if (degrees < 270) {
            val p = colorList[0]
            mPaint.color = p.color
            canvas?.drawArc(outRectF, degrees, 270 - degrees, true, mPaint)
        }

        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        mPaint.color = Color.WHITE
        // Clears the centre of the pie, leaving a band lineHeight pixels wide.
        canvas?.drawCircle(centerX, centerY, (circleRadius - lineHeight).toFloat(), mPaint)
        // Resets the transfer mode so later drawing with the shared paint composites normally.
        mPaint.xfermode = null

        sc?.let {
            canvas?.restoreToCount(it)
        }
    }

    /**
     * Runs on each invalidate, so the command check below is the single place where ring changes
     * are published.
     */
    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        mPaint.color = backColor
        mPaint.style = Paint.Style.FILL
        canvas?.drawRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), mPaint)

        mPaint.style = Paint.Style.FILL_AND_STROKE
        mPaint.isAntiAlias = true

        //绘制色环
        drawLine(canvas)
        //绘制标记
        drawFlag(canvas)

        val cmd = getCmdString()

        // Comparing against lastCmd stops the same command from being sent again on redraws where
        // nothing changed.
        if (!isFirstInit && cmd.isNotEmpty() && cmd != lastCmd) {
            lastCmd = cmd
            colorCmdSendListener.onNext(cmd)
        }
    }

    fun drawFlag(canvas: Canvas?) {
        // A single point gets no marker, so it cannot be grabbed, because ACTION_DOWN compares
        // against pointX and pointY, which are never set for it.
        if (splitNum == 1) return
        for (c in colorList) {
            val xy = getXY(c.degrees, circleRadius.toFloat(), centerX, centerY)
            c.pointX = xy.first
            c.pointY = xy.second
            // Derives the slot from the angle, with the top as slot 0: with 10 slots, 54 degrees
            // gives round(144/36), which is 4, and a full turn wraps to 0.
            var position = Math.round(splitTotal.toFloat() / 360f * (c.degrees + 90))
            if (position == splitTotal)
                position = 0

            c.position = position

            canvas?.save()
            canvas?.translate(xy.first, xy.second)
            // Rotating by 90 plus the angle and drawing the bitmap above the origin points each
            // marker outward from the centre, centred on its angle.
            canvas?.rotate(90 + c.degrees)
            if (iconRect != null && icon != null) {
                canvas?.drawBitmap(icon!!, -iconRect!!.right / 2f,
                        -iconRect!!.bottom.toFloat(), mPaint)
            }
            canvas?.restore()
        }
    }

    /**
     * Returns the touch angle in canvas degrees, with -90 at the top, snapped to the nearest slot
     * unless isStep is false.
     */
    fun getAngle(touchX: Float, touchY: Float, isStep:Boolean = true): Float {

        val step = 360f / splitTotal

        // A touch level with the centre would give y equal to 0, which falls into the last branch
        // and reads as 270 on both sides, so these cases return right and left directly, always
        // snapped.
        if (touchY == centerY && touchX > centerX) {
            return Math.round(90 / step) * step - 90
        } else if (touchY == centerY && touchX < centerX)
            return Math.round(270  / step) * step - 90

        val x = touchX - centerX
        val y = centerY - touchY
        // z is a compass angle measured clockwise from straight up: a touch 100 px right of and
        // 100 px below the centre gives 45, then 180 minus 45 is 135, which snaps to 144 with
        // 36-degree slots and is returned as 54.
        var z = atan(abs(x / y)) / Math.PI * 180
        if (x >= 0 && y > 0) {
            z += 0
        } else if (x >= 0 && y < 0) {
            z = 180 - z
        } else if (x < 0 && y < 0) {
            z += 180
        } else {
            z = 360 - z
        }

        var degrees= if (isStep) {
             Math.round(z.toFloat() / step) * step
        } else {
            z.toFloat()
        }

        // A touch that snaps to a full turn counts as the top slot.
        if (degrees == 360f) {
            degrees = 0f
        }

        return degrees - 90
    }

    private fun getXY(degrees: Float, radius: Float, centerX: Float, centerY: Float): Pair<Float, Float> {
        // Converts canvas degrees to a point on the circle; y grows downward on the screen, which
        // matches the clockwise angles.
        val radians = (Math.PI / 180 * degrees).toFloat()
        val x = (centerX + Math.cos(radians.toDouble()) * radius).toFloat()
        val y = (centerY + Math.sin(radians.toDouble()) * radius).toFloat()
        return Pair(x, y)
    }

    fun getCmdString():String {
        return getCmdJson().toString()
    }

    //返回指令
    fun getCmdJson():JSONArray {
        val jsonArray = JSONArray()
        var total = 0
        for (c in colorList) {
            val obj = JSONObject()
            obj.put(DBConstants.COLOR_LIGHT_CMD_COUNT, c.position - total)
            total = c.position
            obj.put(DBConstants.COLOR_LIGHT_CMD_RGB, c.color.toRGB())
            jsonArray.put(obj)
        }
        // With no points, total is 0, so this branch runs and colorList.first() throws.
        if (total < splitTotal) {
            val obj = JSONObject()
            obj.put(DBConstants.COLOR_LIGHT_CMD_COUNT, splitTotal - total)
            obj.put(DBConstants.COLOR_LIGHT_CMD_RGB, colorList.first().color.toRGB())
            jsonArray.put(obj)
        }

        return jsonArray
    }
}
