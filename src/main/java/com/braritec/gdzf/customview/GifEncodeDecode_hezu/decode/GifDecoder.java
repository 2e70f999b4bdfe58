/*
 * All work runs on this thread, so every GifAction call comes from it, and a listener that touches
 * views must switch threads itself. run holds the whole input in memory and lets Glide parse it.
 * It then writes the output strictly in order: header, palette and loop block, then a control
 * extension and an image for each kept frame, then the trailer. A failure while reading, parsing
 * or writing ends in one parseOk(false, -1, null), and createSuccess is not called.
 */
package com.braritec.gdzf.customview.GifEncodeDecode_hezu.decode;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts a GIF on its own thread (start()): reads every frame of the stream, shrinks each by
 * ratioW x ratioH, keeps every decodeMap-th frame (1 keeps them all, each kept frame also lasting
 * the dropped ones' time) and writes them as a new looping GIF at outputPath. Each frame read is
 * told to the action's parseOk(true, n, frame), the end of reading as parseOk(ok, -1, null), and
 * a written file as createSuccess(). Frames are read with Glide's GIF decoder; the new file uses a
 * fixed 216-colour palette (6 levels of red, green and blue) with one transparent entry.
 */
public class GifDecoder extends Thread {
    private static final int TRANSPARENT_INDEX = 255;

    private final InputStream in;
    private final GifAction action;
    private final float ratioW;
    private final float ratioH;
    private final int decodeMap;
    private final String outputPath;

    public GifDecoder(InputStream in, GifAction action, float ratioW, float ratioH, int decodeMap, String outputPath) {
        this.in = in;
        this.action = action;
        this.ratioW = ratioW;
        this.ratioH = ratioH;
        // A decodeMap of 0 or less becomes 1, so i % decodeMap never divides by zero.
        this.decodeMap = Math.max(1, decodeMap);
        this.outputPath = outputPath;
    }

    @Override
    public void run() {
        byte[] data;
        try {
            data = readAll(in);
        } catch (IOException e) {
            action.parseOk(false, -1, null);
            return;
        }
        StandardGifDecoder decoder = new StandardGifDecoder(new SimpleBitmapProvider());
        // A stream that parses but holds no frames counts as a failure too.
        if (decoder.read(data) != StandardGifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            action.parseOk(false, -1, null);
            return;
        }
        // Output size is the source size times each ratio, rounded and at least 1, e.g. 400 x 300
        // at 0.5 gives 200 x 150. Every kept frame is scaled to exactly this size, which the
        // header also declares.
        int outW = Math.max(1, Math.round(decoder.getWidth() * ratioW));
        int outH = Math.max(1, Math.round(decoder.getHeight() * ratioH));
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(outputPath));
            writeHeader(out, outW, outH);
            int count = decoder.getFrameCount();
            int delayMs = 0;
            for (int i = 0; i < count; i++) {
                decoder.advance();
                Bitmap frame = decoder.getNextFrame();
                // Delays add up over skipped frames and reset only after a write. With decodeMap 3
                // and 8 frames, frames 0, 3, 6 and 7 are kept, and frame 3 carries the delays of
                // frames 1 to 3.
                delayMs += decoder.getDelay(i);
                // && binds tighter than ||. A null frame is always skipped. Any other frame is
                // kept on every decodeMap-th index and on the last index.
                if (frame == null || i % decodeMap != 0 && i != count - 1) {
                    continue;
                }
                Bitmap scaled = Bitmap.createScaledBitmap(frame, outW, outH, true);
                // Reported numbers start at 1 and have gaps where frames were skipped.
                action.parseOk(true, i + 1, scaled);
                writeFrame(out, scaled, delayMs);
                delayMs = 0;
            }
            // 0x3B is the GIF trailer that ends the file.
            out.write(0x3B);
            out.close();
            out = null;
        } catch (IOException e) {
            closeQuietly(out);
            action.parseOk(false, -1, null);
            return;
        }
        action.parseOk(true, -1, null);
        action.createSuccess();
    }

    /**
     * Closes the caller's stream in every case, also when a read fails.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void closeQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * GIF stores 16-bit values low byte first, e.g. 300 is written as 0x2C and then 0x01.
     */
    private static void writeShort(OutputStream out, int v) throws IOException {
        out.write(v & 0xFF);
        out.write((v >> 8) & 0xFF);
    }

    /** GIF89a header, 256-entry colour table and the endless-loop extension. */
    private static void writeHeader(OutputStream out, int w, int h) throws IOException {
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(out, w);
        writeShort(out, h);
        // The packed field sets a global colour table, 8-bit colour resolution, no sorting and
        // 2^(7+1) = 256 entries. The next two bytes are background index 0 and no aspect ratio.
        out.write(0xF7);
        out.write(0);
        out.write(0);
        for (int i = 0; i < 256; i++) {
            // Index i splits into red i/36, green i/6%6 and blue i%6, and each level times 51
            // spans 0..255, e.g. 215 is 5,5,5, which is white. Entries 216 to 255 are black, and
            // 255 is also the transparent index.
            if (i < 216) {
                out.write(i / 36 * 51);
                out.write(i / 6 % 6 * 51);
                out.write(i % 6 * 51);
            } else {
                out.write(0);
                out.write(0);
                out.write(0);
            }
        }
        // Netscape application block with loop count 0, which viewers read as looping forever.
        out.write(0x21);
        out.write(0xFF);
        out.write(11);
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        out.write(3);
        out.write(1);
        writeShort(out, 0);
        out.write(0);
    }

    private static void writeFrame(OutputStream out, Bitmap frame, int delayMs) throws IOException {
        int w = frame.getWidth();
        int h = frame.getHeight();
        int[] argb = new int[w * h];
        frame.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] indexed = new byte[w * h];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            // Pixels below half alpha become transparent, and all others are written fully opaque.
            if ((c >>> 24) < 128) {
                indexed[i] = (byte) TRANSPARENT_INDEX;
            } else {
                // Adding 127 before dividing by 255 rounds each channel to the nearest of 6
                // levels, e.g. red 200 gives 1127/255 = 4, which is level 204. The index r*36 +
                // g*6 + b matches the palette layout.
                int r = ((c >> 16) & 0xFF) * 5 + 127;
                int g = ((c >> 8) & 0xFF) * 5 + 127;
                int b = (c & 0xFF) * 5 + 127;
                indexed[i] = (byte) (r / 255 * 36 + g / 255 * 6 + b / 255);
            }
        }
        out.write(0x21);
        out.write(0xF9);
        out.write(4);
        // Disposal method 2 restores the area to the background before the next frame, and bit 0
        // turns on the transparent index.
        out.write((2 << 2) | 1);
        // GIF delays count hundredths of a second, rounded, so 95 ms becomes 10.
        writeShort(out, Math.round(delayMs / 10f));
        out.write(TRANSPARENT_INDEX);
        out.write(0);
        out.write(0x2C);
        writeShort(out, 0);
        writeShort(out, 0);
        writeShort(out, w);
        writeShort(out, h);
        // The frame covers the whole screen from (0,0) with no local colour table and no
        // interlace. 8 is the LZW minimum code size for 8-bit indices.
        out.write(0);
        out.write(8);
        new LzwWriter(out).encode(indexed);
    }

    /** GIF's variable-length LZW with 8-bit pixels, written in data sub-blocks of up to 255 bytes. */
    private static final class LzwWriter {
        /**
         * Codes 0..255 are pixel values, so new strings start at 258, and 12-bit codes cap the
         * table at 4096 entries.
         */
        private static final int CLEAR = 256;
        private static final int END = 257;
        private static final int MAX_CODES = 4096;

        private final OutputStream out;
        private final byte[] block = new byte[255];
        private int blockLen;
        private int bitBuffer;
        private int bitCount;
        private int codeSize;
        private int nextCode;
        /**
         * The key is prefix << 8 | next pixel. The prefix stays below 4096, so the key fits an
         * int. Each frame gets a new writer, so each frame's table starts empty.
         */
        private final Map<Integer, Integer> table = new HashMap<>();

        LzwWriter(OutputStream out) {
            this.out = out;
        }

        void encode(byte[] pixels) throws IOException {
            codeSize = 9;
            nextCode = END + 1;
            emit(CLEAR);
            int prefix = pixels.length > 0 ? pixels[0] & 0xFF : 0;
            for (int i = 1; i < pixels.length; i++) {
                int c = pixels[i] & 0xFF;
                int key = (prefix << 8) | c;
                Integer code = table.get(key);
                if (code != null) {
                    prefix = code;
                    continue;
                }
                emit(prefix);
                // When all 4096 codes are taken, a CLEAR is sent in place of a new entry, and the
                // table starts over with 9-bit codes.
                if (nextCode < MAX_CODES) {
                    table.put(key, nextCode++);
                } else {
                    emit(CLEAR);
                    table.clear();
                    nextCode = END + 1;
                    codeSize = 9;
                }
                prefix = c;
            }
            emit(prefix);
            emit(END);
            // Fewer than 8 bits can remain. They are padded into one last byte before the final
            // sub-block and the zero-length block that ends the image data.
            if (bitCount > 0) {
                addByte(bitBuffer & 0xFF);
            }
            flushBlock();
            out.write(0);
        }

        private void emit(int code) throws IOException {
            // Codes are packed least significant bit first. bitCount is below 8 between calls, so
            // the buffer holds at most 19 bits.
            bitBuffer |= code << bitCount;
            bitCount += codeSize;
            while (bitCount >= 8) {
                addByte(bitBuffer & 0xFF);
                bitBuffer >>>= 8;
                bitCount -= 8;
            }
            // The check uses nextCode as it stands when the code is written, e.g. at 9 bits, once
            // nextCode reaches 512 the following codes take 10 bits. CLEAR is excluded so the
            // width set after it is kept.
            if (code != CLEAR && nextCode > (1 << codeSize) - 1 && codeSize < 12) {
                codeSize++;
            }
        }

        private void addByte(int b) throws IOException {
            block[blockLen++] = (byte) b;
            // A data sub-block holds at most 255 bytes, written after its length byte.
            if (blockLen == 255) {
                flushBlock();
            }
        }

        private void flushBlock() throws IOException {
            if (blockLen > 0) {
                out.write(blockLen);
                out.write(block, 0, blockLen);
                blockLen = 0;
            }
        }
    }

    /** Hands the decoder fresh bitmaps and arrays. */
    private static final class SimpleBitmapProvider implements com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
        /**
         * Every request gets a new allocation and every release does nothing, so the decoder
         * reuses no memory, and freed objects are left to the garbage collector.
         */
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
