/*
 * Creates the directory at a path together with any missing parents, and returns a Chinese status
 * message reporting created, failed or already present.
 */
package com.zallefen.drive.lic.storage;

import java.io.File;

public class FolderUtils {

    public static String createFolder(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return file.mkdirs() ? "创建文件夹成功" : "创建文件夹失败";

        } else {
            if (file.isFile()) {
                return file.mkdirs() ? "创建文件夹成功" : "创建文件夹失败";
            }
            return "文件夹已存在，无需创建";

        }

    }
}
