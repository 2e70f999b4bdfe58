/*
 * Collects string constants for the fettler package: dex file naming, temporary folder names, and
 * class and field names for reflective lookup.
 */
package com.braritec.gdzf.hotfix.fettler;

/**
 *@Description 存放常量类
 */
public class Constants {

    public static final String MAIN_DEX_NAME = "classes.dex";

    public static final String DEX_SUFFIX = ".dex";

    public static final String TEMP_FOLDER = "temp_folder";

    public static final String TEMP_UNZIP_FOLDER = "temp_unzip_folder";

    /**
     * Written as a fully qualified class name, the form Class.forName expects.
     */
    public static final String BASE_DEX_CLASS_LOADER = "dalvik.system.BaseDexClassLoader";
    /**
     * 在BaseDexCLassLoader中 DEXPATHLIST = "pathList" 这个Field,主要用来存储所有的要被加载的Dex文件。
     */
    public static final String PATH_LIST = "pathList";

    /**
     * 在DEXPATHLIST中 DEX_ELEMENTS = "dexElements" 这个Field,类型是Element[]。
     */
    public static final String DEX_ELEMENTS = "dexElements";
}
