/*
 * Stand-in for MPAndroidChart's PieDataSet: the entries of a pie chart, each drawn as one slice,
 * with the slice colours (reused in turn when there are more entries than colours).
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class PieDataSet {

    private List<Entry> yVals;
    private String label;
    private int[] colors = {Color.rgb(140, 234, 255)};
    private float selectionShift;

    public PieDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }
}
