/*
 * Stand-in for MPAndroidChart's PieData: the x labels and the one data set of a pie chart, with the
 * settings for drawing values (kept; this stand-in draws no values).
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData {

    private List<String> xVals;
    private PieDataSet dataSet;
    private boolean drawValues = true;
    private int valueTextColor;
    private float valueTextSize;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }
}
