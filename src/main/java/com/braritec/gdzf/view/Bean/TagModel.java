/*
 * Public mutable fields: a float x and y position, text and a direction flag.
 */
package com.braritec.gdzf.view.Bean;

public class TagModel {
    public float x;
    public float y;
    public String text;
    public boolean direction;
}
