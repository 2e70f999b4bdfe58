package com.braritec.gdzf.view.Bean;

/**
 * This class declares no fields or methods, so an instance carries no data.
 */
public class ImageEditBackBean {

}
