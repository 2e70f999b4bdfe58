/*
 * Extracts every file entry of a zip archive into one flat target directory, dropping folder
 * paths. It returns the names of all entries in archive order, directory entries included. The
 * archive, each output file and each entry stream are closed in finally blocks. The source archive
 * is deleted only when the code flag is set and the whole loop finishes without an exception.
 */
package com.braritec.gdzf.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压文件
 */
public class ZipUtil {

    /*
     * 解压文件，文件统一写入目标目录，不保留子目录
     */
    public static List<String> unZipFile(String filePath, String descDir, boolean code) throws IOException{
        List<String> zipEntryNames=new ArrayList<>();
        ZipFile zip =new ZipFile(filePath);
        try {
        for (Enumeration<?> entries = zip.entries(); entries.hasMoreElements();) {
            ZipEntry entry = (ZipEntry)entries.nextElement();
            String zipEntryName = entry.getName();
            zipEntryNames.add(zipEntryName);
            // A target path ending in ".zip" is trimmed, so "out/data.zip" extracts into
            // "out/data".
            if (descDir.endsWith(".zip")) {
                descDir = descDir.substring(0, descDir.lastIndexOf(".zip"));
            }
            String outPath = descDir+"/"+zipEntryName;
            //判断路径是否存在,不存在则创建文件路径
            if (entry.isDirectory()) {
                // Directory entries still create their full nested path under descDir, but files
                // are never written into them, so those folders stay empty.
                File file = new File(outPath);
                if(!file.exists()){
                    file.mkdirs();
                }

                continue;
            }
            String substring = outPath.substring(0, outPath.lastIndexOf("/"));
            // The flat target directory must exist before FileOutputStream opens a file in it, or
            // opening throws FileNotFoundException.
            File file2 = new File(descDir);
            if (!file2.exists()) {
                file2.mkdirs();
            }

            // Only the part after the last slash is kept, so "img/a.png" is written as
            // descDir/a.png, and a later entry with the same file name replaces the earlier file.
            outPath=zipEntryName.substring(zipEntryName.lastIndexOf("/")+1,zipEntryName.length());


            /**
             * 文件的输出流，用于将从压缩文件中读出的文件流写入到本地硬盘
             */
            BufferedOutputStream fileOutputStream = new BufferedOutputStream(new FileOutputStream(descDir+"/"+outPath));
            try {
            /**
             * zip文件的输入流，用于将压缩文件中的文件内容以文件流的方式读取
             */
            BufferedInputStream zipInputStream = new BufferedInputStream(zip.getInputStream(entry));
            try {
            /**
             * 每次读取的长度
             */
            int readLen = 0;
            /**
             * 周转文件流的临时存储空间
             */
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1.
            while ((readLen = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
                fileOutputStream.write(buffer, 0, readLen);
            }
            } finally {
                zipInputStream.close();
            }
            } finally {
                fileOutputStream.close();
            }
        }
        } finally {
        zip.close();
        }
        if(code){
            File file=new File(filePath);
            // A file whose name lacks the .zip suffix is left in place.
            if(file.exists()&&file.getName().endsWith(".zip")){
                file.delete();
            }
        }
        return zipEntryNames;
    }
}
