// Stand-in for AAChartCore-Kotlin (com.github.aachartmodel.aainfographics): AAChartView, a View that keeps the chart options and draws their series as lines and areas on a Canvas.
package com.github.aachartmodel.aainfographics.aachartcreator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.aachartmodel.aainfographics.aaoptionsmodel.AALabels;
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAOptions;
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AATitle;
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAXAxis;
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAYAxis;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Unlike the library's AAChartView, a WebView that hands the options to Highcharts in JavaScript,
 * this stub is a plain View that draws the series itself and shows no legend, tooltips or zooming:
 * the legend, tooltip, touch and zoom settings stay in AAOptions, but nothing here reads them.
 */
public class AAChartView extends View {
    private static final int DEFAULT_COLOR = 0xFF1E90FF;
    private static final int DEFAULT_GRID_COLOR = 0xFFE6E6E6;
    private static final int DEFAULT_TEXT_COLOR = 0xFF666666;

    private AAOptions options;
    private boolean clearBackgroundColor;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("#.##");

    public AAChartView(Context context) {
        this(context, null);
    }

    public AAChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AAChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        gridPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    /** Wrapping its content, the chart takes the width offered and a chart's usual height (150 dp). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,
                getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /** With true the chart draws no background of its own, so the view's background shows. */
    public boolean getClearBackgroundColor() {
        return clearBackgroundColor;
    }

    public void setClearBackgroundColor(boolean clear) {
        clearBackgroundColor = clear;
        invalidate();
    }

    public void aa_drawChartWithChartModel(AAChartModel chartModel) {
        aa_drawChartWithChartOptions(AAOptionsConstructorKt.aa_toAAOptions(chartModel));
    }

    public void aa_drawChartWithChartOptions(AAOptions chartOptions) {
        options = chartOptions;
        invalidate();
    }

    /** Replaces the data of the series drawn, keeping their styling; extra elements are added as new series. */
    public void aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(Object[] seriesArray) {
        if (options == null) options = new AAOptions();
        List<AASeriesElement> series = options.getSeries();
        for (int i = 0; i < seriesArray.length; i++) {
            if (!(seriesArray[i] instanceof AASeriesElement)) continue;
            AASeriesElement element = (AASeriesElement) seriesArray[i];
            if (i < series.size()) series.get(i).setData(element.getData());
            else series.add(element);
        }
        invalidate();
    }

    /** The chart is drawn natively, with no JavaScript context: scripts have nothing to run on and are ignored. */
    public void aa_evaluateTheJavaScriptStringFunction(String javaScriptString) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!clearBackgroundColor) canvas.drawColor(Color.WHITE);
        if (options == null) return;
        float density = getResources().getDisplayMetrics().density;
        AAYAxis yAxis = options.getYAxis() != null ? options.getYAxis() : new AAYAxis();
        AAXAxis xAxis = options.getXAxis();
        List<AASeriesElement> series = options.getSeries();

        List<double[]> values = new ArrayList<>();
        double dataMin = Double.POSITIVE_INFINITY, dataMax = Double.NEGATIVE_INFINITY;
        for (AASeriesElement element : series) {
            double[] v = toDoubles(element.getData());
            values.add(v);
            for (double d : v) {
                if (Double.isNaN(d)) continue;
                dataMin = Math.min(dataMin, d);
                dataMax = Math.max(dataMax, d);
            }
        }
        double[] ticks = toDoubles(yAxis.getTickPositions());
        for (double t : ticks) {
            if (Double.isNaN(t)) continue;
            dataMin = Math.min(dataMin, t);
            dataMax = Math.max(dataMax, t);
        }
        if (dataMin > dataMax) {
            dataMin = 0;
            dataMax = 1;
        }
        double min = yAxis.getMin() != null ? yAxis.getMin().doubleValue() : dataMin;
        double max = yAxis.getMax() != null ? yAxis.getMax().doubleValue() : dataMax;
        if (max <= min) max = min + 1;
        // With no tick positions set, the stub spaces five ticks evenly from exactly min to max,
        // so data from 0 to 7 gives ticks at 0, 1.75, 3.5, 5.25 and 7. Highcharts instead picks
        // round tick intervals and by default stretches the y axis to reach them.
        if (ticks.length == 0) ticks = evenTicks(min, max, 5);

        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float textSize = textPaint.getTextSize();

        AALabels labels = yAxis.getLabels();
        String format = labels != null && labels.getFormat() != null ? labels.getFormat() : "{value}";
        textPaint.setColor(parseColor(labels != null ? labels.getColor() : null, DEFAULT_TEXT_COLOR));
        String[] tickLabels = new String[ticks.length];
        if (yAxis.getVisible()) {
            float widest = 0;
            for (int i = 0; i < ticks.length; i++) {
                tickLabels[i] = format.replace("{value}", valueFormat.format(ticks[i]));
                widest = Math.max(widest, textPaint.measureText(tickLabels[i]));
            }
            AATitle title = yAxis.getTitle();
            if (title != null && title.getText() != null && !title.getText().isEmpty()) {
                canvas.save();
                canvas.rotate(-90, left + textSize, (top + bottom) / 2f);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(title.getText(), left + textSize, (top + bottom) / 2f, textPaint);
                canvas.restore();
                left += textSize + 4 * density;
            }
            left += widest + 4 * density;
            top += textSize / 2f;
            bottom -= textSize / 2f;
        }
        if (right <= left || bottom <= top) return;

        float gridWidth = yAxis.getGridLineWidth() != null ? yAxis.getGridLineWidth().floatValue() * density : density;
        gridPaint.setColor(parseColor(yAxis.getGridLineColor(), DEFAULT_GRID_COLOR));
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < ticks.length; i++) {
            if (Double.isNaN(ticks[i]) || ticks[i] < min || ticks[i] > max) continue;
            float y = toY(ticks[i], min, max, top, bottom, yAxis.getReversed());
            if (gridWidth > 0) {
                gridPaint.setStrokeWidth(gridWidth);
                canvas.drawLine(left, y, right, y, gridPaint);
            }
            if (yAxis.getVisible()) canvas.drawText(tickLabels[i], left - 4 * density, y + textSize / 3f, textPaint);
        }
        // Only the x axis line is drawn, plus vertical grid lines when the grid line width is
        // positive. The stub puts no labels under the x axis, while Highcharts labels it by
        // default.
        if (xAxis != null && xAxis.getVisible()) {
            gridPaint.setColor(DEFAULT_GRID_COLOR);
            gridPaint.setStrokeWidth(density);
            canvas.drawLine(left, bottom, right, bottom, gridPaint);
            int points = values.isEmpty() ? 0 : values.get(0).length;
            if (xAxis.getGridLineWidth() != null && xAxis.getGridLineWidth().floatValue() > 0 && points > 1) {
                gridPaint.setStrokeWidth(xAxis.getGridLineWidth().floatValue() * density);
                for (int i = 0; i < points; i++) {
                    float x = left + i * (right - left) / (points - 1);
                    canvas.drawLine(x, top, x, bottom, gridPaint);
                }
            }
        }

        Object[] colors = options.getColors();
        boolean area = options.getChartType() != null && options.getChartType().isArea();
        float markerRadius = options.getMarkerRadius() != null ? options.getMarkerRadius().floatValue() * density : 4 * density;
        canvas.save();
        canvas.clipRect(left, top - markerRadius, right, bottom + markerRadius);
        for (int s = 0; s < series.size(); s++) {
            AASeriesElement element = series.get(s);
            double[] v = values.get(s);
            if (v.length == 0) continue;
            Object colorValue = element.getColor() != null ? element.getColor()
                    : colors != null && colors.length > 0 ? colors[s % colors.length] : null;
            int color = parseColor(colorValue instanceof String ? (String) colorValue : null, DEFAULT_COLOR);
            float[] xs = new float[v.length];
            float[] ys = new float[v.length];
            for (int i = 0; i < v.length; i++) {
                xs[i] = v.length == 1 ? (left + right) / 2f : left + i * (right - left) / (v.length - 1);
                ys[i] = Double.isNaN(v[i]) ? Float.NaN : toY(v[i], min, max, top, bottom, yAxis.getReversed());
            }
            Path line = splinePath(xs, ys);
            if (area) {
                double threshold = element.getThreshold() != null ? element.getThreshold().doubleValue() : 0;
                float baseY = toY(Math.max(min, Math.min(max, threshold)), min, max, top, bottom, yAxis.getReversed());
                Path fill = new Path(line);
                fill.lineTo(lastX(xs, ys), baseY);
                fill.lineTo(firstX(xs, ys), baseY);
                fill.close();
                setFill(element, color, top, bottom);
                canvas.drawPath(fill, fillPaint);
            }
            float lineWidth = element.getLineWidth() != null ? element.getLineWidth().floatValue() * density : 2 * density;
            if (lineWidth > 0) {
                linePaint.setColor(color);
                linePaint.setStrokeWidth(lineWidth);
                linePaint.setPathEffect(element.getDashStyle() == AAChartLineDashStyleType.Dash
                        ? new DashPathEffect(new float[]{4 * lineWidth, 3 * lineWidth}, 0) : null);
                canvas.drawPath(line, linePaint);
            }
            fillPaint.setShader(null);
            fillPaint.setColor(color);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(color);
            for (int i = 0; i < v.length; i++) {
                if (Float.isNaN(ys[i])) continue;
                if (markerRadius > 0) canvas.drawCircle(xs[i], ys[i], markerRadius, fillPaint);
                if (options.getDataLabelsEnabled()) {
                    canvas.drawText(valueFormat.format(v[i]), xs[i], ys[i] - markerRadius - 2 * density, textPaint);
                }
            }
        }
        canvas.restore();
    }

    /** Fills with the series' gradient or colour, else with its line colour at fillOpacity (0.75 by default). */
    private void setFill(AASeriesElement element, int lineColor, float top, float bottom) {
        fillPaint.setShader(null);
        Object fill = element.getFillColor();
        float opacity = element.getFillOpacity() != null ? element.getFillOpacity().floatValue() : 1f;
        if (fill instanceof Map) {
            Object stops = ((Map<?, ?>) fill).get("stops");
            List<?> list = stops instanceof List ? (List<?>) stops : new ArrayList<>();
            int[] stopColors = new int[list.size()];
            float[] positions = new float[list.size()];
            for (int i = 0; i < list.size(); i++) {
                List<?> stop = (List<?>) list.get(i);
                positions[i] = ((Number) stop.get(0)).floatValue();
                stopColors[i] = withOpacity(parseColor(String.valueOf(stop.get(1)), lineColor), opacity);
            }
            if (stopColors.length >= 2) {
                fillPaint.setShader(new LinearGradient(0, top, 0, bottom, stopColors, positions, Shader.TileMode.CLAMP));
            } else {
                fillPaint.setColor(stopColors.length == 1 ? stopColors[0] : withOpacity(lineColor, opacity));
            }
        } else if (fill instanceof String) {
            fillPaint.setColor(withOpacity(parseColor((String) fill, lineColor), opacity));
        } else {
            fillPaint.setColor(withOpacity(lineColor, element.getFillOpacity() != null ? opacity : 0.75f));
        }
    }

    private static int withOpacity(int color, float opacity) {
        int alpha = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, opacity)));
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    private static float toY(double value, double min, double max, float top, float bottom, boolean reversed) {
        float fraction = (float) ((value - min) / (max - min));
        return reversed ? top + fraction * (bottom - top) : bottom - fraction * (bottom - top);
    }

    private static float firstX(float[] xs, float[] ys) {
        for (int i = 0; i < xs.length; i++) if (!Float.isNaN(ys[i])) return xs[i];
        return xs[0];
    }

    private static float lastX(float[] xs, float[] ys) {
        for (int i = xs.length - 1; i >= 0; i--) if (!Float.isNaN(ys[i])) return xs[i];
        return xs[xs.length - 1];
    }

    /** A smooth curve through the points (Catmull-Rom as cubic Béziers), skipping missing values. */
    private static Path splinePath(float[] xs, float[] ys) {
        List<float[]> points = new ArrayList<>();
        for (int i = 0; i < xs.length; i++) if (!Float.isNaN(ys[i])) points.add(new float[]{xs[i], ys[i]});
        Path path = new Path();
        if (points.isEmpty()) return path;
        path.moveTo(points.get(0)[0], points.get(0)[1]);
        for (int i = 0; i < points.size() - 1; i++) {
            float[] p0 = points.get(Math.max(0, i - 1));
            float[] p1 = points.get(i);
            float[] p2 = points.get(i + 1);
            float[] p3 = points.get(Math.min(points.size() - 1, i + 2));
            path.cubicTo(p1[0] + (p2[0] - p0[0]) / 6f, p1[1] + (p2[1] - p0[1]) / 6f,
                    p2[0] - (p3[0] - p1[0]) / 6f, p2[1] - (p3[1] - p1[1]) / 6f,
                    p2[0], p2[1]);
        }
        return path;
    }

    private static double[] evenTicks(double min, double max, int count) {
        double[] ticks = new double[count];
        for (int i = 0; i < count; i++) ticks[i] = min + (max - min) * i / (count - 1);
        return ticks;
    }

    private static double[] toDoubles(Object[] data) {
        if (data == null) return new double[0];
        double[] out = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            Object d = data[i];
            if (d instanceof Number) {
                out[i] = ((Number) d).doubleValue();
            } else if (d != null) {
                try {
                    out[i] = Double.parseDouble(d.toString().trim());
                } catch (NumberFormatException e) {
                    out[i] = Double.NaN;
                }
            } else {
                out[i] = Double.NaN;
            }
        }
        return out;
    }

    /** Reads a CSS colour: #rgb, #rrggbb, #rrggbbaa, rgb(r,g,b) or rgba(r,g,b,a). */
    private static int parseColor(String css, int fallback) {
        if (css == null) return fallback;
        String c = css.trim();
        try {
            if (c.startsWith("#")) {
                String hex = c.substring(1);
                if (hex.length() == 3) {
                    hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
                }
                if (hex.length() == 6) return 0xFF000000 | Integer.parseInt(hex, 16);
                if (hex.length() == 8) {
                    long rgba = Long.parseLong(hex, 16);
                    return (int) (((rgba & 0xFF) << 24) | (rgba >> 8));
                }
            } else if (c.startsWith("rgb")) {
                String[] parts = c.substring(c.indexOf('(') + 1, c.indexOf(')')).split(",");
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim()));
            }
            return Color.parseColor(c);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
