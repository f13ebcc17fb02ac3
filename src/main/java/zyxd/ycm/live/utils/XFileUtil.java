package zyxd.ycm.live.utils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Sizes of files on disk.
 */
public class XFileUtil {

    private XFileUtil() {
    }

    /**
     * The size of a file, or of everything under a folder, in the unit sizeType names: 1 bytes, 2 KB,
     * 3 MB, 4 GB (two decimals). 0 when the path does not exist.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        if (filePath == null) return 0;
        long bytes = sizeOf(new File(filePath));
        double unit;
        switch (sizeType) {
            case 2: unit = 1024d; break;
            case 3: unit = 1024d * 1024; break;
            case 4: unit = 1024d * 1024 * 1024; break;
            default: unit = 1;
        }
        return new BigDecimal(bytes / unit).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static long sizeOf(File file) {
        if (!file.exists()) return 0;
        if (file.isFile()) return file.length();
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) total += sizeOf(child);
        }
        return total;
    }
}
