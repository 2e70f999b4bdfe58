/*
 * Copies one file's bytes to another path through buffered streams in 4 KB chunks, reporting
 * failures only by printing a stack trace.
 */
package com.braritec.gdzf.hotfix.fettler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * 通过字节流来复制文件
     *
     * @param src 源文件
     * @param dst 目标文件
     */
    public static void copy(File src, File dst) {

        try (FileInputStream fis = new FileInputStream(src);
             FileOutputStream fos = new FileOutputStream(dst)) {
            BufferedInputStream in = new BufferedInputStream(fis);
            BufferedOutputStream out = new BufferedOutputStream(fos);
            int len;
            byte[] buffer = new byte[1024 << 2]; // 4k
            // read returns -1 only at end of file, and each pass writes exactly the len bytes just
            // read, so a short last chunk is never padded.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();

            in.close();
            out.close();
            fos.close();
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
