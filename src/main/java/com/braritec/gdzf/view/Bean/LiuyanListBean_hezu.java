package com.braritec.gdzf.view.Bean;

public class LiuyanListBean_hezu {
}
