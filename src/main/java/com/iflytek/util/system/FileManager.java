/*
 * Static helpers for files given by full path: reading and writing whole files as UTF-8, counting
 * and dropping lines, listing a directory, copying an asset, and zipping or unzipping a directory.
 * All reads go through readBytes, all writes through openForWrite, which creates missing parent
 * directories, and all byte copies through the 8 KB copy loop. Failures are logged and reported as
 * null, false or 0 rather than thrown. Copy and zip targets are deleted when writing them fails.
 */
package com.iflytek.util.system;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 文件操作工具：存在判断、读写、按行追加/删除、拷贝asset、压缩/解压、删除。
 * 路径都由调用者给出完整路径（应用数据目录或外部存储），文本一律按UTF-8读写。
 */
public class FileManager {

    private static final String TAG = "FileManager";
    private static final String CHARSET = "UTF-8";
    private static final int BUFFER_SIZE = 8192;

    private FileManager() {
    }

    /**
     * 文件（或目录）是否存在
     */
    public static boolean checkFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 删除文件；为目录时连同其内容一起删除
     *
     * @return 删除后路径已不存在
     */
    public static boolean deleteFileFromPath(String path) {
        // A null path returns false. For a path that never existed the recursive delete does
        // nothing and the result is true.
        if (path == null) {
            return false;
        }
        File file = new File(path);
        deleteRecursively(file);
        return !file.exists();
    }

    private static void deleteRecursively(File file) {
        // listFiles returns null for plain files and unreadable directories, so recursion stops
        // there and only the file itself is deleted. Children are removed before their directory,
        // since a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * 读取整个文件的文本
     *
     * @return 文件内容，文件不存在或读取失败时为null
     */
    public static String readString(String path) {
        byte[] data = readBytes(path);
        if (data == null) {
            return null;
        }
        try {
            // A decoding problem surfaces as an IOException subclass and becomes null, the same
            // result as a missing file.
            return new String(data, CHARSET);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 写入文本，必要时创建上级目录
     *
     * @param overwrite true：覆盖原内容；false：追加到末尾
     * @return 是否写入成功
     */
    public static boolean writeString(String path, String content, boolean overwrite) {
        OutputStream out = null;
        try {
            out = openForWrite(path, overwrite);
            // A null content still opens the file, so with overwrite true the file is truncated to
            // empty and true is returned.
            if (content != null) {
                out.write(content.getBytes(CHARSET));
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "writeString failed: " + path, e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 文件的行数，文件不存在时为0
     */
    public static int getFileLineCount(String path) {
        byte[] data = readBytes(path);
        // A missing or unreadable file counts as 0; otherwise countLines counts from offset 0.
        return data == null ? 0 : countLines(data, 0);
    }

    /**
     * 向文件写入文本（调用者自带换行），返回写入后的行数
     *
     * @param overwrite true：先清空文件（传入""即为清空）；false：追加
     * @return 写入后文件的行数；写入失败时为文件原有行数
     */
    public static int appendLine(String path, String text, boolean overwrite) {
        // The write result is ignored and the count is re-read from disk, which is why a failed
        // write returns the old line count.
        writeString(path, text, overwrite);
        return getFileLineCount(path);
    }

    /**
     * 删除文件的前count行
     *
     * @return 剩余的行数
     */
    public static int deleteLines(String path, int count) {
        byte[] data = readBytes(path);
        if (data == null) {
            return 0;
        }
        // 找到第count个换行之后的位置
        int start = 0;
        // start moves past every byte it examines, including the newline that reaches count, so it
        // ends one past the count-th newline. Example: "a\nb\nc" with count 1 stops at start 2 and
        // keeps "b\nc". A count of 0 or less keeps everything. A count above the number of lines
        // leaves start at the end and empties the file.
        for (int deleted = 0; deleted < count && start < data.length; start++) {
            if (data[start] == '\n') {
                deleted++;
            }
        }
        OutputStream out = null;
        try {
            // The file is truncated and rewritten with the kept tail; the whole file was read into
            // memory first.
            out = openForWrite(path, true);
            out.write(data, start, data.length - start);
        } catch (IOException e) {
            Log.e(TAG, "deleteLines failed: " + path, e);
            return countLines(data, 0);
        } finally {
            closeQuietly(out);
        }
        // Continuing the example, counting from offset 2 of "a\nb\nc" finds one newline plus an
        // unterminated last line, so 2 is returned.
        return countLines(data, start);
    }

    /**
     * 目录下的文件名列表（按名称排序）；path为文件时即该文件名；不存在时为空列表
     */
    public static List<String> getFileNameListFromPath(String path) {
        List<String> names = new ArrayList<String>();
        if (path == null) {
            return names;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                // File compares by path; all children share a parent, so this orders them by name.
                Arrays.sort(children);
                for (File child : children) {
                    // Subdirectories are skipped; only plain files are listed.
                    if (child.isFile()) {
                        names.add(child.getName());
                    }
                }
            }
        } else if (file.isFile()) {
            names.add(file.getName());
        }
        return names;
    }

    /**
     * 所在分区的可用空间（字节）；路径尚不存在时取最近的已存在上级目录
     */
    public static long getFileAvailableSize(File file) {
        File dir = file;
        // Walks up the parents until one exists. For example, /sdcard/a/b/c.txt with only /sdcard
        // present measures /sdcard. A relative path whose ancestors all fail to exist runs out of
        // parents and gives 0.
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        return dir == null ? 0 : dir.getUsableSpace();
    }

    /**
     * 将assets中的文件拷贝到目标路径，必要时创建上级目录；失败时删除不完整的目标文件
     *
     * @param destPath  目标文件完整路径
     * @param assetName assets下的相对路径，如 "aitalk3/grm.mp3"
     * @return 是否拷贝成功
     */
    public static boolean copyAssetFile(Context context, String destPath, String assetName) {
        InputStream in = null;
        OutputStream out = null;
        boolean ok = false;
        try {
            in = context.getAssets().open(assetName);
            out = openForWrite(destPath, true);
            copy(in, out);
            ok = true;
        } catch (IOException e) {
            Log.e(TAG, "copyAssetFile failed: " + assetName + " -> " + destPath, e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        if (!ok) {
            // Removes a partly written file so a failed copy leaves no truncated target. A missing
            // asset also reaches here, and then any file already at destPath is deleted.
            new File(destPath).delete();
        }
        return ok;
    }

    /**
     * 将目录下的所有文件压缩为zip，条目名为相对该目录的路径
     *
     * @param srcDir  待压缩的目录
     * @param zipPath 生成的zip文件路径（上级目录不存在时创建）
     * @return 是否压缩成功
     */
    public static boolean zip(String srcDir, String zipPath) {
        File src = new File(srcDir);
        if (!src.isDirectory()) {
            Log.e(TAG, "zip: not a directory " + srcDir);
            return false;
        }
        ZipOutputStream zos = null;
        boolean ok = false;
        try {
            zos = new ZipOutputStream(openForWrite(zipPath, true));
            // The empty prefix makes entry names relative to srcDir, e.g. srcDir/x/y.txt becomes
            // "x/y.txt".
            addToZip(zos, src, "");
            ok = true;
        } catch (IOException e) {
            Log.e(TAG, "zip failed: " + srcDir + " -> " + zipPath, e);
        } finally {
            closeQuietly(zos);
        }
        if (!ok) {
            new File(zipPath).delete();
        }
        return ok;
    }

    private static void addToZip(ZipOutputStream zos, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                // Directories get their own entry ending in "/", so empty directories are
                // recreated by unZip.
                zos.putNextEntry(new ZipEntry(name + "/"));
                zos.closeEntry();
                addToZip(zos, child, name + "/");
            } else {
                zos.putNextEntry(new ZipEntry(name));
                InputStream in = new FileInputStream(child);
                try {
                    copy(in, zos);
                } finally {
                    in.close();
                }
                zos.closeEntry();
            }
        }
    }

    /**
     * 将zip文件解压到目标目录（不存在时创建），同名文件被覆盖
     *
     * @return 是否全部解压成功
     */
    public static boolean unZip(String zipPath, String destDir) {
        if (!checkFileExist(zipPath)) {
            Log.e(TAG, "unZip: file not found " + zipPath);
            return false;
        }
        ZipFile zipFile = null;
        try {
            File dest = new File(destDir);
            dest.mkdirs();
            zipFile = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(dest, entry.getName());
                String destRoot = dest.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                // Each entry's resolved path must be the root or lie under it. A name such as
                // "../x" throws, which ends the whole extraction with false while files already
                // written stay on disk.
                if (!targetPath.equals(destRoot) && !targetPath.startsWith(destRoot + File.separator)) {
                    throw new IOException("zip entry outside destination: " + entry.getName());
                }
                // Directory entries only create directories; file entries get any missing parents
                // from openForWrite.
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                InputStream in = zipFile.getInputStream(entry);
                OutputStream out = null;
                try {
                    out = openForWrite(target.getPath(), true);
                    copy(in, out);
                } finally {
                    closeQuietly(in);
                    closeQuietly(out);
                }
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "unZip failed: " + zipPath + " -> " + destDir, e);
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    // ---------------------------------------------------------------

    private static byte[] readBytes(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // Directories and missing paths both give null, which callers treat as an absent file.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The file length sizes the initial buffer, so normally no regrowth is needed.
            ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
            copy(in, bos);
            return bos.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, "read failed: " + path, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** 从start起的行数：换行符个数，末行无换行时也算一行 */
    private static int countLines(byte[] data, int start) {
        int lines = 0;
        for (int i = start; i < data.length; i++) {
            if (data[i] == '\n') {
                lines++;
            }
        }
        // Example: "a\nb" and "a\nb\n" both give 2, and an empty range gives 0.
        if (data.length > start && data[data.length - 1] != '\n') {
            lines++;
        }
        return lines;
    }

    private static OutputStream openForWrite(String path, boolean overwrite) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // FileOutputStream's append flag is the inverse of overwrite. If mkdirs failed, the
        // constructor throws and the caller's IOException path handles it.
        return new FileOutputStream(file, !overwrite);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
