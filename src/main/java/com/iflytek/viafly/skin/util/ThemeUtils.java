/*
 * Helpers for skin themes: they parse the string values found in theme files (integers, OR-ed
 * flags, floats, booleans, percentage dimensions, hex colours and escaped separator lists), copy
 * and delete files, and install .ivs skin packages, which are read as zip archives. Installation
 * first copies the package into the external ViaFly/skin directory and reads its theme.ini through
 * getThemeInfoFromSkinPackage. It then checks platform support and version, deletes the installed
 * theme directory and extracts the archive under the app's files/skin directory with
 * copyThemeFromSkinPackage. After a successful install, other packages in the external directory
 * that declare the same theme directory are removed.
 */
package com.iflytek.viafly.skin.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.iflytek.util.system.SDCardHelper;
import com.iflytek.viafly.skin.ThemeBitmap;
import com.iflytek.viafly.skin.ThemeFile;
import com.iflytek.viafly.skin.ThemeInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.ConfigManager2;

public class ThemeUtils {

    /**
     * Size in bytes of the read buffer used when copying a stream to a file (20 KB).
     */
    public static final int BUFFER_SIZE = 20 * 1024;

    /**
     * 解析整型值字符串
     *
     * @param valueStr 整型值字符串
     * @return 整型值，解析失败返回0
     */
    public static int getInt(String valueStr) {
        int value = 0;
        if (valueStr != null) {
            try {
                // Integer.decode accepts an optional sign, a 0x, 0X or # prefix for hex, and a
                // leading 0 for octal: "0x1F" gives 31, "010" gives 8 and "12" gives 12.
                value = Integer.decode(valueStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Splits on "|" and ORs the parts, e.g. "0x10|0x02" gives 0x12. Unparsable parts count as 0.
     */
    public static int getIntOr(String valueStr) {
        int value = 0;
        if (valueStr != null) {
            if (valueStr.contains("|")) {
                String[] valueStrs = valueStr.split("\\|");
                if (valueStrs != null && valueStrs.length > 1) {
                    value = 0;
                    for (String tempValueStr : valueStrs) {
                        value = value | getInt(tempValueStr);
                    }
                }
            } else {
                value = getInt(valueStr);
            }
        }
        return value;
    }

    public static float getFloat(String valueStr) {
        float value = 0f;
        if (valueStr != null) {
            try {
                // Null or unparsable text leaves the result at 0f after the stack trace is
                // printed.
                value = Float.parseFloat(valueStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static boolean getBool(String valueStr) {
        if (valueStr == null) {
            return false;
        }
        // Only "1" or "true" in any letter case count as true, so "yes" and "0" both give false.
        return (valueStr.equals("1") || valueStr.equalsIgnoreCase("true"));
    }

    public static float getDimension(Context context, String valueStr, float parentSize) {
        float value = 0f;
        if (valueStr != null && valueStr.length() > 0) {
            // Without a '%' the value is a plain integer read by getInt, so "24" gives 24.0 and
            // "0x10" gives 16.0.
            if (!valueStr.contains("%")) {
                value = ThemeUtils.getInt(valueStr);
            } else {
                // A percentage has the form number%suffix. "50%w" splits to ["50", "w"] and, with
                // a 720-pixel screen width, gives 0.5 * 720 = 360. "p" scales parentSize and "h"
                // scales the screen height. Text with no suffix part after the '%', such as "50%",
                // or with an unknown suffix leaves 0.
                String[] argv = valueStr.split("%");
                if (argv.length == 2) {
                    int w = ConfigManager2.getInstance(context).getAbsScreenWidth();
                    int h = ConfigManager2.getInstance(context).getAbsScreenHeight();
                    float vf = ThemeUtils.getFloat(argv[0]) / 100.0f;
                    if (argv[1].equalsIgnoreCase("p")) {
                        value = vf * parentSize;
                    } else if (argv[1].equalsIgnoreCase("w")) {
                        value = vf * w;
                    } else if (argv[1].equalsIgnoreCase("h")) {
                        value = vf * h;
                    }
                }
            }
        }
        return value;
    }

    public static int getColor(String colorStr) {
        int color = 0;
        // Only text that starts with a lowercase "0x" is parsed; anything else, including
        // "#FF0000", returns 0.
        if (colorStr != null && colorStr.startsWith("0x")) {
            String str = colorStr.substring(2);
            int a, r, g, b;
            // Eight hex digits are read as AARRGGBB and six as RRGGBB with opaque alpha, so
            // "0x80FF0000" gives half-transparent red and "0xFF0000" gives opaque red. Any other
            // length yields argb(0,0,0,0), which is 0. Non-hex digits make Integer.parseInt throw
            // NumberFormatException, which this method does not catch.
            if (str.length() == 8) {
                a = Integer.parseInt(str.substring(0, 2), 16);
                r = Integer.parseInt(str.substring(2, 4), 16);
                g = Integer.parseInt(str.substring(4, 6), 16);
                b = Integer.parseInt(str.substring(6, 8), 16);
            } else if (str.length() == 6) {
                a = 255;
                r = Integer.parseInt(str.substring(0, 2), 16);
                g = Integer.parseInt(str.substring(2, 4), 16);
                b = Integer.parseInt(str.substring(4, 6), 16);
            } else {
                a = r = g = b = 0;
            }
            color = Color.argb(a, r, g, b);
        }
        return color;
    }

    /**
     * 根据横竖屏返回对应的布局存放目录
     *
     * @return layout目录
     */
    public static String getLayoutDir(boolean isLandscape) {
        return isLandscape ? "layout-land" : "layout";
    }

    /**
     * 根据横竖屏返回对应的Drawable存放目录
     *
     * @return drawable目录
     */
    public static String getDrawableDir(boolean isLandscape) {
        return isLandscape ? "res-land" : "res";
    }

    /**
     * 通过字符整形值转换成字节数组
     *
     * @param value 整型值
     * @return 字节数组
     */
    public static byte[] intToBytes(int value) {
        byte[] buf = new byte[4];
        for (int i = 0; i < buf.length; i++) {
            // Writes the most significant byte first, so 0x12345678 becomes {0x12, 0x34, 0x56,
            // 0x78}.
            buf[i] = (byte) ((value >> (24 - i * 8)) & 0xFF);
        }
        return buf;
    }

    /**
     * 字节数组转换整形值
     *
     * @param bytes 字节数组
     * @return 整型值
     */
    public static int bytesToInt(byte[] bytes) {
        int val = 0;
        for (int i = 0; i < 4; i++) {
            // Reads bytes[0] as the least significant byte, so {0x78, 0x56, 0x34, 0x12} gives
            // 0x12345678. The array needs at least four elements, or indexing throws
            // ArrayIndexOutOfBoundsException.
            val |= (bytes[i] & 0xFF) << (i * 8);
        }
        return val;
    }

    /**
     * 分割字符串value = value1|value2|value3
     *
     * @param value     需要分割字符串
     * @param separator 分割
     * @return 分割后的字符串数组
     */
    public static String[] splitString(String value, String separator) {
        // separator is handed to String.split as a regular expression, while endsWith and the
        // rejoining step use it as literal text.
        if (value != null && value.length() > 0) {
            String[] valueStrs = value.split(separator);
            if (valueStrs != null) {
                // distrs has one slot more than there are parts, so the empty string written at
                // distrs[len] after the last part still fits. len counts the finished items.
                String[] distrs = new String[valueStrs.length + 1];
                distrs[0] = "";
                int len = 0;
                for (int i = 0; i < valueStrs.length; i++) {
                    String valueStr = valueStrs[i];
                    // A part ending in a single backslash escapes the separator that followed it:
                    // the backslash is dropped, and the separator and the next part are appended
                    // to the same item. With separator ",", "a\,b,c" splits to ["a\", "b", "c"]
                    // and yields ["a,b", "c"]. The last part counts as escaped only when value
                    // itself ends with the separator, because split has dropped that trailing
                    // empty part.
                    if (valueStr.endsWith("\\") && !valueStr.endsWith("\\\\")
                            && (i < valueStrs.length - 1 || (i == valueStrs.length - 1 && value.endsWith(separator)))) {
                        distrs[len] += valueStr.substring(0, valueStr.length() - 1) + separator;
                        // An escaped last part has no following part to close its item, so the
                        // item is closed here.
                        if (i == valueStrs.length - 1) {
                            len++;
                        }
                    } else {
                        // A trailing double backslash stands for one literal backslash: one
                        // backslash is removed and the item ends, so "a\\,b" yields ["a\", "b"].
                        if (valueStr.endsWith("\\\\")) {
                            distrs[len] += valueStr.substring(0, valueStr.length() - 1);
                        } else {
                            distrs[len] += valueStr;
                        }
                        // Items are trimmed only when they are closed, so " x , y " yields ["x",
                        // "y"].
                        distrs[len] = distrs[len].trim();
                        len++;
                        distrs[len] = "";
                    }
                }
                String[] newStrs = null;
                // len is 0 when split found no parts, as for ",,," whose empty parts are all
                // trailing. The method then returns an empty array, as it also does for a null or
                // empty value.
                if (len > 0) {
                    newStrs = new String[len];
                    System.arraycopy(distrs, 0, newStrs, 0, len);
                    return newStrs;
                }
            }
        }
        return new String[0];
    }

    public static int[] splitInt(String value, String separator) {
        String[] sarr = splitString(value, separator);
        int[] iarr;
        if (sarr != null && sarr.length > 0) {
            iarr = new int[sarr.length];
            for (int i = 0; i < iarr.length; i++) {
                // Each part goes through getInt, so with separator "," the text "1, 0x10,x" gives
                // [1, 16, 0].
                iarr[i] = getInt(sarr[i]);
            }
        } else {
            iarr = new int[0];
        }
        return iarr;
    }

    private static boolean copyFile(InputStream in, String destFileName, boolean overwrite) {
        if (in == null || destFileName == null) {
            return false;
        }
        File destFile = new File(destFileName);
        // When overwrite is false, an existing destination is kept and counted as a success.
        if (destFile.exists() && !overwrite) {
            return true;
        }
        File parent = destFile.getParentFile();
        // Missing parent directories are created so that nested paths such as skin/blue/res/a.png
        // can be written. If mkdirs fails, the failure shows up as an IOException from
        // FileOutputStream.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        BufferedOutputStream bos = null;
        try {
            out = new FileOutputStream(destFile);
            bos = new BufferedOutputStream(out);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            // Copies in BUFFER_SIZE chunks until read returns -1. The flush pushes the buffered
            // tail to disk before the streams are closed.
            while ((read = in.read(buffer)) != -1) {
                bos.write(buffer, 0, read);
            }
            bos.flush();
        } catch (IOException e) {
            // On a read or write failure the partly written destination is deleted, so no
            // truncated file is left behind, and false is returned.
            try {
                if (destFile != null && destFile.exists()) {
                    destFile.delete();
                }
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e1) {
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e1) {
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e1) {
                    }
                }
            }
            return false;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            // The input stream is closed here as well, so a caller that gets past the early
            // returns hands ownership of in to this method.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }

    /**
     * 复制皮肤文件
     *
     * @param sourceFileName 源数据文件
     * @param destFileName   目标文件名
     * @param overwrite      如果目标文件存在，是否覆盖，<code>true</code>为覆盖，否则为不覆盖
     */
    public static boolean copyFile(String sourceFileName, String destFileName, boolean overwrite) {
        boolean flag = false;
        if (sourceFileName != null && destFileName != null) {
            File sourceFile = new File(sourceFileName);
            if (sourceFile.exists() && sourceFile.isFile()) {
                try {
                    File destFile = new File(destFileName);
                    // If both names resolve to the same file, ignoring case, nothing is copied and
                    // true is returned, because opening the destination for writing would truncate
                    // the source. If the canonical paths cannot be resolved, the copy is attempted
                    // anyway.
                    if (sourceFile.getCanonicalPath().equalsIgnoreCase(destFile.getCanonicalPath())) {
                        return true;
                    }
                } catch (IOException e) {
                }

                try {
                    // A missing or unopenable source leaves flag false; otherwise the stream
                    // overload takes over and closes in.
                    InputStream in = new FileInputStream(sourceFile);
                    flag = ThemeUtils.copyFile(in, destFileName, overwrite);
                } catch (FileNotFoundException e) {
                }
            }
        }
        return flag;
    }

    /**
     * 删除文件，同时删除文件夹。<br>
     * 如果文件不存在，则不用删除，直接返回false，反之，执行删除操作。
     *
     * @param file 文件
     * @return <code>true</code>，文件存在并已执行删除，否则为文件不存在
     */
    public static boolean deleteFile(File file) {
        boolean flag = false;
        // Directories are emptied recursively before their own delete, because File.delete removes
        // only empty directories. The result tells that the file existed, not that every delete
        // succeeded.
        if (file.exists()) {
            if (file.isDirectory()) {
                for (File childFile : file.listFiles()) {
                    if (childFile.isDirectory()) {
                        deleteFile(childFile);
                    } else {
                        childFile.delete();
                    }
                }
            }
            file.delete();
            flag = true;
        }
        return flag;
    }

    /**
     * 删除皮肤包目录下与指定主题目录相同的其他皮肤包
     *
     * @param skinDir          皮肤包源目录
     * @param srcThemeFileName 需要保留的皮肤包文件名
     * @param themeDir         主题目录
     * @param context          上下文句柄
     */
    private static void deleteSkinApk(String skinDir, final String srcThemeFileName, String themeDir, Context context) {
        if (skinDir == null || themeDir == null) {
            return;
        }
        File file = new File(skinDir);
        if (file.exists()) {
            // The candidates are .ivs files other than the package just installed, with the name
            // compared ignoring case.
            File[] themeApkFiles = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(".ivs")
                            && !filename.equalsIgnoreCase(srcThemeFileName);
                }
            });
            if (themeApkFiles != null) {
                for (File themeApkFile : themeApkFiles) {
                    ThemeInfo themeInfo = getThemeInfoFromSkinPackage(context, themeApkFile.getAbsolutePath());
                    // Each candidate is opened as a package. Those that cannot be read, or whose
                    // theme directory differs from themeDir, are kept.
                    if (themeInfo != null && themeInfo.isInitialize()) {
                        if (themeDir.equalsIgnoreCase(themeInfo.getThemeDir())) {
                            themeApkFile.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * 从源文件中读取主题包信息
     *
     * @param context  上下文句柄
     * @param filePath 皮肤包文件
     * @return 主题描述信息
     */
    public static ThemeInfo getThemeInfoFromSkinPackage(Context context, String filePath) {
        ZipFile zipFile = null;
        ThemeInfo themeInfo = null;
        try {
            zipFile = new ZipFile(new File(filePath));
            Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
            BitmapDrawable previewDrawable = null;
            while (zipEntries.hasMoreElements()) {
                ZipEntry zipEntry = zipEntries.nextElement();
                String zipEntryName = zipEntry.getName();
                if (zipEntryName.endsWith("theme.ini") && !zipEntry.isDirectory()) {
                    // The theme directory is the entry path up to the first File.separator, so a
                    // theme.ini at the archive root has no theme directory and is skipped.
                    int sepIndex = zipEntryName.indexOf(File.separator);
                    if (sepIndex >= 0) {
                        ThemeFile themeFile = new ThemeFile(zipFile.getInputStream(zipEntry));
                        // When several entries qualify, a later theme.ini replaces the ThemeInfo
                        // built from an earlier one.
                        themeInfo = new ThemeInfo(themeFile, zipEntryName.substring(0, sepIndex));
                    }
                } else if ((zipEntryName.endsWith("preview.png") || zipEntryName.endsWith("preview1.png"))
                        && !zipEntry.isDirectory()) {
                    // A preview whose path contains "default" is used only while no preview is
                    // set. A preview whose path contains the device resolution string from
                    // ConfigManager2 replaces any earlier choice, so a resolution-specific preview
                    // wins over the default one in either entry order.
                    if (zipEntryName.contains("default") && previewDrawable == null) {
                        previewDrawable = ThemeBitmap.getBitmapDrawable(context, zipFile.getInputStream(zipEntry));
                    } else if (zipEntryName.contains(ConfigManager2.getInstance(context).getSysResolution())) {
                        previewDrawable = ThemeBitmap.getBitmapDrawable(context, zipFile.getInputStream(zipEntry));
                    }
                }
            }
            // The preview is attached only to a fully initialised ThemeInfo. An IOException is
            // swallowed, and the method then returns whatever ThemeInfo was built before it, or
            // null if none was.
            if (themeInfo != null && themeInfo.isInitialize()) {
                themeInfo.getSummaryInfo().setPreview(previewDrawable);
            }
        } catch (IOException e) {
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
        return themeInfo;
    }

    /**
     * 考贝皮肤包里面的主题数据到私有目录
     *
     * @param context       上下文句柄
     * @param srcThemePath  源文件
     * @return 是否复制成功
     */
    public static boolean copyThemeFromSkinPackage(Context context, String srcThemePath) {
        boolean flag = true;

        // Entries keep their archive paths under files/skin/, so "blue/res/a.png" lands in
        // files/skin/blue/res/a.png. The whole archive is extracted, not only the installed
        // theme's directory.
        final String THEME_DIR = context.getFilesDir().getAbsolutePath() + File.separator + "skin"
                + File.separator;

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(new File(srcThemePath));
            Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
            while (zipEntries.hasMoreElements()) {
                ZipEntry zipEntry = zipEntries.nextElement();
                String zipEntryName = zipEntry.getName();
                if (!zipEntry.isDirectory()) {
                    String destFileName = THEME_DIR + zipEntryName;
                    // 跳过解压后会落在皮肤目录之外的条目
                    if (!new File(destFileName).getCanonicalPath()
                            .startsWith(new File(THEME_DIR).getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    InputStream in = zipFile.getInputStream(zipEntry);
                    // A failed entry copy turns the result false, as does a failure reading the
                    // archive itself.
                    if (!copyFile(in, destFileName, true)) {
                        flag = false;
                    }
                }
            }
        } catch (IOException e) {
            flag = false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
        return flag;
    }

    /**
     * Tests strict containment through canonical paths. Because of the separator suffix, baseDir
     * itself and a sibling such as skin2 next to skin both return false, and a resolution error
     * counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            return file.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 安装皮肤包
     *
     * @param context  上下文句柄
     * @param filePath 皮肤包文件路径
     * @return 返回安装结果
     */
    public static int installSkinNewVersion(Context context, String filePath) {
        int result = 1;

        // A null path, or a name whose lower-case form does not end in .ivs, gives 2 at once. The
        // result stays 1 whenever the package copies but no install completes.
        if (filePath != null && filePath.toLowerCase().endsWith(".ivs")) {
            final String THEME_DIR = SDCardHelper.getExternalStorageDirectory() + File.separator + "ViaFly"
                    + File.separator + "skin" + File.separator;
            String fileName;
            // Keeps only the text after the last separator, so "/sdcard/Download/blue.ivs" gives
            // "blue.ivs".
            if (filePath.contains(File.separator)) {
                fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
            } else {
                fileName = filePath;
            }
            String destSrcFile = THEME_DIR + fileName;
            // The package is first copied, overwriting any older file, into the external
            // ViaFly/skin directory, and all later reading uses this copy. A failed copy gives 6.
            if (copyFile(filePath, destSrcFile, true)) {
                File destFile = new File(destSrcFile);
                ThemeInfo themeInfo = getThemeInfoFromSkinPackage(context, destSrcFile);
                if (themeInfo != null && themeInfo.isInitialize()) {
                    if (themeInfo.isSupportAndroidPlatform()) {
                        // 换肤包支持安卓平台
                        int ret = themeInfo.checkSkinVersion();
                        // The sign of checkSkinVersion selects the result: 0 installs, a positive
                        // value gives 4 and a negative value gives 5.
                        if (ret == 0) {
                            // 安装包最新版本
                            final String DEST_THEME_DIR = context.getFilesDir().getAbsolutePath() + File.separator
                                    + "skin" + File.separator + themeInfo.getThemeDir();
                            File dirFile = new File(DEST_THEME_DIR);
                            File skinRootDir = new File(context.getFilesDir().getAbsolutePath() + File.separator
                                    + "skin");
                            // dirFile must lie strictly inside files/skin. A theme directory such
                            // as "." or "../x" fails this check, so deleteFile cannot remove the
                            // skin root or anything outside it, and the result stays 1.
                            if (isInsideDir(skinRootDir, dirFile)) {
                                // 删除现有的主题包数据，然后再复制主题数据
                                deleteFile(dirFile);
                                if (copyThemeFromSkinPackage(context, destSrcFile)) {
                                    result = 0;
                                } else {
                                    // A failed extraction removes the partly written theme
                                    // directory and leaves the result at 1.
                                    deleteFile(dirFile);
                                }
                            }
                        } else if (ret > 0) {
                            // 安装包为历史版本了
                            result = 4;
                        } else {
                            result = 5;
                        }
                    } else {
                        result = 3;
                    }
                }
                // Only after a success are other packages of the same theme removed and the
                // original package deleted when it lived elsewhere. Any other result deletes the
                // copy in the external skin directory.
                if (result == 0 && themeInfo != null) {
                    // 安装成功后删除升级目录下同一主题的其他皮肤包
                    deleteSkinApk(THEME_DIR, fileName, themeInfo.getThemeDir(), context);
                    if (!destSrcFile.equals(filePath)) {
                        // 如果本地的安装包不在skin目录下，则在安装成功之后及时删除
                        new File(filePath).delete();
                    }
                } else {
                    destFile.delete();
                }
            } else {
                result = 6;
            }
        } else {
            result = 2;
        }
        return result;
    }
}
