/*
 * Reports on primary external storage: its live mount state, its root directory, the camera folder
 * path under it, and its total and free space in megabytes. getExternalDir and getCameraPath
 * return null when storage is not mounted, and the size methods return -1 when it was not mounted
 * at class load.
 */
package com.torralor.cjh.util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtil {

    /**
     * These values are captured once, at class load. The size methods check this state, while
     * isExternalMounted reads the live state; each size call reads the sizes afresh.
     */
    private static final String externalState = Environment.getExternalStorageState();
    private static final String mountedState = "mounted";
    private static final File externalDir = Environment.getExternalStorageDirectory();

    public static String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }

    public static boolean isExternalMounted() {
        return mountedState.equals(getExternalStorageState());
    }

    public static File getExternalDir() {
        return isExternalMounted() ? Environment.getExternalStorageDirectory() : null;
    }

    public static String getCameraPath() {
        if (getExternalDir() == null) {
            return null;
        }
        // Appends AppConstants.cameraPath to the storage root's absolute path; getExternalDir is
        // called a second time here, so the mount state is checked again.
        return getExternalDir().getAbsolutePath().toString() + AppConstants.cameraPath;
    }

    /**
     * @return 外置总空间
     */
    @SuppressWarnings("deprecation")
    public static long getTotalSizeMb() {
        long totalSize = -1;
        if (externalState.equals(Environment.MEDIA_MOUNTED)) {
            StatFs statFs = new StatFs(externalDir.getPath());
            // The cast to long comes before the multiply so block count times block size cannot
            // overflow an int. Dividing by 1000 twice gives decimal megabytes: 1,000,000 blocks of
            // 4096 bytes make 4,096,000,000 bytes, which becomes 4096.
            totalSize = (long) statFs.getBlockCount() * statFs.getBlockSize() / 1000 / 1000;
        }
        return totalSize;
    }

    /**
     * @return 外置空闲空间
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableSizeMb() {
        long availableSize = -1;
        if (externalState.equals(Environment.MEDIA_MOUNTED)) {
            StatFs statFs = new StatFs(externalDir.getPath());
            long blockSize;
            long availableBlocks;
            // The long getters are used from API 18 on, and older releases fall back to the int
            // getters; the product is still taken in long because both locals are long.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = statFs.getBlockSizeLong();
                statFs.getBlockCountLong();
                availableBlocks = statFs.getAvailableBlocksLong();
            } else {
                blockSize = statFs.getBlockSize();
                statFs.getBlockCount();
                availableBlocks = statFs.getAvailableBlocks();
            }
            availableSize = blockSize * availableBlocks / 1000 / 1000;
        }
        return availableSize;
    }
}
