/*
 * Extracts a zip archive into a target directory, creating folders as needed and skipping entries
 * whose paths would resolve outside that directory. Any failure, including a missing archive, is
 * passed to LogUtil and rethrown as a RuntimeException that names the archive.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压缩工具类
 */

public class ZipUtil {

    public static void unzip(String zipFile, String targetDir) {
        long start = System.currentTimeMillis();
        int bufferSize = 1024;
        byte[] data = new byte[bufferSize];
        try {
            // The trailing separator lets entry names be joined by plain concatenation below.
            if (!targetDir.endsWith("/")) {
                targetDir += "/";
            }
            File fileTargetDir = new File(targetDir);
            if (!fileTargetDir.isDirectory()) {
                fileTargetDir.mkdirs();
            }
            // 输入源zip路径
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(zipFile), bufferSize);
            ZipInputStream zis = new ZipInputStream(bis);
            try {
                // The canonical target path gets a trailing separator so that a sibling folder
                // such as out2 is not taken as a prefix match of out.
                String targetDirPath = fileTargetDir.getCanonicalPath() + File.separator;
                ZipEntry entry;
                while ((entry = zis.getNextEntry()) != null) {
                    String entryPath = targetDir + entry.getName();
                    File file = new File(entryPath);
                    // 跳过解压后会落在目标目录之外的条目
                    String canonicalPath = file.getCanonicalPath();
                    // An entry such as "../x" resolves above the target and is skipped; the second
                    // test admits an entry that resolves to the target directory itself, such as
                    // "./".
                    if (!canonicalPath.startsWith(targetDirPath)
                            && !(canonicalPath + File.separator).equals(targetDirPath)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        if (!file.isDirectory()) {
                            file.mkdirs();
                        }
                    } else {
                        // Parent folders are created here too, since an archive need not contain
                        // directory entries.
                        File parentFileDir = file.getParentFile();
                        if (parentFileDir != null && !parentFileDir.isDirectory()) {
                            parentFileDir.mkdirs();
                        }
                        // Append is false, so an existing file at this path is overwritten.
                        FileOutputStream fileOutputStream = new FileOutputStream(file, false);
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, bufferSize);
                        try {
                            int count;
                            // Copies the entry in 1024-byte chunks; read returns -1 at the end of
                            // the current entry, not of the whole archive.
                            while ((count = zis.read(data, 0, bufferSize)) != -1) {
                                //写入到File
                                bufferedOutputStream.write(data, 0, count);
                            }
                            zis.closeEntry();
                        } finally {
                            // The output is flushed and closed even when reading fails, before the
                            // exception reaches the outer catch.
                            bufferedOutputStream.flush();
                            bufferedOutputStream.close();
                        }
                    }
                }
            } finally {
                // Closing zis also closes the underlying file stream, and the elapsed time is
                // passed to LogUtil on success or failure.
                zis.close();
                long used = System.currentTimeMillis() - start;
                LogUtil.logInfoWithTag("ZipUtil", "耗时 = " + used);
            }
        } catch (Exception e) {
            // Errors are passed to LogUtil and rethrown so the caller knows extraction failed;
            // files extracted so far are left in place.
            LogUtil.logDebugWithTag("ZipUtil", "Unzip exception " + e.getMessage());
            throw new RuntimeException("Unzip failed: " + zipFile, e);
        }
    }
}
