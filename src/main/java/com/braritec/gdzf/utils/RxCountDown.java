/*
 * Each subscription gets its own main-thread handler and counter, so subscribers count down
 * independently; a negative time is treated as 0, which emits a single 0 and then completes.
 */
package com.braritec.gdzf.utils;

import android.os.Handler;
import android.os.Looper;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * A countdown on the main thread: emits time, time-1, ... 0, one number a second (the first at
 * once), then completes. Unsubscribing stops it.
 */
public class RxCountDown {

    public static final RxCountDown INSTANCE = new RxCountDown();

    private RxCountDown() {
    }

    public Observable<Integer> countdown(int time) {
        final int start = Math.max(time, 0);
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                final Handler handler = new Handler(Looper.getMainLooper());
                final Runnable tick = new Runnable() {
                    int left = start;

                    @Override
                    public void run() {
                        // A tick that was already posted can still run after unsubscribing; this
                        // check keeps it from emitting.
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        subscriber.onNext(left);
                        if (left == 0) {
                            subscriber.onCompleted();
                            return;
                        }
                        // With time 3 the values 3, 2, 1 and 0 arrive at 0, 1, 2 and 3 seconds,
                        // followed by completion.
                        left--;
                        handler.postDelayed(this, 1000);
                    }
                };
                // Registered before the first post, so unsubscribing drops any pending tick.
                subscriber.add(Subscriptions.create(() -> handler.removeCallbacks(tick)));
                handler.post(tick);
            }
        });
    }
}
