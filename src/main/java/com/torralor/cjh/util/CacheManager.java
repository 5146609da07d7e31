/*
 * Saves JSON strings as files in a folder under the app cache directory, one file per key, named
 * by Md5Utils.md5 of the key. It also measures, formats and deletes cache directories. saveJson
 * and readJson must agree on the writeUTF piece format, and readJson returns null whenever a file
 * is absent or cannot be read. The size helpers walk directory trees recursively and turn byte
 * counts into display strings. The clear methods delete the JSON folder, the whole app cache, or
 * two fixed paths on external storage.
 */
package com.torralor.cjh.util;

import android.content.Context;
import android.os.Environment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 缓存工具类
 */
public class CacheManager {
    private Context context;
    private File jsonCacheDir;
    /**
     * Folder name inside context.getCacheDir(); changing it leaves files saved under the old name
     * unreachable by readJson.
     */
    public final String jsonCacheName = "jsonCach";
    public static final String NO_CACHE = "no cach";

    /**
     * Both paths are computed once when the class loads; clearAllCache deletes them.
     */
    public static final String PIC_CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.torralor.cjh/torralor_pic/";
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory()+File.separator + "Android"+File.separator + "data" + File.separator + "com.torralor.cjh" + File.separator + "cache"+File.separator;    //文件缓存存放位置
    /**
     * Holds the last value computed by getCacheSize; if computing fails, the previous value, or
     * null, is returned.
     */
    private String cacheSize;

    /**
     * Creates the JSON folder up front so that saveJson can create files inside it.
     */
    public CacheManager(Context context){
        this.context = context;
        jsonCacheDir = new File(context.getCacheDir(), jsonCacheName);
        if(!jsonCacheDir.exists()){
            jsonCacheDir.mkdirs();
        }
    }

    //将json数据保存在手机的缓存中
    public void saveJson(String json, String cacheKey){
        File file = new File(jsonCacheDir, Md5Utils.md5(cacheKey));
        // An existing entry is overwritten, so the newest JSON saved under a key is the one read.
        DataOutputStream dos = null;
        try {
            // createNewFile leaves an existing file in place; FileOutputStream then truncates it
            // before writing.
            file.createNewFile();
            dos = new DataOutputStream(new FileOutputStream(file));
            // writeUTF stores a 2-byte length before the modified UTF-8 bytes and takes at most
            // 65535 encoded bytes, so the JSON is written in pieces of 20000 chars (at most 3 bytes
            // each); readJson joins them. Short JSON is one piece, as before.
            int start = 0;
            do {
                // Example: a 45000-char string is written as pieces 0–20000, 20000–40000 and
                // 40000–45000, then start reaches 60000 and the loop ends; an empty string still
                // writes one empty piece.
                dos.writeUTF(json.substring(start, Math.min(json.length(), start + 20000)));
                start += 20000;
            } while (start < json.length());
            dos.flush();
        } catch (Exception e) {
            // Errors are only logged, so the caller gets no sign that the save failed.
            LogUtils.info(e.getMessage());
        }finally{
            if(dos != null){
                try {
                    dos.close();
                } catch (Exception e) {
                    LogUtils.info(e.getMessage());
                }
            }
        }

    }

    //从本地文件中读取缓存数据
    public String readJson(String cacheKey){
        File file = new File(jsonCacheDir, Md5Utils.md5(cacheKey));
        if(file.exists()){
            LogUtils.info("--JsonCachManager-73---缓存文件存在-----");
            DataInputStream dis = null;
            try {
                dis = new DataInputStream(new FileInputStream(new File(jsonCacheDir, Md5Utils.md5(cacheKey))));
                // Must mirror the writeUTF pieces of saveJson. An empty or truncated file throws
                // here and ends up returning null.
                String json = dis.readUTF();
                // On a file stream, available() reports the bytes still unread, so the loop stops
                // after the last piece.
                while (dis.available() > 0) {
                    json += dis.readUTF();
                }
                return json;
            } catch (Exception e) {
                LogUtils.info(e.getMessage());

            }finally{
                if(dis != null){
                    try {
                        dis.close();
                    } catch (Exception e) {
                        LogUtils.info(e.getMessage());
                    }
                }
            }
        }else{
            LogUtils.info("--JsonCachManager-96---缓存文件不存在-----");

        }
        return null;
    }

    /**
     * 获取缓存大小
     */
    public  String getCacheSize()
    {
        try{
            // Measures the whole app cache directory, not only the JSON folder.
            cacheSize = formatSize(getDirSize(context.getCacheDir()));
            LogUtils.error(cacheSize);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return cacheSize;
    }


    /**
     * 得到文件目录大小
     */
    public static long getDirSize(File file) throws Exception
    {
        long size = 0;
        try{
            // listFiles returns null for a plain file or an unreadable path; the resulting
            // exception is caught, so such an entry adds 0 bytes, not its length.
            File flist[] = file.listFiles();
            for (int i = 0; i < flist.length; i++)
            {
                if (flist[i].isDirectory())
                {
                    size = size + getDirSize(flist[i]);
                }
                else
                {
                    size = size + flist[i].length();
                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * 将文件大小转换成String格式显示出来
     */
    public static String formatSize(double size)
    {
        String kiloByte = "KB";
        String megaByte = "MB";
        String gigaByte = "GB";
        String teraBytes = "TB";

        // Example: 1536 is 1.5 KB and below 1 MB, so it is rounded half-up to "1.50KB"; sizes
        // below 1024 append the raw double, e.g. "512.0byte".
        double sizeInKB = size/1024;
        if(sizeInKB < 1) {
            return size+"byte";
        }
        double sizeIMB = sizeInKB/1024;
        if(sizeIMB < 1)
        {
            // Double.toString gives BigDecimal the short printed decimal, so rounding works on
            // that text and not on the binary expansion.
            BigDecimal bigDecimal = new BigDecimal(Double.toString(sizeInKB));
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            String result = bigDecimal.toPlainString()+kiloByte;
            return result;
        }

        double sizeInGB = sizeIMB/1024;
        if (sizeInGB < 1)
        {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(sizeIMB));
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            String result = bigDecimal.toPlainString()+megaByte;
            return result;
        }
        else
        {
            double sizeInTB = sizeInGB/1024;
            if (sizeInTB < 1)
            {
                BigDecimal bigDecimal = new BigDecimal(Double.toString(sizeInGB));
                bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                String result = bigDecimal.toPlainString()+gigaByte;
                return result;
            }
            else
            {
                // This branch builds the BigDecimal from the double itself, so rounding sees its
                // exact binary value.
                BigDecimal bigDecimal = new BigDecimal(sizeInTB);
                bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                String result = bigDecimal.toPlainString()+teraBytes;
                return result;
            }
        }
    }


    //递归求取文件或目录的大小(MB)
    public  static double getDirSizeInMb(File f) {
        // Unlike getDirSize, a plain file yields its own length, and the result is in megabytes,
        // e.g. 1572864 bytes gives 1.5.
        long size=0;
        try {
            if(!f.exists()){
                LogUtils.info("文件或者文件夹不存在，请检查路径是否正确！");
                return 0;
            }
            if (f.isDirectory()) {
                // If listFiles returns null, the loop throws into the catch and the whole
                // directory counts as 0.
                File[] flist = f.listFiles();
                double dirSize = 0;
                for (File file : flist) {
                    dirSize = dirSize + getDirSizeInMb(file);
                }
                return dirSize;
            } else {
                size = f.length();
            }
        } catch (Exception e) {

            LogUtils.info(e.getMessage());
            return 0;
        }
        return (double)size / 1024 / 1024;
    }

    /**
     * 清除缓存
     */
    public boolean clearJsonCache(){
        // Deletes jsonCacheDir itself, makes it again empty for later saves and always returns
        // true.
        deleteFile(jsonCacheDir);
        jsonCacheDir.mkdirs();

        return true;
    }

    /**
     * Deletes the app cache directory itself and both external paths; unlike clearJsonCache,
     * nothing is created again afterwards.
     */
    public void clearAllCache(){
        File pic_dir = new File(PIC_CACHE_DIR);
        File txt_dir = new File(CACHE_DIR);

        deleteFile(context.getCacheDir());
        deleteFile(pic_dir);
        deleteFile(txt_dir);

    }


    /**
     * 递归清除数据
     * @param file 目录
     */
    public void deleteFile(File file) {
        // Directories are emptied depth first because File.delete removes only empty directories.
        if (file.isFile()) {
            file.delete();
            return;
        }

        // list() returns null for a missing or unreadable path, which goes straight to the final
        // delete.
        String[] childFilePaths = file.list();
        if(childFilePaths != null) {
            for (String childFilePath : childFilePaths) {
                File childFile = new File(file.getAbsolutePath() + File.separator + childFilePath);
                deleteFile(childFile);
            }
        }
        file.delete();
    }

    /**
     * 转换文件大小
     */
    public static String formatFileSize(long fileS) {
        // Thresholds are powers of 1024 (1024, 1048576, 1073741824) and every unit gets two
        // decimals, so 512 gives "512.00B" and 1536 gives "1.50KB"; only 0 is special-cased, as
        // "0B".
        DecimalFormat df = new DecimalFormat("0.00");
        String fileSizeString;
        if (fileS == 0) {
            return "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }
}
