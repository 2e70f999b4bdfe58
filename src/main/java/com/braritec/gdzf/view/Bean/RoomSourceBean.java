/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.braritec.gdzf.view.Bean;

public class RoomSourceBean {
}
