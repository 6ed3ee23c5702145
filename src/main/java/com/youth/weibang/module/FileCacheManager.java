/*
 * Keeps a count-limited cache of the files in two app cache directories, capped at 500 files. The
 * map of file to timestamp and the atomic counter are filled from the directory listings the first
 * time a public method finds the map empty. After that, addFile keeps both in step, evicting the
 * entry with the smallest timestamp while the count would pass the cap. Lookups scan the map by
 * name, so they see only files loaded or added through this class.
 */
package com.youth.weibang.module;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.TimeUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * 文件缓存管理类
 *
 */
public class FileCacheManager {

    // 缓存文件数量上限
    private int maxCacheCount = 0;
    /**
     * Maps each cache file to its last-modified time in milliseconds; the smallest value marks the
     * next file to evict. As a synchronized map, single calls lock on their own, but loops over it
     * must hold the map's lock, as the loops below do.
     */
    private final Map<File, Long> fileTimestamps;
    /**
     * Sum of file weights; with a weight of 1 per file it equals the number of cached files.
     */
    private final AtomicInteger cacheSize;
    private static FileCacheManager instance;

    private Context context;

    public FileCacheManager(Context context) {
        maxCacheCount = 500;
        fileTimestamps = Collections.synchronizedMap(new HashMap<File, Long>());
        this.context = context;
        cacheSize = new AtomicInteger();
    }

    public synchronized static FileCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileCacheManager(context);
        }
        return instance;
    }

    /**
     * 统计文件权重并记录修改时间
     *
     * @param files
     */
    private void countFilesInDirs(File[] files) {
        // Starts from the current total so that the second directory's files add to the first
        // one's count instead of replacing it; for example, 30 files and then 20 files give 50.
        int totalSize = 0;
        if (cacheSize != null) {
            totalSize = cacheSize.get();
        }
        if (files != null) {
            for (File file : files) {
                // 累加文件权重
                totalSize += getFileWeight(file);
                fileTimestamps.put(file, file.lastModified());
            }
            // A null listing, as when the directory cannot be read, leaves the counter unchanged.
            cacheSize.set(totalSize);
        }
    }

    /**
     * 返回文件的权重
     * <p>返回1，表示每个文件权重是相同的</p>
     * @param file
     * @return
     */
    private int getFileWeight(File file) {
        return 1;
    }

    /**
     * 加载缓存文件夹中的文件
     *
     */
    private synchronized void loadCacheDirectories() {
        // Another thread may have filled the map while this one waited.
        if (!fileTimestamps.isEmpty()) {
            return;
        }

        Timber.i("calculateCacheSizeAndFillUsageMap >>> ");

        File wbCacheDir = FileUtil.getExternalRootDir(context);
        if (wbCacheDir != null) {
            // 获取 文件列表
            File[] wbCacheFiles = wbCacheDir.listFiles();

            countFilesInDirs(wbCacheFiles);

        }

        File wbIndividualCacheDir = FileUtil.getIndividualCacheDir(context);

        if (wbIndividualCacheDir != null) {
            File[] wbIndividualCacheFiles = wbIndividualCacheDir.listFiles();

            countFilesInDirs(wbIndividualCacheFiles);
        }

    }

    public synchronized static FileCacheManager peekInstance() {
        return instance;
    }

    /**
     * 找到最早的文件并删除，在存放新的文件之前调用
     * @return
     */
    private int evictOldestFile() {
        if (fileTimestamps.isEmpty()) {
            return -1;
        }
        Set<Map.Entry<File, Long>> entries = fileTimestamps.entrySet();
        File oldestFile = null;
        Long oldestValue = null;

        // Scans for the smallest timestamp under the map's lock; on a tie the first entry found is
        // kept.
        synchronized (fileTimestamps) {
            for (Map.Entry<File, Long> entry : entries) {
                if (oldestFile == null) {
                    oldestValue = entry.getValue();
                    oldestFile = entry.getKey();
                    continue;
                }
                Long entryValue = entry.getValue();
                if (entryValue < oldestValue) {
                    oldestValue = entryValue;
                    oldestFile = entry.getKey();
                }
            }
        }
        // Returns 1 when the entry was removed, 0 if deletion failed and the entry stays;
        // -1 only when the map is empty.
        int deleteValue = 0;
        if (oldestFile != null) {
            // A file already gone from disk is still dropped from the map and counted as freed, so
            // stale entries cannot block eviction.
            if (!oldestFile.exists() || oldestFile.delete()) {
                fileTimestamps.remove(oldestFile);
                deleteValue = 1;
            }
        }

        return deleteValue;
    }

    /**
     * 获取缓存文件的路径Uri
     *
     * @param name 文件名-用来比较
     * @return 如果找到文件，返回该文件的路径，否则返回空
     */
    public String getCachedFileUri(String name) {

        if (TextUtils.isEmpty(name)) {
            return "";
        }

        if (fileTimestamps.isEmpty()) {
            loadCacheDirectories();
        }

        if (fileTimestamps == null || fileTimestamps.isEmpty()) {
            return "";
        }

        synchronized (fileTimestamps) {
            for (Map.Entry<File, Long> entry : fileTimestamps.entrySet()) {
                File file = entry.getKey();
                // Matches the bare file name exactly and skips entries whose file no longer
                // exists; the first match wins.
                if (TextUtils.equals(file.getName(), name) && file.exists()) {
                    return Uri.fromFile(file).toString();
                }
            }
        }

        return "";
    }

    /**
     * 删除所有缓存文件
     */
    public void clearCache() {

        // Resets the count first; files whose delete fails are still removed from the map and no
        // longer counted.
        cacheSize.set(0);

        if (fileTimestamps != null && fileTimestamps.size() > 0) {
            synchronized (fileTimestamps) {
                for (Map.Entry<File, Long> entry : fileTimestamps.entrySet()) {
                    File file = entry.getKey();
                    if (file == null) {
                        continue;
                    }

                    if (file.exists()) {
                        file.delete();
                    }
                }

                fileTimestamps.clear();
            }
        }
    }

    /**
     * 添加文件到缓存文件夹
     *
     * @param file 准备缓存的文件
     */
    public void addFile(File file) {
        if (fileTimestamps.isEmpty()) {
            loadCacheDirectories();
        }

        int curCacheSize = cacheSize.get();

        Timber.i("curCacheSize = %s", curCacheSize);

        // With the cache full at 500, adding one gives 501 > 500, so the oldest file is evicted
        // and the count drops to 499. The increment below then brings it back to 500. If eviction
        // frees nothing because the map is empty or a delete failed, the loop stops and the file
        // is still added, so the count can go past the cap.
        while (curCacheSize + 1 > maxCacheCount) {
            // 移除最早添加到缓存文件夹的文件
            int freedSize = evictOldestFile();
            if (freedSize <= 0) {
                break;
            }
            curCacheSize = cacheSize.addAndGet(-freedSize);
        }

        // 计入当前文件
        cacheSize.addAndGet(1);
        // 最后修改时间
        long modifiedTime = TimeUtils.now();
        // 将文件的修改时间设置为指定毫秒
        file.setLastModified(modifiedTime);

        // Uses the same time just written to the file, which makes it the newest entry and the
        // last to be evicted. Adding a file already in the map replaces its time, but the counter
        // still grows by one.
        fileTimestamps.put(file, modifiedTime);
    }

    /**
     * 统计缓存中文件名包含指定名称（去掉扩展名）的文件数
     * @param name
     * @return
     */
    public int countExistingFiles(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }

        if (fileTimestamps.isEmpty()) {
            loadCacheDirectories();
        }

        int fileCount = 0;

        String nameNoFormat = FileUtils.getFileNameWithoutExtension(name);
        Timber.i("getExistsFileCount >>> nameNoFormat = %s", nameNoFormat);

        if (fileTimestamps == null || fileTimestamps.isEmpty()) {
            return 0;
        }

        synchronized (fileTimestamps) {
            for (Map.Entry<File, Long> entry : fileTimestamps.entrySet()) {
                File file = entry.getKey();
                // Counts every existing cached file whose name contains the base name, not only
                // exact matches, so a short base name can match many unrelated files.
                if (file.exists() && file.getName().contains(nameNoFormat)) {
                    fileCount++;
                }
            }
        }

        return fileCount;
    }

}
