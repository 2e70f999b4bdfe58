/*
 * Shows a dog GIF in a non-cancelable dialog with a transparent window, plays it a set number of
 * loops, then closes itself. onCreateView reads the string arguments "type" and "num", picks the
 * animation from type and loads it with Glide. Once the GIF is ready, its loop count is set to num
 * and a delayed message 0 is posted to mHandler, whose handler dismisses the dialog. The delay is
 * num times a per-animation allowance of 1300 ms or 950 ms, so closing follows a fixed time
 * computed from num, not an end-of-animation event. onDestroy clears any dismissal still pending.
 */
package com.braritec.gdzf.view.user.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.braritec.gdzf.R;

public class Gif_Dog_Dialog extends DialogFragment {


    /**
     * Set in onCreateView and used later from the Glide callbacks, which fire only after the view
     * has been inflated.
     */
    ImageView imageView;

    /**
     * Both are overwritten from the arguments in onCreateView, so the "0" defaults only hold
     * before the view is created.
     */
    String type="0";
    String num="0";

    @Override

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches don't close the dialog; in this class only mHandler's
        // message 0 dismisses it.
        setCancelable(false);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog panel behind it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_dog, container,false);
        imageView=view.findViewById(R.id.image_dog);

        // The arguments must hold both "type" and "num", and num must parse as an integer; for
        // example "3" gives n = 3.
        Bundle bundle=getArguments();
        type=bundle.getString("type");
        num=bundle.getString("num");
        final int n=Integer.parseInt(num);
        // Type "1" loads good_dog and type "0" loads left_dog; any other value loads nothing and
        // schedules no dismissal.
        if(type.equals("1")){
            // centerCrop applies only to this animation; the platform stat_notify_error icon is
            // the error fallback, and ALL caches both the source data and the decoded result on
            // disk.
            RequestOptions options = new RequestOptions().centerCrop().error(android.R.drawable.stat_notify_error).priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getActivity())
                    .load(R.drawable.good_dog)
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // A result that is not a GIF is ignored here: nothing is shown and no
                    // dismissal is scheduled.
                    if (resource instanceof GifDrawable) {
                        GifDrawable gifDrawable = (GifDrawable) resource;
                        gifDrawable.setLoopCount(n);
                        imageView.setImageDrawable(resource);
                        gifDrawable.start();
                        // For n = 3 the dismissal is posted 3 × 1300 = 3900 ms after the animation
                        // starts; n = 0 posts it with no delay.
                        mHandler.sendEmptyMessageDelayed(0,n*1300);
                    }
                }
            });
        }else if(type.equals("0")){
            RequestOptions options = new RequestOptions().error(android.R.drawable.stat_notify_error).priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getActivity())
                    .load(R.drawable.left_dog)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource instanceof GifDrawable) {
                                GifDrawable gifDrawable = (GifDrawable) resource;
                                gifDrawable.setLoopCount(n);
                                imageView.setImageDrawable(resource);
                                gifDrawable.start();
                                // For n = 3 this gives 3 × 950 = 2850 ms; a result that is not a
                                // GIF is still shown by the target but never schedules a
                                // dismissal.
                                mHandler.sendEmptyMessageDelayed(0,n*950);
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide go on to show the error drawable on
                            // imageView.
                            return false;
                        }
                    })
                    .into(imageView);

        }

        return view;
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                // Allowing state loss avoids an IllegalStateException when the timer fires after
                // the host has saved its state.
                dismissAllowingStateLoss();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dismissal still pending when the screen goes would run on a fragment with no manager.
        mHandler.removeMessages(0);
    }




}
