/*
 * Draws an ImageView's content clipped to a circle, on top of a white disc that shows as a thin
 * ring around it. init sets up a white anti-aliased paint and a smoothing draw filter; onDraw
 * paints the disc, clips the canvas to a cached circular path, fills the clip white and then lets
 * ImageView draw inside it.
 */
package com.braritec.gdzf.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 自定义圆形头像控件 白色圆形底并消除锯齿
 */
@SuppressLint("AppCompatCustomView")
public class CircleImageView extends ImageView {
    Paint paint;
    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    Path path; //绘制圆形裁剪路径
    public PaintFlagsDrawFilter mPaintFlagsDrawFilter; //保证图片平滑
    public void init(){
        mPaintFlagsDrawFilter=new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG| Paint.FILTER_BITMAP_FLAG);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);

    }
    @Override
    protected void onDraw(Canvas canvas) {
        //获取头像高宽 各减去 3 像素
        int height=getMeasuredHeight()-3;
        int width=getMeasuredWidth()-3;
        //初始化裁剪路径
        if(path==null){
            path=new Path();
            // Built only once, on the first draw, from the size measured then; e.g. 100x80 gives
            // width 97, height 77, centre (48.5, 38.5) and radius min(48.5, 38.5) = 38.5.
            path.addCircle(width/2f,height/2f, Math.min(width/2f, height/2f), Path.Direction.CCW);
            path.close();
        }
        // Same centre with a radius 1.5 larger (40 in that example), so a white rim shows just
        // outside the clip.
        canvas.drawCircle(width/2f,height/2f, Math.min(width/2f, height/2f)+1.5f, paint);
        //裁剪到画布的记录
        int saveCount=canvas.getSaveCount();
        // The count is read before saving, so restoreToCount later drops the circular clip once
        // the image has been drawn.
        canvas.save();
        //去除颜色失真和锯齿的问题
        canvas.setDrawFilter(mPaintFlagsDrawFilter);
        //将画布裁剪为圆形路径
        canvas.clipPath(path);

        //去除颜色失真和锯齿的问题
        canvas.setDrawFilter(mPaintFlagsDrawFilter);
        //填充背景色
        canvas.drawColor(Color.WHITE);
        super.onDraw(canvas);
        //画布恢复到裁剪前
        canvas.restoreToCount(saveCount);

    }
}
