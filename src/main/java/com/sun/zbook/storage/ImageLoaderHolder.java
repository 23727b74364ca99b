/*
 * Lazily builds and shares the image-loading setup: one ImageLoader configured over the images
 * cache directory, one set of display options, and one listener that fades an image in the first
 * time its URI loads. Each getter keeps its result in a static field. getImageLoader needs
 * AppContextHolder to hold a context; without one it returns null and tries again on the next
 * call.
 */
package com.sun.zbook.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageLoaderHolder {
	
	public static final String TAG = ImageLoaderHolder.class.getSimpleName();
	
	private static ImageLoader imageLoader = null;
	private static DisplayImageOptions displayOptions = null;
	private static AnimateFirstDisplayListener listener = null;
	
	public static ImageLoader getImageLoader(){
		if (imageLoader == null) {
			Context context = AppContextHolder.getContext();
			if(context != null){
				File imagesDir = CacheDirs.getImagesDir();
		        // Three workers at lowered priority take the most recently queued request first;
		        // one decoded size per URI is kept in memory, and disk files are named by the MD5
		        // of the URI under the images directory.
		        ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(context)
		        	.threadPoolSize(3)
		            .threadPriority(Thread.NORM_PRIORITY - 2)
		            .denyCacheImageMultipleSizesInMemory()
		            .diskCacheFileNameGenerator(new Md5FileNameGenerator())
		            .diskCacheSize(50 * 1024 * 1024)
		            .tasksProcessingOrder(QueueProcessingType.LIFO)
		            .diskCache(new UnlimitedDiskCache(imagesDir))
		            .build();
		        // getInstance returns the library's singleton, so init configures the same loader
		        // that other library callers see.
		        imageLoader = ImageLoader.getInstance();
		        imageLoader.init(imageLoaderConfig);
			}
		}
		return imageLoader;
	}
	
	public static DisplayImageOptions getDisplayOptions(){
		if(displayOptions == null){
			displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
		}
		return displayOptions;
	}
	
	public static AnimateFirstDisplayListener getListener(){
		if(listener == null){
			listener = new AnimateFirstDisplayListener();
		}
		return listener;
	}
	
  public static final class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    /**
     * Static and synchronized, so the record of shown URIs is shared across listener instances and
     * threads; the shown code only adds to it, so it lasts for the process.
     */
    static final List<String> displayedImageUrls = Collections.synchronizedList(new LinkedList<String>());

    AnimateFirstDisplayListener() {}

    // fades the image in the first time a given uri is shown
    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      if (loadedImage != null) {
        // The cast is unchecked, so this listener must only be attached to loads whose target view
        // is an ImageView.
        ImageView imageView = (ImageView) view;
        // contains scans the list linearly, so each check costs more as distinct URIs accumulate.
        boolean firstDisplay = !displayedImageUrls.contains(imageUri);
        if (firstDisplay) {
          FadeInBitmapDisplayer.animate(imageView, 500);
          displayedImageUrls.add(imageUri);
        }
      }
    }
  }
  
}
