/*
 * Stand-in for MPAndroidChart's PieChart: a View that draws its data set as a pie, one slice per
 * entry sized by the entry's share of the sum of the absolute values, starting at the top and going
 * clockwise in the set's colours; then the hole (colour, radius in percent of the pie's radius) and
 * the centre text (colour, size in dp, lines split at '\n'). With no data it draws the no-data
 * text. Description, legend, slice text, touch and animation settings are kept but not acted on.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends View {

    private PieData data;
    private final Legend legend = new Legend();
    private String description = "Description";
    private String noDataText = "No chart data available.";
    private String centerText = "";
    private float holeRadius = 50f;
    private boolean drawSliceText = true;
    private boolean touchEnabled = true;
    private int animationDurationY;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint noDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
        init();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        holePaint.setColor(Color.WHITE);
        centerTextPaint.setColor(Color.BLACK);
        centerTextPaint.setTextSize(12f * density);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        noDataPaint.setColor(Color.rgb(247, 189, 51));
        noDataPaint.setTextSize(12f * density);
        noDataPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setCenterText(String text) {
        centerText = text;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextPaint.setColor(color);
        invalidate();
    }

    /** The size is in dp, as in the library. */
    public void setCenterTextSize(float sizeDp) {
        centerTextPaint.setTextSize(sizeDp * getResources().getDisplayMetrics().density);
        invalidate();
    }

    /** The radius is in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    public void setHoleColor(int color) {
        holePaint.setColor(color);
        invalidate();
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void animateY(int durationMillis) {
        animationDurationY = durationMillis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        if (data == null || data.getDataSet() == null || data.getDataSet().getYVals().isEmpty()) {
            if (!TextUtils.isEmpty(noDataText)) {
                canvas.drawText(noDataText, cx, cy, noDataPaint);
            }
            return;
        }

        PieDataSet dataSet = data.getDataSet();
        List<Entry> entries = dataSet.getYVals();
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float sum = 0f;
        for (Entry entry : entries) {
            sum += Math.abs(entry.getVal());
        }
        if (sum > 0f) {
            float angle = 270f;
            for (int i = 0; i < entries.size(); i++) {
                float sweep = Math.abs(entries.get(i).getVal()) / sum * 360f;
                slicePaint.setColor(dataSet.getColor(i));
                canvas.drawArc(oval, angle, sweep, true, slicePaint);
                angle += sweep;
            }
        }

        if (holeRadius > 0f) {
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, holePaint);
        }

        if (!TextUtils.isEmpty(centerText)) {
            String[] lines = centerText.split("\n");
            Paint.FontMetrics fm = centerTextPaint.getFontMetrics();
            float lineHeight = fm.descent - fm.ascent;
            float y = cy - lineHeight * lines.length / 2f - fm.ascent;
            for (String line : lines) {
                canvas.drawText(line, cx, y, centerTextPaint);
                y += lineHeight;
            }
        }
    }
}
