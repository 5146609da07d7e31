/*
 * Storage and text helpers. A picture folder on external storage is used when more than 20 whole
 * MB are free, and the app cache otherwise. Files and folders are created on demand, and cached
 * files are looked up by name under the external cache path first and then the internal cache.
 * Text is shortened by display width, img src values are pulled out of HTML, and a picked Uri is
 * turned into a readable path. getFilePath tries the media DATA column first and falls back to
 * copyToCache, which streams the content into the app cache folder.
 */
package com.torralor.cjh.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {
    /**
     * Ends with a separator, so findCacheFile can append a file name directly.
     */
    public static final String cacheDir = Environment.getExternalStorageDirectory() + File.separator
            + "Android" + File.separator + "data" + File.separator
            + "com.torralor.cjh" + File.separator + "cache" + File.separator;

    /**
     * Ends with a slash, so findPicPath can append a file name directly.
     */
    public static final String picDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.torralor.cjh/torralor_pic/";

    // 检查sd卡空间是否足够
    public static boolean hasFreeSpace(int size) {
        boolean mExternalStorageAvailable = false;
        long teg = 0;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Free bytes are available blocks times block size, with one factor cast to long so
            // the product is computed in long rather than int.
            teg = sf.getAvailableBlocks() * (long) sf.getBlockSize();
            // Compares whole megabytes strictly. With size 20 and 20.9 MB free, the quotient is
            // 20, which is not more than 20, so the result is false.
            if (teg / (1024 * 1024) > size)
                mExternalStorageAvailable = true;
        } else
            mExternalStorageAvailable = false;

        return mExternalStorageAvailable;
    }

    public static String getImageDir() {
        String path = null;
        // When at least 21 whole MB are free, the external picture folder is used and created if
        // absent. Otherwise the internal cache dir is used, and null is returned if that is
        // missing.
        if (hasFreeSpace(20)) {
            File f = new File(picDir);
            if (!f.exists()) {
                f.mkdirs();
            }
            path = f.getPath();
        } else {
            Context context = AppUtil.getContext();
            File f = context.getCacheDir();
            if (f != null && f.exists()) {
                path = f.getPath();
            }
        }

        return path;
    }

    // 将文字添加...
    public static String ellipsize(String content, int ellipIndex) {
        // Null or empty content gives null, not an empty string.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        double ellipNum = 0;
        int index = -1;
        for (int i = 0; i < content.length(); i++) {
            String temp = content.substring(i, i + 1);

            if (temp.matches("[\u4e00-\u9fa5]")) {
                ellipNum++;
            } else {
                ellipNum += 0.5;
            }
            if (ellipNum > ellipIndex) {
                index = i;
                break;
            }
        }
        // Text that never goes past the limit is returned unchanged, with no dots added.
        if (index == -1) {
            return content;
        } else {
            return content.substring(0, index) + "...";
        }
    }

    // 在{@param dirName}目录下建立文件{@param fileName}
    public static File createFileInDir(String dirName, String fileName) {
        File file_dir = new File(dirName);
        if (!file_dir.exists()) {
            // mkdirs reports failure by returning false, so the catch only covers thrown
            // exceptions such as a SecurityException.
            try {
                file_dir.mkdirs();
            } catch (Exception e) {
                return null;
            }
        }
        // The name is joined with "/". createFile returns an existing file at that path as is.
        String filePath = dirName + "/" + fileName;
        return createFile(filePath);
    }

    // 根据{@param filePath}建立文件
    public static File createFile(String filePath) {
        File file = new File(filePath);
        // An existing file is returned untouched. Otherwise a new empty file is created, and an
        // IOException, for example when the parent folder is absent, gives null.
        if (file.exists()) {
            return file;
        } else {
            try {
                file.createNewFile();
                return file;
            } catch (IOException e) {
                return null;
            }
        }
    }

    // 判断文件是否存在
    public boolean fileExists(String filePath) {
        // new File throws NullPointerException for a null path, and the catch turns that into
        // false.
        boolean b = false;
        try {
            File file = new File(filePath);
            b = file.exists();
        } catch (Exception e) {
            return false;
        }

        return b;
    }

    // 获取缓存文件
    public File findCacheFile(Context context, String host) {
        String sdState = Environment.getExternalStorageState();
        File cacheFile;

        // The external cache path is checked first and then the app's internal cache. When storage
        // is not mounted, only the internal cache is checked. The result is null when neither
        // holds the file.
        if (Environment.MEDIA_MOUNTED.equals(sdState)) {

            String filePath = cacheDir + host;
            cacheFile = new File(filePath);

            if (!cacheFile.exists()) {
                // getAbsolutePath() has no trailing separator, so one goes before host to name a
                // file inside the cache dir.
                filePath = context.getCacheDir().getAbsolutePath() + File.separator + host;
                cacheFile = new File(filePath);
            } else {
                return cacheFile;
            }

            if (!cacheFile.exists()) {
                return null;
            }
        } else {
            String filePath = context.getCacheDir().getAbsolutePath() + File.separator + host;
            cacheFile = new File(filePath);

            if (!cacheFile.exists()) {
                return null;
            }
        }

        return cacheFile;
    }

    public String findPicPath(String host) {
        if (host == null) {
            return null;
        }
        String filePath = picDir + host;
        File cacheFile = new File(filePath);
        // Only an existing regular file counts; a folder with that name gives null.
        if (cacheFile.exists() && !cacheFile.isDirectory()) {
            return cacheFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * 正则获取html中所有img的src属性值
     * 
     * @param htmlStr
     *            含有<img/>标签的html文本
     * @return list 所有src属性值集合
     */
    public static ArrayList<String> extractImageSrcs(String htmlStr) {
        ArrayList<String> list = new ArrayList<String>();
        // The first pattern finds img tag spans, and the second pulls each src value, which ends
        // at a quote, a '>' or whitespace. For <img src="a.png" alt=x> the result is a.png.
        // Because the inner find loops, every src in one matched span is added.
        String getImgReg = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
        Pattern pImage = Pattern.compile(getImgReg, Pattern.CASE_INSENSITIVE);
        Matcher mImage = pImage.matcher(htmlStr);

        while (mImage.find()) {
            String strResult = mImage.group(); // 整个img标签，再从中截取出src值

            Pattern pSrc = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)");
            Matcher mSrc = pSrc.matcher(strResult);
            while (mSrc.find()) {
                String result = mSrc.group(1);
                list.add(result);
            }
        }

        return list;
    }

    /**
     * Turns a file or content Uri into a readable file path. A content Uri without a readable
     * file behind it (a document or a cloud picture) is copied into the cache folder and that
     * copy's path is returned. Null when the Uri cannot be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a plain file path.
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        // Any scheme other than file or content gives null.
        if (!"content".equalsIgnoreCase(scheme)) {
            return null;
        }
        String path = null;
        Cursor cursor = null;
        try {
            // Asks the provider for its DATA column, the on-disk path that media providers may
            // expose. A provider without that column leaves path null or throws, and a thrown
            // error is only logged.
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            LogUtils.error("getFilePath: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A path is used only if it is non-empty and readable. Otherwise the content is copied,
        // for example for a document Uri that has no DATA column.
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String copyToCache(Context context, Uri uri) {
        // Each call writes a new file named from the current time in milliseconds with the
        // AppConstants JPEG suffix, whatever the content type is.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + AppConstants.jpgSuffix);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A null stream from the provider gives null.
            if (in == null) {
                return null;
            }
            // Copies in 8 KB chunks until read returns -1. Try-with-resources closes both streams,
            // also when an error occurs.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.error("getFilePath: " + e.getMessage());
            return null;
        }
    }
}
