/*
 * Draws a square frame of colored runs around the view, lets the user edit it by touch, and emits
 * the result as a JSON run list. The frame has up to four sides, each split into splitDetail[i]
 * segments. Sides are walked clockwise from startPoint, and positions count segment boundaries
 * cumulatively from 0 to splitTotal. colorList holds boundary points, and each point colors the
 * run that ends at it; anything after the last point uses lastColor, or on a closed four-sided
 * frame the first point's color. initSplit, the splitNum setter and initColorCmd rebuild the
 * points, while dispatchTouchEvent drags points or selects a run that changePointColor later
 * recolors. Each draw paints runs and flag icons, stores the flag coordinates that later touches
 * hit-test, and sends the command through colorCmdSendListener when it has changed.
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
import org.json.JSONException
import org.json.JSONObject

class RectColorView : View {
    /**
     * Fill color painted over the whole view before the frame on every draw.
     */
    var backColor = Color.TRANSPARENT
    private var rectWidth = 0
    private var rectHeight = 0
    private var rectStartX = 0
    private var rectStartY = 0
    /**
     * True when the next changePointColor call recolors lastColor, the tail run after the last
     * point, instead of a point.
     */
    private var isLastColor = false

    /**
     * Where the current gesture went down; ACTION_UP compares against it to tell a tap from a
     * drag.
     */
    private var touchX = 0f
    private var touchY = 0f
    /**
     * Point grabbed on ACTION_DOWN and moved by later MOVE and UP events; null when the gesture
     * started away from every flag.
     */
    private var touchP: ColorPoint? = null
    /**
     * Point whose color changePointColor replaces, chosen by the last tap.
     */
    private var changeColorPoint: ColorPoint? = null
    /**
     * Side the traversal starts on, 1 to 4; (startPoint - 1 + side index) % 4 gives 0 top, 1
     * right, 2 bottom, 3 left.
     */
    private var startPoint = 2
    /**
     * Segment count per side in traversal order. Size 4 means a closed loop where position
     * splitTotal is the same place as 0; a shorter array leaves an open frame with a free end.
     */
    private var splitDetail = arrayOf(3, 3, 6, 7)
    /**
     * Sum of splitDetail, the largest position; recomputed whenever splitDetail or splitNum
     * changes.
     */
    private var splitTotal = 6
    /**
     * Thickness in pixels of the frame band; corner wedges are drawn in squares of twice this size
     * and side flags sit this far outside the inner edge.
     */
    private var lineHeight = 32
    /**
     * Last command string sent, so draw only sends changes.
     */
    private var lastCmd: String? = null

    /**
     * Boundary points, sorted by position after every touch event; a color stays with its list
     * slot rather than with the point object when points are reordered.
     */
    private var colorList: ArrayList<ColorPoint> = arrayListOf()

    /**
     * While true, draw sends no command; cleared by the splitNum setter and by the first touch
     * event.
     */
    var isFirstInit=true

    /**
     * Pixel radius for grabbing a flag and the largest movement still counted as a tap; also
     * widens the outer hit bands in getPosition.
     */
    private val DISTANCE_TOUCH = 32

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    /**
     * Applies a picked color to whatever the last tap selected. If that was the tail, lastColor
     * changes once and isLastColor resets, so later calls go to changeColorPoint. With no selected
     * point it returns without redrawing.
     */
    fun changePointColor(color: Int) {
        if (isLastColor) {
            isLastColor = false;
            lastColor = color
        } else {
            if (changeColorPoint != null) {
                changeColorPoint?.color = color;
            } else {
                return
            }
        }
        invalidate()

    }
    /**
     * Loads a run list of the form getCmdJson produces. Setting splitNum first rebuilds colorList
     * with default points, normally one fewer than the runs on either frame type. Each run except
     * the last then sets a point's color and its cumulative end position. Example: counts 3, 4, 5
     * on a closed frame give splitNum 2 and points at 3 and 7. Any parse or index error is
     * printed, and the changes already made stay.
     */
    fun initColorCmd(cmd: String) {
        try {
            val jsonArr = JSONArray(cmd)
            var currentStart = 0
            val colorSize=jsonArr.length()
            if (splitDetail.size == 4) {
                splitNum=colorSize-1
            } else {
                splitNum=colorSize
            }
            // The last entry is not mapped to a point; its length follows from splitTotal and its
            // color from lastColor or the first point.
            for (i in 0..(jsonArr.length() - 2)) {
                colorList[i].color = Color.parseColor("#${jsonArr.getJSONObject(i).getString(DBConstants.COLOR_LIGHT_CMD_RGB)}")
                currentStart += jsonArr.getJSONObject(i).getString(DBConstants.COLOR_LIGHT_CMD_COUNT).toInt()
                colorList[i].position = currentStart
            }
            invalidate()
            splitNumChangeListener.onNext(splitNum)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds colorList as evenly spaced points with default colors. Example: splitDetail 3,3,6,7
     * gives total 19; splitNum 4 then gives step 4 and points at 0, 4, 8 and 12. An open frame
     * gets splitNum - 1 points, because its tail after the last point uses lastColor. Assigning
     * the current value reruns the rebuild, which initSplit relies on.
     */
    var splitNum = 1
        set(value) {
            isFirstInit=false
            field = value
            colorList.clear()
            splitTotal = 0
            for (i in splitDetail) {
                splitTotal += i
            }
            var total = splitTotal
            // Integer division: with more splits than segments the step would be 0, so it is
            // raised to 1, and the guard below stops adding points once positions reach total.
            var step = total / value
            var currentStart = 0
            if (step < 1) {
                step = 1
            }
            var lastIndex: Int
            if (splitDetail.size == 4) {
                lastIndex = field - 1
            } else {
                lastIndex = field - 2
            }
            // Indexed once per added point, so it has to cover every index the loop reaches.
            val color = getDefaultColor(value)
            for (i in 0..lastIndex) {
                if (total > currentStart) {
                    val colorPoint = ColorPoint(color[i], currentStart)
                    colorList.add(colorPoint)
                    currentStart += step
                }
            }
            invalidate()
        }

    /**
     * Installs a new side layout. Here the splitNum parameter is the side count and must equal
     * splitDetail.size; otherwise only startPoint changes and false is returned. On success the
     * self-assignment of this.splitNum reruns the property setter, rebuilding points for the new
     * total with the current split count.
     */
    fun initSplit(start: Int, splitNum: Int, splitDetail: Array<Int>): Boolean {
        startPoint = start
        if (splitNum == splitDetail.size) {
            this.splitDetail = splitDetail
            splitTotal = 0;
            for (i in splitDetail) {
                splitTotal += i
            }
            this.splitNum = this.splitNum
            return true
        }
        return false

    }

    /**
     * Parses a layout object whose startPoint, splitNum and splitDesc fields are strings,
     * splitDesc holding comma-separated side counts such as 3,3,6,7. Malformed JSON throws
     * JSONException, and non-numeric text throws NumberFormatException from toInt.
     */
    @Throws(JSONException::class)
    fun initSplit(str: String) {
        val obj = JSONObject(str)
        val start = obj.getString("startPoint").toInt()
        val splitNum = obj.getString("splitNum").toInt();
        val splitDetailStr = obj.getString("splitDesc")
        val strArr: List<String> = splitDetailStr.split(",")
        val detailArr = strArr.map {
            it.toInt()
        }.toTypedArray()
        initSplit(start, splitNum, detailArr)
    }


    /**
     * Emits the current color of the run a tap selected; changePointColor later applies a
     * replacement to that same selection.
     */
    val pickColorListener: PublishSubject<Int> = PublishSubject.create()
    /**
     * Emits the new split count after initColorCmd loads a command.
     */
    val splitNumChangeListener: PublishSubject<Int> = PublishSubject.create()
    /**
     * Emits the command string from draw whenever it differs from the last one sent.
     */
    val colorCmdSendListener: PublishSubject<String> = PublishSubject.create()
    /**
     * Fits the frame into a centered square 5/6 of the smaller measured dimension. Example: 600 by
     * 900 gives a 500 square starting at x 50, y 200.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val w = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
        rectWidth = w * 5 / 6
        rectHeight = w * 5 / 6
        rectStartX = MeasureSpec.getSize(widthMeasureSpec) / 2 - rectWidth / 2
        rectStartY = MeasureSpec.getSize(heightMeasureSpec) / 2 - rectHeight / 2
    }

    /**
     * Handles every gesture itself and returns true. DOWN grabs a point whose flag lies within
     * DISTANCE_TOUCH. MOVE drags it to the nearest boundary. UP either treats a short gesture as a
     * tap that selects a run or commits the final drag position. After each event the list is
     * re-sorted and redrawn.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        isFirstInit=false
        event?.let {
            val x = event.x
            val y = event.y
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchX = x
                    touchY = y
                    // pointX and pointY are written by drawFlag, so grabbing relies on an earlier
                    // draw; points drawFlag skipped keep whatever coordinates they had.
                    val p = colorList.firstOrNull {
                        return@firstOrNull getDistance(it.pointX, it.pointY, x, y) <= DISTANCE_TOUCH
                    }
                    if (p != null) {
                        touchP = p
                        // Keeps scrolling parents from taking over the drag.
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        touchP = null
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    if (touchP != null) {
                        val p = getPosition(x, y)
                        if (p != -1) {
                            var newPos = p
                            // On a closed frame the end of the last side is the same place as
                            // position 0.
                            if (splitDetail.size == 4 && p == splitTotal) {
                                newPos = 0
                            }
                            val lastPos = touchP?.position
                            // oldIndex and newIndex count the points strictly before the old and
                            // new positions, which is the slot the point holds by order before and
                            // after the move.
                            val isOldDiff = isDiff()
                            val oldIndex = colorList.count { lastPos!=null && it.position < lastPos }
                            touchP?.position = newPos
                            val newIndex = colorList.count { it.position < newPos }
                            val isNewDiff = isDiff()
                            // When the dragged point crosses from the first slot to the last, or
                            // back, the colors are rotated one slot. After the final sort every
                            // point then keeps its own color instead of the slots keeping theirs.
                            // Example: points holding A, B, C, with the first dragged past the
                            // others, end up ordered B, C, A.
                            if (isNewDiff) {
                                if (oldIndex <= 0&&newIndex>=colorList.size-1) {
                                    var colorBefore = colorList.map {
                                        it.color
                                    }.toTypedArray()
                                    colorList.forEachIndexed { index, colorPoint ->
                                        if (index < colorBefore.size-1) {
                                            colorPoint.color = colorBefore[index + 1]
                                        } else {
                                            colorPoint.color = colorBefore[0]
                                        }
                                    }
                                }else if (oldIndex >= colorList.size-1&&newIndex<=0) {
                                    var colorBefore = colorList.map {
                                        it.color
                                    }.toTypedArray()
                                    colorList.forEachIndexed { index, colorPoint ->
                                        if (index > 0) {
                                            colorPoint.color = colorBefore[index - 1]
                                        } else {
                                            colorPoint.color = colorBefore[colorBefore.size-1]
                                        }
                                    }
                                }
                            }
                            // When all points shared one position and this move separates them
                            // forward, colors shift up one slot, and the last color wraps to the
                            // first.
                            if(!isOldDiff&&isNewDiff){
                                if(newIndex>oldIndex){
                                    var colorBefore = colorList.map {
                                        it.color
                                    }.toTypedArray()
                                    colorList.forEachIndexed { index, colorPoint ->
                                        if (index > 0) {
                                            colorPoint.color = colorBefore[index - 1]
                                        } else {
                                            colorPoint.color = colorBefore[colorBefore.size-1]
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
                MotionEvent.ACTION_UP -> {
                    // A gesture that moved less than DISTANCE_TOUCH is a tap; it selects the run
                    // under the finger instead of moving anything.
                    if (getDistance(x, y, touchX, touchY) < DISTANCE_TOUCH) {

                        // Without stepping, getPosition rounds up to the end boundary of the
                        // tapped segment; the run that owns that segment is the first point at or
                        // past that boundary.
                        val p = getPosition(x, y, false)
                        if (p != -1) {
                            // Past the last point is the tail run. On a closed frame it shares the
                            // first point's color, so the first point is selected; otherwise
                            // lastColor is.
                            if (colorList.size == 0||p > colorList.last().position) {
                                if (splitDetail.size == 4 && colorList.isNotEmpty()) {
                                    isLastColor = false
                                    changeColorPoint = colorList.first()
                                    pickColorListener.onNext(colorList.first().color)
                                } else {
                                    isLastColor = true
                                    pickColorListener.onNext(lastColor)
                                }
                            }
                            // No point matches when p is past the last one, so the tail selection
                            // above stands.
                            var targetP = colorList.firstOrNull {
                                return@firstOrNull it.position >= p
                            }
                            if (targetP != null) {
                                isLastColor = false;
                                changeColorPoint = targetP
                                pickColorListener.onNext(targetP.color)
                            }
                        }
                    } else {
                        // A drag ends by committing the final position, with the same wrap of
                        // splitTotal to 0 on a closed frame but without the color rotation that
                        // MOVE applies.
                        if (touchP != null) {
                            val p = getPosition(x, y)
                            if (p != -1) {
                                var newPos = p
                                if (splitDetail.size == 4 && p == splitTotal) {
                                    newPos = 0
                                }
                                touchP?.position = newPos
                            }
                        }
                    }

                }
            }
        }
        // Sorts the points by position and reassigns the pre-sort colors by index, so colors keep
        // their order along the frame. Example: moving the first of A, B, C between the other two
        // reorders the points, but the colors still read A, B, C.
        if(colorList.isNotEmpty()){
            var colorBefore = colorList.map {
                it.color
            }
            if( colorList.size>1){
                colorList.sortBy {
                    it.position
                }
            }
            colorList.forEachIndexed { index, colorPoint -> colorPoint.color = colorBefore[index] }
        }
        invalidate()
        return true;
    }
    /**
     * True when at least two points sit at different positions; false for an empty list, a single
     * point, or points all stacked together.
     */
    private fun isDiff(): Boolean {
        var isDiff=false
        var p = colorList.firstOrNull()
        if(p!=null){
            var d=p?.position
            colorList.forEach {
                if(it.position!=d){
                    isDiff=true
                    return@forEach
                }
            }
        }
        return isDiff
    }

    // Maps a touch point on the frame to a split position, or -1 when outside the frame.
    private fun getPosition(x: Float, y: Float, isStep: Boolean = true): Int {
        val left = rectStartX + lineHeight
        val top = rectStartY + lineHeight
        val right = rectStartX + rectWidth - lineHeight
        val bottom = rectStartY + rectHeight - lineHeight
        val leftOut = rectStartX
        val topOut = rectStartY
        val rightOut = rectStartX + rectWidth
        val bottomOut = rectStartY + rectHeight

        var topDirStart = -1
        var rightDirStart = -1
        var bottomDirStart = -1
        var leftDirStart = -1
        var topDir = -1
        var rightDir = -1
        var bottomDir = -1
        var leftDir = -1
        var tempStart = 0
        // Assigns each entry of splitDetail to a screen direction and records the first position
        // on it. Example: startPoint 2 with 3,3,6,7 puts 3 segments on the right from 0, 3 on the
        // bottom from 3, 6 on the left from 6 and 7 on the top from 12.
        for (i in splitDetail.indices) {
            val dir = (startPoint - 1 + i) % 4
            when (dir) {
                0 -> {
                    topDirStart = tempStart
                    topDir = splitDetail[i]
                }
                1 -> {
                    rightDirStart = tempStart
                    rightDir = splitDetail[i]
                }
                2 -> {
                    bottomDirStart = tempStart
                    bottomDir = splitDetail[i]

                }
                3 -> {
                    leftDirStart = tempStart
                    leftDir = splitDetail[i]

                }
            }
            tempStart += splitDetail[i]
        }
        // Bands are tested top, right, bottom, left, so a touch where two bands overlap at a
        // corner goes to the earlier one. Each band reaches DISTANCE_TOUCH or lineHeight outside
        // the square and ends at the inner edge.
        if (x > leftOut - lineHeight && x< lineHeight + rightOut && y > topOut - DISTANCE_TOUCH && y < top ) {
            // A direction with no side mapped to it, as on an open frame, yields no position.
            if (topDirStart == -1 || topDir == -1) {
                return -1
            }
            // Integer division of the inner length by the segment count gives one segment's pixel
            // width. Example: inner width 300 with 3 segments gives 100; x 120 past left gives p
            // 1.2, which rounds to boundary 1 when dragging and goes up to 2, the end of the
            // touched segment, when tapping.
            val step = (right - left) / topDir

            val p = (x - left) / step
            return when {
                p < 0 -> {
                    topDirStart + 0
                }
                p > topDir -> {
                    topDirStart + topDir
                }
                else -> {
                    if (isStep) {
                        Math.round(p) + topDirStart
                    } else {
                        Math.ceil(p.toDouble()).toInt() + topDirStart
                    }
                }
            }
        } else if (x > right && x <  DISTANCE_TOUCH + rightOut && y > topOut - lineHeight && y < lineHeight + bottomOut ) {
            if (rightDirStart == -1 || rightDir == -1) {
                return -1
            }
            val step = (bottom - top) / rightDir
            val p = (y - top) / step
            return when {
                p < 0 -> {
                    rightDirStart + 0
                }
                p > rightDir -> {
                    rightDirStart + rightDir
                }
                else -> {
                    if (isStep) {
                        Math.round(p) + rightDirStart
                    } else {
                        (rightDirStart + Math.ceil(p.toDouble())).toInt()
                    }
                }
            }

        } else if (x > leftOut - lineHeight && x < lineHeight + rightOut  && y > bottom && y < DISTANCE_TOUCH + bottomOut ) {
            if (bottomDirStart == -1 || bottomDir == -1) {
                return -1
            }
            val step = (right - left) / bottomDir
            // The bottom runs right to left and the left side bottom to top, keeping the traversal
            // clockwise, so offsets are measured from the inner right and bottom edges.
            val p = (right - x) / step
            return when {
                p < 0 -> {
                    bottomDirStart + 0
                }
                p > bottomDir -> {
                    bottomDirStart + bottomDir
                }
                else -> {
                    if (isStep) {
                        Math.round(p) + bottomDirStart
                    } else {
                        Math.ceil(p.toDouble()).toInt() + bottomDirStart
                    }
                }
            }
        } else if (x > leftOut - DISTANCE_TOUCH && x < left && y > topOut - lineHeight && y < lineHeight + bottomOut ) {
            if (leftDirStart == -1 || leftDir == -1) {
                return -1
            }
            val step = (bottom - top) / leftDir
            val p = (bottom - y) / step
            return when {
                p < 0 -> {
                    leftDirStart + 0
                }
                // On a four-sided frame the top of the left side wraps to position 0 when the left
                // side is the last one.
                p >= leftDir -> {
                    if (splitDetail.size < 4) {
                        leftDirStart + leftDir
                    } else {
                        (leftDirStart + leftDir) % splitTotal
                    }
                }
                else -> {
                    if (isStep) {
                        Math.round(p) + leftDirStart
                    } else {
                        Math.ceil(p.toDouble()).toInt() + leftDirStart
                    }
                }
            }
        }
        return -1
    }

    private fun getDistance(x0: Float, y0: Float, x1: Float, y1: Float): Double {
        return Math.sqrt(Math.pow((x0 - x1).toDouble(), 2.0) + Math.pow((y0 - y1).toDouble(), 2.0))
    }

    /**
     * Paints the colored runs by walking points and sides together; start is the last boundary
     * painted and end the boundary that closes the current side. A point before end paints from
     * start up to itself in its color. A point at or beyond end paints the rest of the side, then
     * the walk moves to the next side and revisits the same point, so one run can span sides.
     * Example with 3,3,6,7 and points 0, 4, 8, 12: 0 paints nothing, 4 paints 0..3 then 3..4, 8
     * paints 4..6 then 6..8, and 12 paints 8..12.
     */
    private fun init(canvas: Canvas?) {
        val points = splitDetail

        val detailArr = colorList.toTypedArray()
        var currentPos = 0
        var start = 0
        var end = points[currentPos]
        // A closed frame starts with the corner half shared with the last side; otherwise corner
        // halves are drawn only where a run passes from one side into the next.
        var drawStart = splitDetail.size == 4
        var drawEnd = false
        var i = 0
        while (i < detailArr.size) {
            val it = detailArr[i]
            mPaint.color = it.color
            if (it.position < end) {
                val result = drawLine(canvas, startPoint, currentPos, start, it.position, drawStart, drawEnd)
                // drawLine returns false for an empty range, such as a point at position 0, so
                // start only advances when something was painted.
                if (result) {
                    drawStart = false
                    start = it.position
                }
                i++

            } else {
                // The free end of an open frame gets no corner.
                if (currentPos == points.size - 1 && splitDetail.size != 4) {
                    drawEnd = false
                } else {
                    drawEnd = true
                }
                val result = drawLine(canvas, startPoint, currentPos, start, end, drawStart, drawEnd)
                if (result) {
                    drawEnd = false
                    drawStart = true
                    currentPos++
                    if(currentPos>=points.size){
                        break
                    }
                    start = end
                    end += points[currentPos]
                } else {
                    i++
                }
            }
        }
        // The tail after the last point takes lastColor on an open frame and the first point's
        // color on a closed one, matching getCmdJson. first keeps the pending corner state for the
        // side already in progress, and each later side starts with its corner.
        var first = true
        if (splitDetail.size == 4) {
            mPaint.color = detailArr.firstOrNull()?.color ?: lastColor
        } else {
            mPaint.color = lastColor
        }
        // paint the remaining sections after the last point
        while (currentPos < points.size) {
            drawEnd = if (currentPos == points.size - 1 && splitDetail.size != 4) {
                false
            } else {
                true
            }
            if (first) {
                first = false
            } else {
                drawStart = true
            }
            drawLine(canvas, startPoint, currentPos, start, end, drawStart, drawEnd)
            currentPos++
            start = end
            if (currentPos < points.size) {
                end += points[currentPos]
            }
        }
    }
    /**
     * Paints positions start to end of side currentPos in mPaint's color and returns whether the
     * range was non-empty; a null canvas paints nothing but still returns true. secStart and
     * secEnd make the range local to the side, so 8..12 on the third side of 3,3,6,7 becomes 2..6.
     * drawStart and drawEnd add the 45-degree half of the corner wedge at the side's start or end,
     * so each corner is split between its two sides.
     */
    fun drawLine(
            canvas: Canvas?,
            startPoint: Int,
            currentPos: Int,
            start: Int,
            end: Int,
            drawStart: Boolean,
            drawEnd: Boolean
    ): Boolean {
        if (start >= end) {
            return false;
        }
        // Maps the side index to a screen direction, as the modulo in getPosition does.
        var dirPos = currentPos + startPoint - 1
        if (dirPos >= 4) {
            dirPos -= 4
        }
        var secStart = start
        var secEnd = end
        for (i in 0 until currentPos) {
            secStart -= splitDetail[i];
            secEnd -= splitDetail[i]
        }
        when (dirPos) {
            0 -> {
                // Segment width in pixels along the inner top edge; positions grow left to right.
                val stepH = (rectWidth - 2 * lineHeight).toFloat() / splitDetail[currentPos]
                val startX = rectStartX.toFloat() + lineHeight
                val startY = rectStartY.toFloat()
                if (drawStart && canvas != null) {
                    canvas.drawArc(RectF(rectStartX.toFloat(), rectStartY.toFloat(), rectStartX.toFloat() + 2 * lineHeight, rectStartY + 2 * lineHeight.toFloat()), -135f, 45f, true, mPaint)
                }
                if (canvas != null) {
                    canvas.drawRect(
                            RectF(
                                    startX + secStart.toFloat() * stepH,
                                    startY,
                                    startX + secEnd.toFloat() * stepH,
                                    startY + lineHeight
                            )
                            , mPaint
                    )
                }
                if (drawEnd && canvas != null) {
                    canvas.drawArc(RectF(rectStartX.toFloat() + rectWidth - 2f * lineHeight.toFloat(), rectStartY.toFloat(), rectStartX.toFloat() + rectWidth, rectStartY + 2 * lineHeight.toFloat()), -90f, 45f, true, mPaint)
                }
            }
            1 -> {
                val startX = rectStartX.toFloat() + rectWidth - lineHeight
                val startY = rectStartY.toFloat() + lineHeight
                val stepV = (rectHeight - 2 * lineHeight).toFloat() / splitDetail[currentPos]
                if (drawStart && canvas != null) {
                    canvas.drawArc(RectF(startX + -lineHeight.toFloat(), rectStartY.toFloat(), rectStartX.toFloat() + rectWidth, rectStartY + 2 * lineHeight.toFloat()), -45f, 45f, true, mPaint)
                }
                if (canvas != null) {
                    canvas.drawRect(
                            RectF(
                                    startX,
                                    startY + secStart.toFloat() * stepV,
                                    startX + lineHeight,
                                    startY + secEnd.toFloat() * stepV
                            )
                            , mPaint
                    )
                }
                if (drawEnd && canvas != null) {
                    canvas.drawArc(RectF(startX + -lineHeight.toFloat(), rectStartY.toFloat() + rectHeight - 2f * lineHeight.toFloat(), startX + lineHeight, rectStartY + rectHeight.toFloat()), 45f, -45f, true, mPaint)
                }
            }
            2 -> {
                // The bottom is traversed right to left, so ranges are measured back from the
                // inner right edge.
                val endX = rectStartX.toFloat() + rectWidth - lineHeight
                val endY = rectStartY.toFloat() + rectHeight
                val stepH = (rectWidth - 2 * lineHeight).toFloat() / splitDetail[currentPos]
                if (drawStart && canvas != null) {
                    canvas.drawArc(RectF(endX + -lineHeight.toFloat(), endY - 2f * lineHeight.toFloat(), endX + lineHeight, endY), 45f, 46f, true, mPaint)
                }
                if (canvas != null) {
                    canvas.drawRect(
                            RectF(
                                    endX - secEnd.toFloat() * stepH,
                                    endY - lineHeight,
                                    endX - secStart.toFloat() * stepH,
                                    endY
                            )
                            , mPaint
                    )
                }
                if (drawEnd && canvas != null) {
                    canvas.drawArc(RectF(rectStartX.toFloat(), endY - 2f * lineHeight.toFloat(), rectStartX.toFloat() + 2f * lineHeight.toFloat(), endY + 0f), 90f, 46f, true, mPaint)
                }
            }
            3 -> {
                // The left side is traversed bottom to top, so ranges are measured up from the
                // inner bottom edge.
                val endX = rectStartX.toFloat() + lineHeight
                val endY = rectStartY.toFloat() + rectHeight - lineHeight
                val stepV = (rectHeight - 2 * lineHeight).toFloat() / splitDetail[currentPos]
                if (drawStart && canvas != null) {
                    canvas.drawArc(RectF(endX + -lineHeight.toFloat(), endY - lineHeight.toFloat(), endX + lineHeight, endY + lineHeight), 135f, 45f, true, mPaint)
                }
                if (canvas != null) {
                    canvas.drawRect(
                            RectF(
                                    endX - lineHeight,
                                    endY - secEnd.toFloat() * stepV,
                                    endX,
                                    endY - secStart.toFloat() * stepV
                            )
                            , mPaint
                    )
                }
                if (drawEnd && canvas != null) {
                    canvas.drawArc(RectF(rectStartX.toFloat(), rectStartY.toFloat(), rectStartX.toFloat() + 2f * lineHeight.toFloat(), rectStartY.toFloat() + 2f * lineHeight.toFloat()), -180f, 45f, true, mPaint)
                }
            }
        }
        return true
    }


    /**
     * Flag bitmap decoded at half width and height by inSampleSize 2; iconRect holds its decoded
     * size and stays null when decoding yields no bitmap.
     */
    private var icon: Bitmap?
    private var iconRect: Rect? = null

    init {
            val newOpts=BitmapFactory.Options()
            newOpts.inJustDecodeBounds=true
            newOpts.inPreferredConfig=Bitmap.Config.RGB_565
            newOpts.inJustDecodeBounds=false
            newOpts.inSampleSize=2

            icon= BitmapFactory.decodeResource(getResources(), R.drawable.icon,newOpts)
            icon?.let {
                iconRect= Rect(0,0,it.width,it.height)
            }
    }

    private val mPaint = Paint()
    private var lastColor = Color.RED
    /**
     * Fills the view with backColor and paints runs and flags. It then sends the command string
     * once interaction has begun, if the string differs from the last one sent. Because drawFlag
     * writes flag coordinates here, touch hit tests use the layout of the latest draw.
     */
    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        mPaint.color = backColor
        canvas?.drawRect(
                RectF(
                        0f,
                        0f,
                        width.toFloat(),
                        height.toFloat()
                )
                , mPaint
        )
        mPaint.color = Color.RED
        mPaint.strokeWidth = 1f
        mPaint.style = Paint.Style.FILL_AND_STROKE
        mPaint.isAntiAlias = true
        init(canvas)
        drawFlag(canvas)
        val cmdStr=getCmdString()
        if(!isFirstInit&&cmdStr.isNotEmpty()&&cmdStr!=lastCmd){
            lastCmd=cmdStr
            colorCmdSendListener.onNext(cmdStr)
        }


    }

    /**
     * Draws a flag icon at each boundary point and records its screen coordinates on the point for
     * grabbing. Index i runs over two slots per side: even i takes points exactly at the side's
     * start corner, odd i points inside the side. On an open frame the first side's start and the
     * last side's end count as inside, since they have no corner; on a closed frame a point at 0
     * sits on the first corner.
     */
    fun drawFlag(canvas: Canvas?) {
        if(splitNum==1){
            return
        }
        val left = rectStartX + lineHeight
        val top = rectStartY + lineHeight
        val right = rectStartX + rectWidth - lineHeight
        val bottom = rectStartY + rectHeight - lineHeight

        for (i in 0..splitDetail.size * 2 - 1) {
            var start = 0
            when (i) {
                0, 1 -> {
                    start = 0
                }
                2, 3 -> {
                    start = splitDetail[0]
                }
                4, 5 -> {
                    start = splitDetail[0] + splitDetail[1]
                }
                6, 7 -> {
                    start = splitDetail[0] + splitDetail[1] + splitDetail[2]
                }
            }
            var end = 0
            when (i) {
                0, 1 -> {
                    end = splitDetail[0]
                }
                2, 3 -> {
                    end = splitDetail[0] + splitDetail[1]
                }
                4, 5 -> {
                    end = splitDetail[0] + splitDetail[1] + splitDetail[2]
                }
                6, 7 -> {
                    end = splitDetail[0] + splitDetail[1] + splitDetail[2] + splitDetail[3]
                }
            }
            val flageList: List<ColorPoint>
            if (i % 2 == 0) {
                if (i != 0||splitDetail.size==4){
                    flageList = colorList.filter {
                        return@filter it.position == start
                    }
                }else{
                    flageList = listOf()
                }

            } else {
                if (splitDetail.size != 4) {
                    val ajustStart = if (i == 1) start else start + 1
                    val ajustEnd = if (i == splitDetail.size * 2 - 1) end else end - 1
                    flageList = colorList.filter {
                        return@filter ajustStart <= it.position && it.position <= ajustEnd
                    }
                } else {
                    flageList = colorList.filter {
                        return@filter start + 1 <= it.position && it.position <= end - 1
                    }

                }

            }

            flageList.forEach {
                canvas?.save()
                // Shifts the flag index by two per step of startPoint so it names a fixed screen
                // slot: 0 is the top-left corner, then clockwise 1 top, 2 top-right, up to 7 left.
                val num = startPoint - 1
                val i2 = i + num * 2
                var rotate = getRotate(i2)
                val point = getPairXY(i, startPoint, it, left, top, right, bottom)
                it.pointX = point.first
                it.pointY = point.second

                canvas?.translate(it.pointX, it.pointY)
                canvas?.rotate(rotate.toFloat())
                iconRect?.let {

                    icon?.let {
                        // The bitmap is centered horizontally on the point and lifted 1.5 heights,
                        // so after the rotation it sits outside the frame.
                        canvas?.drawBitmap(
                                icon!!,
                                -(iconRect!!.right / 2.toFloat()),
                                -(iconRect!!.bottom * 1.5f),
                                mPaint
                        )
                    }
                }

                canvas?.restore()
            }

        }

    }

    // Position of a flag on the frame: corners for even indexes, along the side for odd ones.
    private fun getPairXY(
            i: Int,
            startPoint: Int,
            it: ColorPoint,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int
    ): Pair<Float, Float> {
        val num = startPoint - 1
        val i2 = i + num * 2
        var i2From = i2
        if (i2 > 7) {
            i2From = i2 - 8;
        }

        // Moves a corner flag lineHeight along the diagonal: sqrt(32 * 32 / 2), about 22.6 px on
        // each axis with lineHeight 32.
        val distance = Math.sqrt((lineHeight * lineHeight / 2).toDouble()).toFloat()
        var lenth = 0f
        // i / 2 + startPoint is odd for a top or bottom side and even for a left or right one;
        // that side's inner length divided by its segment count gives the step between boundaries.
        if (i / 2 + startPoint == 1
                || i / 2 + startPoint == 3
                || i / 2 + startPoint == 5
                || i / 2 + startPoint == 7) {
            lenth = (right - left).toFloat()
        } else if (i / 2 + startPoint == 2 || i / 2 + startPoint == 4 || i / 2 + startPoint == 6) {
            lenth = (bottom - top).toFloat()
        }
        var p = 0
        // p is the point's offset from the start of its side; corner slots do not use it.
        when (i) {
            1 -> p = it.position
            3 -> p = it.position - splitDetail[0]
            5 -> p = it.position - splitDetail[0] - splitDetail[1]
            7 -> p = it.position - splitDetail[0] - splitDetail[1] - splitDetail[2]
            else -> {
                p = 0
            }
        }
        val step = lenth / splitDetail[i / 2]
        // Side flags sit on the outer edge of the band, lineHeight outside the inner edge; bottom
        // and left offsets run back from the right and bottom, following the clockwise traversal.
        val pair: Pair<Float, Float> = when (i2From) {
            0 -> Pair(left - distance, top - distance)
            1 -> Pair(left + p * step, (top - lineHeight).toFloat())
            2 -> Pair(right + distance, top - distance)
            3 -> Pair((right + lineHeight).toFloat(), (top + p * step))
            4 -> Pair(right + distance, bottom + distance)
            5 -> Pair(right - p * step, (bottom + lineHeight).toFloat())
            6 -> Pair(left - distance, bottom + distance)
            7 -> Pair((left - lineHeight).toFloat(), bottom.toFloat() - p * step)
            else -> Pair(0f, 0f)
        }
        return pair
    }

    // Flag rotation in degrees for a flag index wrapped to 0..7.
    private fun getRotate(i: Int): Int {
        // Example: slot 0, the top-left corner, gives -45; slot 1, the top, gives 0; slot 3, the
        // right, gives 90; slot 13 wraps to 5, the bottom, and gives 180.
        return (if (i > 7) i - 8 else i) * 45 - 45
    }

    fun getCmdString(): String {
        val arr = getCmdJson();
        return arr.toString()
    }

    /**
     * Encodes colorList as runs: each point contributes its distance from the previous boundary
     * and its color. A final run covers what remains up to splitTotal in the tail color that init
     * uses. Relies on colorList being sorted. Example: points 0, 4, 8, 12 on 3,3,6,7 give counts
     * 0, 4, 4, 4 and a trailing 7 in the first point's color.
     */
    fun getCmdJson(): JSONArray {
        var lastPos = 0;
        val arr = JSONArray()
        colorList.forEach {
            val obj = JSONObject()
            obj.put(DBConstants.COLOR_LIGHT_CMD_COUNT, it.position - lastPos)
            lastPos = it.position
            obj.put(DBConstants.COLOR_LIGHT_CMD_RGB, it.color.toRGB())
            arr.put(obj)
        }
        // No tail run is added when the last point already sits at splitTotal.
        if (lastPos < splitTotal) {
            val obj = JSONObject()
            obj.put(DBConstants.COLOR_LIGHT_CMD_COUNT, splitTotal - lastPos)
            if (splitDetail.size == 4) {
                obj.put(DBConstants.COLOR_LIGHT_CMD_RGB, (colorList.firstOrNull()?.color ?: lastColor).toRGB())
            } else {
                obj.put(DBConstants.COLOR_LIGHT_CMD_RGB, lastColor.toRGB())
            }
            arr.put(obj)
        }
        return arr
    }
}
