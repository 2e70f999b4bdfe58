package com.braritec.gdzf.view.Bean;

public class RoomInfo2 {
}
