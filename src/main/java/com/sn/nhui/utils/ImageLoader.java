/*
 * Puts an image named by an address into either a Fresco SimpleDraweeView or a plain ImageView.
 * Overloads take the address as a String or wrapped in Dynamic, and optionally a no-exist listener
 * and an isBuild flag. The Dynamic and short overloads unwrap the address or default isBuild to
 * false, then forward to a String-based worker. Each worker first asks SourceUtils for a bundled
 * resource matching the address and shows it at once. Otherwise it calls isImageExist on the
 * NHService and subscribes to loadImageView, whose emitted path is shown on the main thread
 * through Fresco or GlideUtils. Nothing is shown when the service is null.
 */
package com.sn.nhui.utils;

import android.content.Context;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.bitmap.FrescoUtils;
import com.sn.framework.widgets.bitmap.glide.GlideUtils;
import com.sn.nh.Logger;
import com.sn.nh.service.NHService;
import com.sn.nh.utils.Dynamic;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ImageLoader {

    private static final String LOGTAG = ImageLoader.class.getCanonicalName();

    /**
     * Callback for the listener overloads. It fires when the address is null or empty, or when the
     * service reports the image as missing. For the drawee listener overload it also fires when
     * Fresco fails to load the returned path.
     */
    public interface ILoadImageListener {
        void onNoExist();
    }

    public static void loadImage(Context context, NHService service, Dynamic<String> addr, SimpleDraweeView imageView, final ILoadImageListener listener) {
        loadImage(context, service, addr, imageView, false, listener);
    }

    /**
     * Unwraps the Dynamic; a null wrapper or an empty value counts as no image and goes straight
     * to onNoExist without touching the service or the view.
     */
    public static void loadImage(Context context, NHService service, Dynamic<String> addr, SimpleDraweeView imageView, boolean isBuild, final ILoadImageListener listener) {
        if (addr != null && !StringUtils.isEmpty(addr.getValue())) {
            loadImage(context, service, addr.getValue(), imageView, isBuild, listener);
        } else {
            if (listener != null) {
                listener.onNoExist();
            }
        }
    }

    /**
     * Defaults isBuild to false before calling the drawee worker below.
     */
    public static void loadImage(Context context, NHService service, String addr, SimpleDraweeView imageView, final ILoadImageListener listener) {
        loadImage(context, service, addr, imageView, false, listener);
    }

    public static void loadImage(final Context context, NHService service, String addr, final SimpleDraweeView imageView, boolean isBuild, final ILoadImageListener listener) {
        if (!StringUtils.isEmpty(addr)) {
            Logger.d(LOGTAG, "loadImage SimpleDraweeView1 addr:" + addr);
            // A non-empty address with a null service does nothing at all: the listener is not
            // called and the view keeps its current image.
            if (service != null) {
                // A nonzero resource id means the address maps to a bundled drawable, shown
                // through a resource URI. On this path no existence check or service load happens
                // and the listener is never called.
                int res = SourceUtils.getSourceRes(context, addr);
                if (res != 0) {
                    imageView.setImageURI(FrescoUtils.getResUri(res));
                } else {
                    boolean exist = service.isImageExist(addr);
                    Logger.d(LOGTAG, "loadImage SimpleDraweeView1 exist:" + exist);
                    // A missing image only notifies the listener; the load below still runs. So
                    // onNoExist may be followed by the view being set, or by a second onNoExist
                    // from Fresco's failure callback.
                    if (!exist) {
                        if (listener != null) {
                            listener.onNoExist();
                        }
                    }
                    // loadImageView emits the path to show for the address; observeOn moves the
                    // callbacks to the main thread, where imageView may be touched.
                    service.loadImageView(addr, isBuild).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String value) {
                            Logger.d(LOGTAG, "loadImage SimpleDraweeView1 :" + value);
                            // Builds a controller for the file URI of the emitted path; passing
                            // the old controller lets Fresco reuse it for the same view.
                            DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(FrescoUtils.getFileUri(value)).setOldController(imageView.getController()).setControllerListener(new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFailure(String id, Throwable throwable) {
                                    Logger.w(LOGTAG, "loadImage SimpleDraweeView1 fail:" + throwable.getMessage());
                                    // Fresco failures, such as a path that does not decode, reach
                                    // the caller as onNoExist and are also passed to the base
                                    // listener.
                                    if (listener != null) {
                                        listener.onNoExist();
                                    }
                                    super.onFailure(id, throwable);
                                }
                            }).build();
                            imageView.setController(draweeController);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Service errors are only logged; the listener is not told, so the
                            // view keeps whatever it showed before.
                            Logger.w(LOGTAG, "loadImage SimpleDraweeView1 onError:" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }
        } else {
            // An empty or null address is reported as missing without consulting the service.
            if (listener != null) {
                listener.onNoExist();
            }
        }
    }


    public static void loadImage(Context context, NHService service, Dynamic<String> addr, ImageView imageView, final ILoadImageListener listener) {
        loadImage(context, service, addr, imageView, false, listener);
    }

    /**
     * Same unwrapping as the drawee variant, forwarding to the ImageView worker.
     */
    public static void loadImage(Context context, NHService service, Dynamic<String> addr, ImageView imageView, boolean isBuild, final ILoadImageListener listener) {
        if (addr != null && !StringUtils.isEmpty(addr.getValue())) {
            loadImage(context, service, addr.getValue(), imageView, isBuild, listener);
        } else {
            if (listener != null) {
                listener.onNoExist();
            }
        }
    }

    public static void loadImage(Context context, NHService service, String addr, ImageView imageView, final ILoadImageListener listener) {
        loadImage(context, service, addr, imageView, false, listener);
    }

    /**
     * ImageView counterpart of the drawee worker: resources go through setImageResource and
     * service paths through GlideUtils.loadImage. There is no load-failure callback here, so
     * onNoExist comes only from an empty address or a missing image.
     */
    public static void loadImage(Context context, NHService service, String addr, ImageView imageView, boolean isBuild, final ILoadImageListener listener) {
        if (!StringUtils.isEmpty(addr)) {
            Logger.d(LOGTAG, "loadImage addr:" + addr);
            if (service != null) {
                int res = SourceUtils.getSourceRes(context, addr);
                if (res != 0) {
                    imageView.setImageResource(res);
                } else {
                    boolean exist = service.isImageExist(addr);
                    Logger.d(LOGTAG, "loadImage exist:" + exist);
                    if (!exist) {
                        if (listener != null) {
                            listener.onNoExist();
                        }
                    }
                    service.loadImageView(addr, isBuild).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String value) {
                            Logger.d(LOGTAG, "loadImage :" + value);
                            // The emitted value is handed to GlideUtils.loadImage as the image
                            // source.
                            GlideUtils.loadImage(context, value, imageView);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.w(LOGTAG, "loadImage onError:" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }
        } else {
            if (listener != null) {
                listener.onNoExist();
            }
        }
    }

    public static void loadImage(Context context, NHService service, Dynamic<String> addr, SimpleDraweeView imageView) {
        loadImage(context, service, addr, imageView, false);
    }

    /**
     * Listener-less overload: a null or empty Dynamic is silently ignored.
     */
    public static void loadImage(Context context, NHService service, Dynamic<String> addr, SimpleDraweeView imageView, boolean isBuild) {
        if (addr != null && !StringUtils.isEmpty(addr.getValue())) {
            loadImage(context, service, addr.getValue(), imageView, isBuild);
        }
    }

    public static void loadImage(Context context, NHService service, String addr, SimpleDraweeView imageView) {
        loadImage(context, service, addr, imageView, false);
    }

    /**
     * Same flow as the listener drawee worker but with no callback, so a missing image or a Fresco
     * failure is only logged. The existence check here only feeds the debug log.
     */
    public static void loadImage(final Context context, NHService service, String addr, final SimpleDraweeView imageView, boolean isBuild) {
        if (!StringUtils.isEmpty(addr)) {
            Logger.d(LOGTAG, "loadImage SimpleDraweeView0 addr:" + addr);
            if (service != null) {
                int res = SourceUtils.getSourceRes(context, addr);
                if (res != 0) {
                    imageView.setImageURI(FrescoUtils.getResUri(res));
                } else {
                    boolean exist = service.isImageExist(addr);
                    Logger.d(LOGTAG, "loadImage SimpleDraweeView0 exist:" + exist);
                    service.loadImageView(addr, isBuild).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String value) {
                            Logger.d(LOGTAG, "loadImage SimpleDraweeView0 :" + value);
                            DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(FrescoUtils.getFileUri(value)).setOldController(imageView.getController()).setControllerListener(new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFailure(String id, Throwable throwable) {
                                    Logger.w(LOGTAG, "loadImage SimpleDraweeView0 fail:" + throwable.getMessage());
                                    super.onFailure(id, throwable);
                                }
                            }).build();
                            imageView.setController(draweeController);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.w(LOGTAG, "loadImage SimpleDraweeView0 onError:" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }
        }
    }


    public static void loadImage(final Context context, NHService service, String addr, final ImageView imageView) {
        loadImage(context, service, addr, imageView, false);
    }

    /**
     * Listener-less ImageView worker that shows the emitted path with GlideUtils.loadWidgetImage
     * rather than loadImage. The service null check sits in the first test, so a null service and
     * an empty address both do nothing.
     */
    public static void loadImage(final Context context, NHService service, String addr, final ImageView imageView, boolean isBuild) {
        if (service != null && !StringUtils.isEmpty(addr)) {
            Logger.d(LOGTAG, "loadImage addr:" + addr);
            int res = SourceUtils.getSourceRes(context, addr);
            if (res != 0) {
                imageView.setImageResource(res);
            } else {
                service.isImageExist(addr);
                service.loadImageView(addr, isBuild).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Logger.d(LOGTAG, "loadImage :" + value);
                        GlideUtils.loadWidgetImage(context, value, imageView);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.w(LOGTAG, "loadImage onError:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }

    /**
     * Defaults isBuild to false; in the full overload the flag comes before the view.
     */
    public static void loadImage(final Context context, NHService service, String nid, String addr, final ImageView imageView) {
        loadImage(context, service, nid, addr, false, imageView);
    }

    /**
     * Variant keyed by a nid as well as an address: the existence check and the load both pass the
     * nid to the service, and the emitted path is shown with GlideUtils.loadWidgetImage.
     */
    public static void loadImage(final Context context, NHService service, String nid, String addr, boolean isBuild, final ImageView imageView) {
        if (service != null && !StringUtils.isEmpty(addr)) {
            Logger.d(LOGTAG, "loadImage addr:" + addr);
            int res = SourceUtils.getSourceRes(context, addr);
            if (res != 0) {
                imageView.setImageResource(res);
            } else {
                boolean exist = service.isImageExist(nid, addr);
                Logger.d(LOGTAG, "loadImage exist:" + exist);
                service.loadImageView(nid, addr, isBuild).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Logger.d(LOGTAG, "loadImage :" + value);
                        GlideUtils.loadWidgetImage(context, value, imageView);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.w(LOGTAG, "loadImage onError:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }
}
