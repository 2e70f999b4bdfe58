/*
 * Declares a single callback, onComplete, taking no arguments and returning nothing.
 */
package com.braritec.gdzf.hotfix.fettler;

public interface FixListener {
    void onComplete();
}
