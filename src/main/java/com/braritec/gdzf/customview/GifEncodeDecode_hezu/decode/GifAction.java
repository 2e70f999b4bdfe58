package com.braritec.gdzf.customview.GifEncodeDecode_hezu.decode;

import android.graphics.Bitmap;

/**
 * Told by GifDecoder as it converts a GIF: each frame read (frameIndex from 1, with its picture)
 * and once the whole file is read (frameIndex -1); parseStatus is false when reading failed. Then
 * createSuccess once the new GIF file is written.
 */
public interface GifAction {
    void parseOk(boolean parseStatus, int frameIndex, Bitmap bitmap);

    void createSuccess();
}
