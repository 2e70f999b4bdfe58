package com.braritec.gdzf.view.Bean;

/**
 * A text label of an edited picture, as the picture editor lists them.
 */
public class LabBean {
}
