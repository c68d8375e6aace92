/*
 * Draws a heart-rate chart: a dashed grid from 60 to 120 bpm with labels, a minute axis from 0 to
 * 45, a smoothed orange curve through heartbarteDataList, a gradient fill under the curve and a
 * marker at the selected reading. Each onDraw runs toDrawLine. toDrawLine calls drawY for the
 * grid, then DrawX, which derives the pixel scales oneWidth and oneHeight and rebuilds xyList from
 * the readings; the curve, marker and fill are all drawn from that xyList. Dragging a finger sets
 * xRange to the reading under it and redraws. Sizes come from onMeasure, so drawing relies on a
 * prior measure pass.
 */
package com.obvomex.tribit.utils.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.obvomex.tool.utils.ResourceUtils;

import com.obvomex.tribit.R;
import java.util.ArrayList;
import java.util.List;

public class BPMView extends View {
    public Paint linePaint;
    public Paint textPaintWhite;
    public Paint textPaintGary;
    public Paint circlePaint;
    public Paint mPaint;
    /**
     * Set in onMeasure; every y position is measured up from sumHeight minus 86dp, the baseline of
     * the 60 label.
     */
    public float sumHeight;
    public float sumWidth;
    /**
     * Starts at 0, so the first reading is marked until a drag moves the selection.
     */
    public int xRange;//记录显示那一个的
    /**
     * Last drag position; only x2 feeds the selection.
     */
    public float x2;
    public float y2;
    /**
     * Pixels per minute over the 45-minute axis, set by DrawX; it stays 0 until the first draw.
     */
    public float oneWidth;//记录分钟一段占据长度
    /**
     * Pixels per bpm between the 60 and 120 gridlines, set by DrawX.
     */
    public float oneHeight;//bp高度
    public float buttomHeiht;//底部标签栏高度
    public Paint baseShadow;
    public Paint selectedLinePaint;

    public BPMView(Context context) {
        super(context);
        initPaint();
    }

    public BPMView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * Called from both constructors, so every paint exists before the first draw and onDraw only
     * swaps shaders. baseLinePath is created here because toDrawLine resets and reuses it on every
     * frame.
     */
    public final void initPaint() {
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#FD8929"));
        linePaint.setAntiAlias(true);
        // This paint's text size only affects the text bounds measured in drawSelectPointAndLine;
        // drawY's linePaint is a separate parameter.
        linePaint.setTextSize(dp2px(12));
        linePaint.setStrokeWidth(dp2px(2));


        textPaintWhite = new Paint();
        textPaintWhite.setColor(Color.parseColor("#FCFCFC"));
        textPaintWhite.setAntiAlias(true);
        textPaintWhite.setTextSize(dp2px(13));

        textPaintGary = new Paint();
        textPaintGary.setColor(Color.parseColor("#919191"));
        textPaintGary.setAntiAlias(true);
        textPaintGary.setTextSize(dp2px(13));

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.parseColor("#FD8929"));
        circlePaint.setStrokeWidth(dp2px(4));
        circlePaint.setStyle(Paint.Style.FILL);

        baseShadow = new Paint();
        baseShadow.setAntiAlias(true);
        baseShadow.setStyle(Paint.Style.FILL);

        buttomHeiht = dp2px(35);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#FD8929"));
        mPaint.setStrokeWidth(dp2px(2));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        selectedLinePaint = new Paint();
        selectedLinePaint.setAntiAlias(true);
        selectedLinePaint.setStyle(Paint.Style.FILL);
        // Its shader is replaced for each half of the marker line in drawSelectPointAndLine.
        selectedLinePaint.setStrokeWidth(ResourceUtils.getDimension(R.dimen.bpm_line_width));

        baseLinePath = new Path();
    }

    /**
     * A wrap_content side falls back to 1000px, and when both sides are exact the size from
     * super.onMeasure stands; e.g. a 1080px match_parent width with a wrap_content height gives
     * 1080x1000.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            //都是默认值
            setMeasuredDimension(1000, 1000);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            //自己设置了高度
            setMeasuredDimension(1000, heightSize);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            //自己设置了宽度
            setMeasuredDimension(widthSize, 1000);
        }
        // Cached for all drawing math; they only change on the next measure.
        sumHeight = getMeasuredHeight();
        sumWidth = getMeasuredWidth();
    }

    public ArrayList<PointF> xyList;
    /**
     * Scales the tangent used for the Bezier control points: 0 puts the controls on the endpoints
     * and gives straight segments, larger values give rounder curves.
     */
    public float smoothness = 0.33f;
    public Path baseLinePath;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The list is created non-null when declared, so this only skips drawing if it is later
        // set to null; an empty list still draws the grid and the axis.
        if (heartbarteDataList != null) {
            toDrawLine(canvas);
        }


    }

    public final void toDrawLine(Canvas canvas) {
        Paint paint1 = new Paint();
        paint1.reset();//重置画笔
        paint1.setAntiAlias(true);//抗锯齿
        paint1.setStyle(Paint.Style.STROKE);//描边
        paint1.setStrokeWidth(2);
        paint1.setColor(Color.parseColor("#2E2E2E"));
        Path path = new Path();
        // Grid dash: 5px on, 5px off, phase 1; the stroke width of 2 is in raw pixels, not dp.
        PathEffect effects1 = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        paint1.setPathEffect(effects1);

        // drawY must come first because DrawX needs the returned height of "60" for both scales,
        // and DrawX must come before the copy below because it rebuilds xyList.
        Rect rect = drawY(canvas, paint1, path);
        DrawX(canvas, rect);
        List<PointF> pointFList = new ArrayList();

        pointFList.addAll(xyList);
        if (pointFList.size() != 0) {
            baseLinePath.reset();
            float xx = 0;
            float yy = 0;
            // xx and yy carry the tangent of the previous point; they start at 0, so the first
            // segment leaves the first point with no handle.
            baseLinePath.moveTo(pointFList.get(0).x + xx, pointFList.get(0).y + yy);
            // Each segment is a cubic Bezier: the first control is the previous point plus its
            // tangent, the second is the current point minus its own tangent, a tangent being half
            // the gap between its neighbours times smoothness. e.g. for (10,100),(20,80),(30,80),
            // segment 1 uses controls (10,100) and (16.7,83.3), and segment 2 starts from
            // (23.3,76.7).
            for (int index = 1; index < pointFList.size(); index++) {
                PointF middlePoint = pointFList.get(index);
                PointF preMiddlePoint = pointFList.get(index - 1);
                float lastControlX1 = preMiddlePoint.x + xx;
                float lastControlY1 = preMiddlePoint.y + yy;
                float lastControlX2;
                float lastControlY2;
                if (index + 1 < pointFList.size()) {
                    PointF nextMiddlePoint = pointFList.get(index + 1);
                    xx = (nextMiddlePoint.x - preMiddlePoint.x) / 2 * smoothness;
                    yy = (nextMiddlePoint.y - preMiddlePoint.y) / 2 * smoothness;
                    lastControlX2 = middlePoint.x - xx;
                    // When the first control already sits at this point's height, the second
                    // control gets the same y, so that segment stays level.
                    if (lastControlY1 == middlePoint.y) {
                        lastControlY2 = lastControlY1;
                    } else {
                        lastControlY2 = middlePoint.y - yy;
                    }
                } else {
                    // The last point has no successor, so it is used as its own neighbour and the
                    // tangent spans only the previous gap; e.g. previous x 20 and last x 30 give
                    // xx = 1.65.
                    PointF nextMiddlePoint = pointFList.get(index);
                    xx = (nextMiddlePoint.x - preMiddlePoint.x) / 2 * smoothness;
                    yy = (nextMiddlePoint.y - preMiddlePoint.y) / 2 * smoothness;
                    lastControlX2 = middlePoint.x - xx;
                    if (lastControlY1 == middlePoint.y) {
                        lastControlY2 = lastControlY1;
                    } else {
                        lastControlY2 = middlePoint.y - yy;
                    }
                }
                baseLinePath.cubicTo(lastControlX1, lastControlY1, lastControlX2, lastControlY2, middlePoint.x, middlePoint.y);
            }
            // The stroke is drawn before drawArea closes this same path, so the closing edges
            // along the baseline are never stroked.
            canvas.drawPath(baseLinePath, mPaint);

        }
        drawSelectPointAndLine(canvas, rect, pointFList);
        drawArea(canvas, pointFList, rect);

    }

    /**
     * Only the reading at xRange gets a marker; an xRange outside the list, such as -1 after a
     * drag far left of the axis, draws nothing. Indexing heartbarteDataList by i works because
     * pointFList was built from that list during this same draw.
     */
    public final void drawSelectPointAndLine(Canvas canvas, Rect rect, List<PointF> pointFList) {
        for (int i = 0; i < pointFList.size(); i++) {
            float x = pointFList.get(i).x;
            float y = pointFList.get(i).y;
            String text = String.valueOf(heartbarteDataList.get(i).intValue());
            Rect rect2 = new Rect();
            linePaint.getTextBounds(text, 0, text.length(), rect2);
            if (xRange == i) {
                // The upper half fades from orange at the point to clear at its top end, which
                // climbs label height plus 30dp per row, not the grid's 24dp, so it ends above the
                // 120 gridline.
                Shader mShader = new LinearGradient(x, y, x, sumHeight - dp2px(86) - (rect.height() + dp2px(30)) * 6 + dp2px(10), new int[]{Color.parseColor("#ED6B00"), Color.parseColor("#00773600")}, null, Shader.TileMode.MIRROR);
                // The lower half runs from clear, 10dp above the 60 label's baseline, to orange at
                // the point.
                Shader mShader2 = new LinearGradient(x, sumHeight - dp2px(86) - dp2px(10), x, y, new int[]{Color.parseColor("#00773600"), Color.parseColor("#ED6B00")}, null, Shader.TileMode.MIRROR);
                selectedLinePaint.setShader(mShader);
                canvas.drawLine(x, y, x, sumHeight - dp2px(86) - (rect.height() + dp2px(30)) * 6 + dp2px(10), selectedLinePaint);

                selectedLinePaint.setShader(mShader2);
                canvas.drawLine(x, sumHeight - dp2px(86) - dp2px(10), x, y, selectedLinePaint);
                // The dot is painted after both lines so it sits on top of them.
                canvas.drawCircle(x, y, ResourceUtils.getDimension(R.dimen.bpm_dot_radius), circlePaint);
            }
        }
    }

    /**
     * Closes the curve into a region: down to the 60 gridline under the last point, across to the
     * first point and back up. The region is filled with a gradient from translucent orange at the
     * top of the view to clear at the bottom. It must follow the stroke in toDrawLine because it
     * extends baseLinePath.
     */
    public final void drawArea(Canvas canvas, List<PointF> pointFList, Rect rect) {

        LinearGradient mShader = new LinearGradient(0, 0, 0, getMeasuredHeight(),
                new int[]{Color.parseColor("#66FD8929"), Color.parseColor("#00FD8929")}, null, Shader.TileMode.MIRROR);

        if (pointFList.size() > 0 && xyList != null && xyList.size() > 0) {
            // pointFList is a copy of xyList, so size() - 1 indexes xyList's last point.
            baseLinePath.lineTo(xyList.get(pointFList.size() - 1).x, sumHeight - dp2px(86) - (rect.height() / 2));
            baseLinePath.lineTo(xyList.get(0).x, sumHeight - dp2px(86) - (rect.height() / 2));
            baseLinePath.close();
            baseShadow.setShader(mShader);
            canvas.drawPath(baseLinePath, baseShadow);
        }
    }

    /**
     * Labels 60 to 120 step upward by the height of "60" plus 24dp. Each dashed gridline sits at
     * its label's vertical middle and runs from 10dp past the label to the right edge. e.g. at
     * density 2, with text height 18px and sumHeight 1000, the 60 baseline is at 828 and its line
     * at 819; each step is 66px, so the line for 120 is at 423.
     */
    public final Rect drawY(Canvas canvas, Paint linePaint, Path path) {


        Rect rect = new Rect();
        // The height of this box sets the row spacing and is returned for DrawX; its width sets
        // where each gridline starts.
        textPaintWhite.getTextBounds("60", 0, 2, rect);
        canvas.drawText("60", 0, sumHeight - dp2px(86), textPaintWhite);//60
        path.moveTo(rect.width() + dp2px(10), sumHeight - dp2px(86) - rect.height() / 2);
        path.lineTo(sumWidth, sumHeight - dp2px(86) - rect.height() / 2);//绘制线条
        canvas.drawPath(path, linePaint);

        canvas.drawText("70", 0, sumHeight - dp2px(86) - (rect.height() + dp2px(24)), textPaintWhite);
        path.moveTo(rect.width() + dp2px(10), sumHeight - dp2px(86) - (rect.height() + dp2px(24)) - rect.height() / 2);
        path.lineTo(sumWidth, sumHeight - dp2px(86) - (rect.height() + dp2px(24)) - rect.height() / 2);//绘制线条
        canvas.drawPath(path, linePaint);


        canvas.drawText("80", 0, sumHeight - dp2px(86) - (rect.height() + dp2px(24)) * 2, textPaintWhite);
        path.moveTo(rect.width() + dp2px(10), sumHeight - dp2px(86) - (rect.height() + dp2px(24)) * 2 - rect.height() / 2);
        path.lineTo(sumWidth, sumHeight - dp2px(86) - (rect.height() + dp2px(24)) * 2 - rect.height() / 2);//绘制线条
        canvas.drawPath(path, linePaint);

        canvas.drawText("90", 0, sumHeight - dp2px(86) - (rect.height() + dp2px(24)) * 3, textPaintWhite);
        path.moveTo(rect.width() + dp2px(10), sumHeight - dp2px(86) - (rect.height() + dp2px(24)) * 3 - rect.height() / 2);
        path.lineTo(sumWidth, sumHeight - dp2px(86) - (rect.height() + dp2px(24)) * 3 - rect.height() / 2);//绘制线条
        canvas.drawPath(path, linePaint);

        canvas.drawText("100", 0, sumHeight - dp2px(86) - (rect.height() + dp2px(24)) * 4, textPaintWhite);
        path.moveTo(rect.width() + dp2px(10), sumHeight - dp2px(86) - (rect.height() + dp2px(24)) * 4 - rect.height() / 2);
        path.lineTo(sumWidth, sumHeight - dp2px(86) - (rect.height() + dp2px(24)) * 4 - rect.height() / 2);//绘制线条
        canvas.drawPath(path, linePaint);

        canvas.drawText("110", 0, sumHeight - dp2px(86) - (rect.height() + dp2px(24)) * 5, textPaintWhite);
        path.moveTo(rect.width() + dp2px(10), sumHeight - dp2px(86) - (rect.height() + dp2px(24)) * 5 - rect.height() / 2);
        path.lineTo(sumWidth, sumHeight - dp2px(86) - (rect.height() + dp2px(24)) * 5 - rect.height() / 2);//绘制线条
        canvas.drawPath(path, linePaint);

        canvas.drawText("120", 0, sumHeight - dp2px(86) - (rect.height() + dp2px(24)) * 6, textPaintWhite);
        path.moveTo(rect.width() + dp2px(10), sumHeight - dp2px(86) - (rect.height() + dp2px(24)) * 6 - rect.height() / 2);
        path.lineTo(sumWidth, sumHeight - dp2px(86) - (rect.height() + dp2px(24)) * 6 - rect.height() / 2);//绘制线条
        canvas.drawPath(path, linePaint);

        Rect rect2 = new Rect();
        textPaintGary.getTextBounds("120", 0, 3, rect2);
        // The unit label sits one more row above 120, spaced by the grey height of "120" plus
        // 24dp.
        canvas.drawText("bpm", 0, sumHeight - dp2px(86) - ((rect.height() + dp2px(24)) * 6 + rect2.height() + dp2px(24)), textPaintGary);
        return rect;
    }

    /**
     * 分钟
     *
     * @param canvas
     * @param rect
     */
    public final void DrawX(Canvas canvas, Rect rect) {

        // The minute row's baseline is sumHeight - 46dp - half the label height, below the 60
        // label. "0" starts at 42dp, the x from which point positions are also measured.
        canvas.drawText("0", dp2px(42), sumHeight - dp2px(66) - rect.height() / 2 + dp2px(20), textPaintWhite);


        Rect rect2 = new Rect();
        textPaintWhite.getTextBounds("45", 0, 2, rect2);
        //计算底下的min所占宽度
        Rect rect3 = new Rect();
        textPaintWhite.getTextBounds("min", 0, 3, rect3);
        //需要显示长度等于总长度-0、10min、20min...最后的min 所占的宽度
        int geinLen = (int) ((sumWidth - rect2.width() * 10 - dp2px(42) - dp2px(6) - rect3.width()) / 9f);
        // geinLen is the gap after each label. It is sized so that ten labels as wide as "45",
        // nine gaps, 6dp and "min" span from 42dp to the right edge; "45" therefore ends at
        // sumWidth - 6dp - the width of "min".
        canvas.drawText("5", dp2px(42) + rect2.width() + geinLen, sumHeight - dp2px(66) - rect.height() / 2 + dp2px(20), textPaintWhite);
        canvas.drawText("10", dp2px(42) + (rect2.width() + geinLen) * 2, sumHeight - dp2px(66) - rect.height() / 2 + dp2px(20), textPaintWhite);
        canvas.drawText("15", dp2px(42) + (rect2.width() + geinLen) * 3, sumHeight - dp2px(66) - rect.height() / 2 + dp2px(20), textPaintWhite);
        canvas.drawText("20", dp2px(42) + (rect2.width() + geinLen) * 4, sumHeight - dp2px(66) - rect.height() / 2 + dp2px(20), textPaintWhite);
        canvas.drawText("25", dp2px(42) + (rect2.width() + geinLen) * 5, sumHeight - dp2px(66) - rect.height() / 2 + dp2px(20), textPaintWhite);
        canvas.drawText("30", dp2px(42) + (rect2.width() + geinLen) * 6, sumHeight - dp2px(66) - rect.height() / 2 + dp2px(20), textPaintWhite);
        canvas.drawText("35", dp2px(42) + (rect2.width() + geinLen) * 7, sumHeight - dp2px(66) - rect.height() / 2 + dp2px(20), textPaintWhite);
        canvas.drawText("40", dp2px(42) + (rect2.width() + geinLen) * 8, sumHeight - dp2px(66) - rect.height() / 2 + dp2px(20), textPaintWhite);
        canvas.drawText("45", dp2px(42) + (rect2.width() + geinLen) * 9, sumHeight - dp2px(66) - rect.height() / 2 + dp2px(20), textPaintWhite);
        canvas.drawText("min", dp2px(42) + (rect2.width() + geinLen) * 9 + dp2px(6) + rect2.width(), sumHeight - dp2px(66) - rect.height() / 2 + dp2px(20), textPaintWhite);
        //求得一度的长度
        oneWidth = (sumWidth - dp2px(42) - rect3.width() - dp2px(6)) / 45f;
        //60到120两条线之间每1 bpm的高度
        oneHeight = ((sumHeight - dp2px(86) - rect.height() / 2) - (sumHeight - dp2px(86) - (rect.height() + dp2px(24)) * 6 - rect.height() / 2)) / 60f;
        //第一个点离Y轴距离
        int firstPointXloc = dp2px(42);
        // Rebuilt on every draw, so positions follow the current size and readings. Reading i is
        // plotted at minute i + 1, x = 42dp + (i + 1) * oneWidth, which puts a 45th reading at the
        // right end of the "45" label.
        xyList = new ArrayList();
        for (int i = 0; i < heartbarteDataList.size(); i++) {
            float xloc = (i + 1) * oneWidth;
            int temHeartBate = heartbarteDataList.get(i);
            // oneHeight works out to (text height + 24dp) / 10 per bpm; e.g. 66px rows give 6.6px,
            // so a reading of 75 sits 99px above the 60 line.
            float yloc = sumHeight - dp2px(86) - (rect.height() / 2) - (oneHeight * (temHeartBate - 60));
            // Readings under 60 are placed on the 60 gridline. Readings above 120 are not
            // clamped.
            if (heartbarteDataList.get(i) < 60) {
                yloc = sumHeight - dp2px(86) - (rect.height() / 2);
            }
            PointF pointF = new PointF(xloc + firstPointXloc, yloc);
            xyList.add(pointF);
        }

    }

    /**
     * Readings, one per minute, set by callers before drawing; touch selection only redraws for
     * indices below 45.
     */
    public ArrayList<Integer> heartbarteDataList = new ArrayList();


    /**
     * Only ACTION_MOVE is handled. Whether moves arrive depends on super.onTouchEvent claiming the
     * gesture at ACTION_DOWN, which the base View does when it is clickable.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            x2 = event.getX();
            y2 = event.getY();
            // Truncation maps each oneWidth-wide band to the point at its right end; e.g. with
            // oneWidth 20px and 42dp = 84px, a touch at x 130 gives 2.3, which becomes 2, the
            // point at x 144. Results below 0 are still stored but trigger no redraw.
            xRange = (int) ((x2 - dp2px(42)) / oneWidth);
            // Drags past the last reading keep the marker on it; with an empty list this yields
            // -1.
            if (xRange >= heartbarteDataList.size()) {
                xRange = heartbarteDataList.size() - 1;
            }
            if (xRange >= 0 && xRange < 45) {
                invalidate();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Rounds to the nearest pixel: 35dp at density 2.75 gives 96.25 + 0.5, which becomes 96.
     */
    public int dp2px(float dpVal) {
        return (int) (dpVal * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setmOnCurrentPointChange(OnCurrentPointChange mOnCurrentPointChange) {

    }

    public interface OnCurrentPointChange {

    }

}
