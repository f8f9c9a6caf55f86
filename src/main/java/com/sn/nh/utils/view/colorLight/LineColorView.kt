/*
 * A horizontal colour bar is split into splitTotal equal units and cut into segments. Each
 * ColorPoint in colorList marks where a coloured segment ends, and lastColor fills the rest of the
 * bar. Touches drag a point to a new unit or tap a segment, which emits its colour on
 * pickColorListener so that changePointColor can later recolour it. Each redraw rebuilds a JSON
 * command of per-segment counts and RGB values. After the first touch, a command that differs from
 * the previous one is sent on colorCmdSendListener.
 */
package com.sn.nh.utils.view.colorLight

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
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

import kotlin.math.sqrt

class LineColorView : View {

    /**
     * These are the pixel bounds and vertical centre of the bar, set in onMeasure and used by both
     * drawing and hit testing.
     */
    private var start: Int = 0
    private var end: Int = 0
    private var centerY: Int = 0
    private var splitTotal: Int = 10   //总份数
    private var lineHeight: Int = 64
    private var touchX = 0.0f
    private var touchY = 0.0f
    /**
     * This is the point grabbed on ACTION_DOWN, which MOVE and UP events keep repositioning.
     */
    private var touchP: ColorPoint? = null
    /**
     * This is the point whose colour the next changePointColor call replaces.
     */
    private var changeColorPoint: ColorPoint? = null
    /**
     * When true, the last tap hit the tail segment, so changePointColor recolours lastColor
     * instead of a point.
     */
    private var isLastColorChange = false
    /**
     * This holds the last command emitted, so an unchanged bar sends nothing on redraw.
     */
    private var lastCmd: String? = null

    private var colorList = ArrayList<ColorPoint>()
    public var backColor: Int = 0
    public var isFirstInit: Boolean = true

    /**
     * This is the pixel radius for grabbing a point and for treating DOWN and UP as a tap.
     */
    private val DISTANCE_TOUCH = 32
    val pickColorListener = PublishSubject.create<Int>()
    val splitNumChangeListener = PublishSubject.create<Int>()
    val colorCmdSendListener = PublishSubject.create<String>()

    private val mPaint = Paint()

    private var icon: Bitmap? = null
    private var iconRect: Rect? = null

    private var lastColor = Color.RED


    /**
     * Setting this rebuilds colorList with splitNum - 1 evenly spaced points. For example,
     * splitTotal 10 and splitNum 4 give step 2, points at 0, 2 and 4, and lastColor colorArr[3].
     */
    var splitNum: Int = 4
        set(value) {
            field = value

            colorList.clear()

            // The step never drops below 1, and the loop stops adding points once position reaches
            // splitTotal.
            val step = if (splitTotal / splitNum < 1) {
                1
            } else {
                splitTotal / splitNum
            }

            var position = 0
            val colorArr = getDefaultColor(splitNum)
            for (i in 0..(splitNum - 2)) {
                if (splitTotal > position) {
                    colorList.add(ColorPoint(colorArr[i], position))
                    position += step
                }
            }
            lastColor = colorArr[((splitNum - 1) % 8)]

            invalidate()

        }

    fun initTotal(splitTotal: Int) {
        this.splitTotal = splitTotal
        // Assigning splitNum to itself reruns the setter so that points are respaced for the new
        // total.
        splitNum = splitNum//重算位置和列表
    }

    fun initCmd(cmd: String) {
        try {
            val cmdObj = JSONArray(cmd)
            // The setter builds default points first, and the command then overwrites their
            // colours and positions. For example, counts 2, 3 and 5 give points at 2 and 5, and
            // the final count is ignored.
            splitNum = cmdObj.length()

            var ref = 0
            for (i in 0..(cmdObj.length() - 2)) {

                colorList[i].color = cmdObj.getJSONObject(i).getString(DBConstants.COLOR_LIGHT_CMD_RGB).toRGB()

                ref += cmdObj.getJSONObject(i).getString(DBConstants.COLOR_LIGHT_CMD_COUNT).toInt()
                colorList[i].position = ref
            }

            lastColor = cmdObj.getJSONObject(cmdObj.length() - 1).getString(DBConstants.COLOR_LIGHT_CMD_RGB).toRGB()
            splitNumChangeListener.onNext(splitNum)
            invalidate()

        } catch (e: Exception) {
            // On a parse or index failure, the changes already applied stay in place and no
            // listener is notified.
            e.printStackTrace()
        }
    }


    fun changePointColor(color: Int) {
        // A tail tap takes priority, and the flag is consumed so that the next call goes to
        // changeColorPoint.
        if (isLastColorChange) {
            isLastColorChange = false
            lastColor = color
            invalidate()
            return
        }
        if (changeColorPoint != null) {
            changeColorPoint?.color = color
            invalidate()
        }
    }

    private fun init() {
        val newOpts = BitmapFactory.Options()
        newOpts.inJustDecodeBounds = true
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565
        newOpts.inJustDecodeBounds = false
        newOpts.inSampleSize = 2
        icon = BitmapFactory.decodeResource(resources, R.drawable.icon, newOpts)
        iconRect = icon?.let { Rect(0, 0, it.width, it.height) }
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The bar spans the middle two-thirds of the width, so a width of 600 gives start 100 and
        // end 500.
        start = (1 * MeasureSpec.getSize(widthMeasureSpec) / 6)
        end = (5 * MeasureSpec.getSize(widthMeasureSpec) / 6)
        centerY = MeasureSpec.getSize(heightMeasureSpec) / 2
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)

        mPaint.color = backColor
        canvas?.drawRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), mPaint)

        mPaint.strokeWidth = 1f
        mPaint.style = Paint.Style.FILL_AND_STROKE
        mPaint.isAntiAlias = true

        drawLine(canvas)

        // isFirstInit is cleared only by a touch, so programmatic setup never emits a command.
        val strCmd = getCmdString()
        if (!isFirstInit && strCmd.isNotEmpty() && strCmd != lastCmd) {
            lastCmd = strCmd
            colorCmdSendListener.onNext(strCmd)
        }

    }

    private fun drawLine(canvas: Canvas?) {

        val colors = colorList.toTypedArray()
        // This is the pixel width of one unit; with start 100, end 500 and splitTotal 10, it is
        // 40.
        val step = (((end - start).toFloat()) / splitTotal)

        var startX = start.toFloat()
        var startP = 0
        var endX: Float
        var count: Float
        mPaint.strokeWidth = lineHeight.toFloat()
        colors.forEach {
            mPaint.color = it.color
            // Segment length comes from the gap to the previous position, so a point at 2 after a
            // point at 0 ends at x 100 + 2 * 40 = 180.
            count = (it.position - startP) * step
            endX = startX + count
            it.pointX = endX
            // The stored point is the top edge of the bar, which is the anchor for touch hit
            // tests.
            it.pointY = (centerY - (lineHeight / 2)).toFloat()
            canvas?.drawLine(startX, centerY.toFloat(), endX, centerY.toFloat(), mPaint)
            canvas?.save()
            canvas?.translate(endX, (centerY - lineHeight / 2).toFloat())
            // The icon is centred on the boundary and sits just above the bar.
            iconRect?.let { r ->
                icon?.let { canvas?.drawBitmap(it, -r.right / 2.0f, (-r.bottom).toFloat(), mPaint) }
            }
            canvas?.restore()

            startP = it.position
            startX = endX
        }

        // The tail segment is drawn only while the last point stops before the end of the bar.
        if (startP < splitTotal) {
            mPaint.color = lastColor
            canvas?.drawLine(startX, centerY.toFloat(), end.toFloat(), centerY.toFloat(), mPaint)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {

        isFirstInit = false

        if (event != null) {
            val act = event.action
            val x = event.x
            val y = event.y
            when (act) {
                MotionEvent.ACTION_DOWN -> {
                    touchX = x
                    touchY = y
                    val p = colorList.firstOrNull {
                        getDistance(it.pointX, it.pointY, x, y) < DISTANCE_TOUCH
                    }
                    if (p != null) {
                        touchP = p
                        // This stops the parent from intercepting the rest of the gesture while a
                        // point is dragged.
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        touchP = null
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // An UP within DISTANCE_TOUCH of the DOWN counts as a tap on a segment, and
                    // anything else finishes a drag.
                    if (getDistance(x, y, touchX, touchY) < DISTANCE_TOUCH) {
                        val pos = getPosition(x, y, false)
                        if (pos != null) {
                            // Ceil rounding maps x 130 (0.75 units) to position 1, which selects
                            // the first point whose end is at or beyond it. A position past the
                            // last point selects the tail.
                            if (colorList.size == 0 || pos > colorList.last().position) {
                                isLastColorChange = true
                                pickColorListener.onNext(lastColor)
                            }

                            val posP = colorList.firstOrNull { it.position >= pos }
                            if (posP != null) {
                                isLastColorChange = false
                                changeColorPoint = posP
                                pickColorListener.onNext(posP.color)
                            }
                        }

                    } else {
                        if (touchP != null) {
                            // A drag that ends outside the vertical band leaves the point where
                            // the last MOVE put it.
                            getPosition(x, y)?.let { touchP?.position = it }
                        }
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    if (touchP != null) {
                        getPosition(x, y)?.let { touchP?.position = it }
                    }
                }

            }
        }

        //  保持颜色不参与排序
        val colors = colorList.map { it.color }

        //这里要排序
        if (colorList.size > 1) {
            // The colours were copied by index before the sort and are written back afterwards. A
            // dragged point passing another therefore swaps positions, while the left-to-right
            // colour order stays the same.
            colorList.sortBy { it.position }
        }

        for (i in 0 .. (colorList.size - 1)) {
            colorList[i].color = colors[i]
        }

        invalidate()

        return true
    }

    private fun getPosition(x: Float, y: Float, isStep: Boolean = true): Int? {
        // The method returns null outside a band of lineHeight above and below the centre. Inside
        // the band, x is clamped to the bar.
        if (y < (centerY + lineHeight) && y > (centerY - lineHeight)) {
            var posx = x - start
            if (posx < 0) {
                posx = 0f
            }
            if (posx > (end - start)) {
                posx = (end - start).toFloat()
            }
            val step = (((end - start).toFloat()) / splitTotal)
            // Rounding snaps a drag to the nearest unit, so 2.25 units becomes 2.
            return if (isStep) {
                (Math.round(posx / step))
            } else {
                Math.ceil((posx / step).toDouble()).toInt()
            }
        } else {
            return null
        }
    }

    private fun getDistance(x: Float, y: Float, touchX: Float, touchY: Float): Double {
        return sqrt(Math.pow((x - touchX).toDouble(), 2.0) + Math.pow((y - touchY).toDouble(), 2.0))
    }

    fun getCmdString(): String {
        return getCmdJson().toString()
    }

    /**
     * Counts are differences between consecutive positions. Points at 2 and 5 with splitTotal 10
     * give counts 2, 3 and then 5 for lastColor.
     */
    fun getCmdJson(): JSONArray {
        val cmdAry = JSONArray()
        var ref = 0
        colorList.forEach {
            val cmdObj = JSONObject()
            cmdObj.put(DBConstants.COLOR_LIGHT_CMD_COUNT, it.position - ref)
            ref = it.position
            cmdObj.put(DBConstants.COLOR_LIGHT_CMD_RGB, it.color.toRGB())
            cmdAry.put(cmdObj)
        }
        val cmdLastObj = JSONObject()
        cmdLastObj.put(DBConstants.COLOR_LIGHT_CMD_COUNT, (splitTotal - ref))
        cmdLastObj.put(DBConstants.COLOR_LIGHT_CMD_RGB, lastColor.toRGB())
        cmdAry.put(cmdLastObj)
        return cmdAry
    }

}
