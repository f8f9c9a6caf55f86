/*
 * Builds one Fresco ImagePipelineConfig for the whole process. It has a bitmap memory cache sized
 * from the app's memory class, a main disk cache in the app cache directory, and downsampling
 * turned on. Callers may pass any Context; only its application context is used.
 */
package com.sn.framework.widgets.bitmap;

import android.app.ActivityManager;
import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco 图片管道配置：内存缓存取应用可用内存的 1/4（最多 32MB），磁盘缓存放在应用缓存目录下，
 * 最多 60MB。
 */
public class ImagePipelineConfigFactory {
    private static final String IMAGE_PIPELINE_CACHE_DIR = "imagepipeline_cache";
    private static final int MAX_HEAP_SIZE = 32 * 1024 * 1024;
    private static final int MAX_DISK_CACHE_SIZE = 60 * 1024 * 1024;

    private static ImagePipelineConfig sImagePipelineConfig;

    /** 同一进程内只构造一次 */
    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        // The first call builds the config; later calls return that same object whatever context
        // they pass.
        if (sImagePipelineConfig == null) {
            final Context appContext = context.getApplicationContext();
            final MemoryCacheParams memoryCacheParams = getMemoryCacheParams(appContext);
            sImagePipelineConfig = ImagePipelineConfig.newBuilder(appContext)
                    .setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                        @Override
                        public MemoryCacheParams get() {
                            // The same params object is returned on every request, so the memory
                            // cache limits stay fixed after startup.
                            return memoryCacheParams;
                        }
                    })
                    .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(appContext)
                            .setBaseDirectoryPath(appContext.getCacheDir())
                            .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                            .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                            .build())
                    .setDownsampleEnabled(true)
                    .build();
        }
        return sImagePipelineConfig;
    }

    private static MemoryCacheParams getMemoryCacheParams(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Falls back to 16 MB when the activity service is not available.
        int memoryClass = am == null ? 16 : am.getMemoryClass();
        // Takes a quarter of the memory class, capped at 32 MB. A 64 MB class gives 16 MB, while a
        // 256 MB class would give 64 MB and is capped to 32 MB.
        int maxCacheSize = Math.min(memoryClass * 1024 * 1024 / 4, MAX_HEAP_SIZE);
        // The entry-count limits are effectively off, so only the byte sizes bound the cache.
        return new MemoryCacheParams(
                maxCacheSize,           // 内存缓存总大小
                Integer.MAX_VALUE,      // 缓存的最大图片数
                maxCacheSize,           // 待回收区总大小
                Integer.MAX_VALUE,      // 待回收区最大图片数
                Integer.MAX_VALUE);     // 单张缓存图片最大大小
    }
}
