/*
 * An empty subclass of the support library's FileProvider; it inherits all of that class's
 * behaviour.
 */
package com.braritec.gdzf.utils.update;

import android.support.v4.content.FileProvider;

public class UpdateApkFileProvider extends FileProvider {
}
