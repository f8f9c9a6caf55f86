/*
 * Loads an image from a file path into an ImageView with Glide. It can use Glide's default
 * caching, or turn off caching and the fade-in so each load reads the current file.
 */
package com.sn.framework.widgets.bitmap.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 用 Glide 把本地图片文件（路径）显示到 ImageView
 */
public class GlideUtils {

    /** 普通图片：走 Glide 的内存和磁盘缓存 */
    public static void loadImage(Context context, String path, ImageView imageView) {
        // Glide.with(context) ties the request to the lifecycle of that context.
        Glide.with(context).load(path).into(imageView);
    }

    /**
     * 控件图片：同一路径的文件会被新下载的资源覆盖，所以不用缓存，每次从文件读取；也不做渐显动画。
     */
    public static void loadWidgetImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path)
                .apply(new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate())
                .into(imageView);
    }
}
