package com.braritec.gdzf.customview.pieview;

/**
 * One slice of a MyPieChat: its name and its value (the slices share the circle by their values).
 */
public class PieData {
    private final String name;
    private final float value;

    public PieData(String name, float value) {
        this.name = name;
        this.value = value;
    }

    float getValue() {
        return value;
    }
}
