/*
 * Stand-in for MPAndroidChart's Legend: keeps its settings; this stand-in draws no legend.
 */
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;
    private float formSize = 8f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFormSize(float size) {
        formSize = size;
    }
}
