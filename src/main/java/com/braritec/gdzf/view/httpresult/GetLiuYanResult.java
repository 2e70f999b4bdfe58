package com.braritec.gdzf.view.httpresult;

public class GetLiuYanResult {
}
