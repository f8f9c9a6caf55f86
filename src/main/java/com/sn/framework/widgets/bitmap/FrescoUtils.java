/*
 * Static helpers around the Fresco image pipeline. They evict or clear its caches, check whether a
 * URI's encoded image sits in the main disk cache, build file and resource URIs, and point a
 * SimpleDraweeView at a URI. Both disk lookups share getCacheKey, which derives the encoded key
 * from the URI string. Each loadImage variant builds a controller that reuses the view's current
 * one and may resize the decode or report load events. Any exception they raise is swallowed.
 */
package com.sn.framework.widgets.bitmap;

import android.net.Uri;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * @ClassName: FrescoUtils
 * @Description: Fresco静态加载类
 */
public class FrescoUtils {
    /**
     * 清除缓存
     *
     * @param loadUri
     */
    public static void evictImageFromCache(String loadUri) {
        // Removes the URI from both memory and disk caches; a parse or pipeline error is only
        // printed, so callers never see it.
        try {
            // 清除缓存
            Fresco.getImagePipeline().evictFromCache(Uri.parse(loadUri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除内存缓存
     *
     * @param loadUri
     */
    public static void evictFromMemoryCache(String loadUri) {
        try {
            // Only the memory cache is cleared, so a later load can still be served from disk
            // without a new download.
            Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(loadUri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param imageUri The image uri given as a String.
     * @return The cached image file after it has been downloaded. Returns null if the image is not cached.
     */
    public static File getDownloadedImageCacheFile(String imageUri) {
        CacheKey cacheKey = getCacheKey(imageUri);
        File localFile = null;
        // A null URI gives no key, so null comes back without touching the cache.
        if (cacheKey == null) return null;
        {
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
            if (resource != null) {
                // The cast relies on the main file cache storing file-backed resources, which
                // exposes the file on disk.
                localFile = ((FileBinaryResource) resource).getFile();
            }
        }
        return localFile;
    }

    public static boolean isImageDownloaded(String imageUri) {
        CacheKey cacheKey = getCacheKey(imageUri);
        if (cacheKey == null) return false;
        // Only the disk cache is checked, so an image held only in memory answers false; a null
        // URI also answers false.
        return ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey);
    }

    private static CacheKey getCacheKey(String imageUri) {
        CacheKey cacheKey = null;
        if (imageUri != null) {
            ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(imageUri));
            // No caller context is passed, and the key is derived from the request's source URI,
            // so lookups match entries stored for the same URI string.
            cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
        }
        return cacheKey;
    }

    public static void clearCaches() {
        // Empties memory and disk caches together.
        Fresco.getImagePipeline().clearCaches();
    }

    public static Uri getFileUri(String path) {
        return Uri.parse("file://" + path);
    }

    public static Uri getResUri(int res) {
        return Uri.parse("res:///" + res);
    }

    public static void loadImage(SimpleDraweeView draweeView, Uri uri, int w, int h) {

        try {
            // Resize options make the pipeline decode at about w by h pixels, which saves memory
            // for large sources.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(w, h)).build();
            // setImageRequest after setUri replaces the plain request that setUri built, so the
            // resized one is used. Passing the old controller lets Fresco reuse it.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setImageRequest(imageRequest).setOldController(draweeView.getController()).build();
            draweeView.setController(controller);
        } catch (Exception e) {
        }
    }

    public static void loadImage(SimpleDraweeView draweeView, Uri uri, int w, int h, BaseControllerListener<ImageInfo> listener) {

        try {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(w, h)).build();
            // Same as the resizing load, but load events also go to listener.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setImageRequest(imageRequest).setOldController(draweeView.getController()).setControllerListener(listener).build();

            draweeView.setController(controller);
        } catch (Exception e) {
        }
    }

    public static void loadImage(SimpleDraweeView draweeView, Uri uri, BaseControllerListener<ImageInfo> listener) {

        try {
            // No resize options here, so the image decodes at the size the pipeline picks, and
            // events go to listener.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).
                    setOldController(draweeView.getController()).setControllerListener(listener).build();

            draweeView.setController(controller);
        } catch (Exception e) {
        }
    }

    public static void loadImage(SimpleDraweeView draweeView, Uri uri) {
        try {
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setOldController(draweeView.getController()).build();
            draweeView.setController(controller);
        } catch (Exception e) {
        }
    }
}
