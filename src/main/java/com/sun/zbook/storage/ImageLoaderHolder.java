package com.sun.zbook.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.b.a.b.e_2;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageLoaderHolder {
	
	public static final String TAG = ImageLoaderHolder.class.getSimpleName();
	
	private static d_2 imageLoader = null;
	private static c_2 displayOptions = null;
	private static AnimateFirstDisplayListener listener = null;
	
	/**
	 * Built once and cached. Returns null while AppContextHolder has no context, and the next call
	 * tries again.
	 */
	public static d_2 getImageLoader(){
		if (imageLoader == null) {
			Context context = AppContextHolder.getContext();
			if(context != null){
				if(imageLoader == null){
					// The disk cache lives in the images cache directory.
					File imagesDir = CacheDirs.getImagesDir();
			        e_2 imageLoaderConfig = new e_2.a_2(context)
			        	.b()
			            .c()
			            .d()
			            .a(new com.b.a.a.a.b.c())
			            .a()
			            .a(com.b.a.b.a.g.LIFO)
			            .a(new com.b.a.a.a.a.b(imagesDir))
			            .e();
			        imageLoader = d_2.a();
			        imageLoader.a(imageLoaderConfig);
				}
			}
		}
		return imageLoader;
	}
	
	/**
	 * Built lazily and shared by all callers.
	 */
	public static c_2 getDisplayOptions(){
		if(displayOptions == null){
			displayOptions = new c_2.a_2()
            .a()
            .b()
            .c()
            .d()
            .f();
		}
		return displayOptions;
	}
	
	/**
	 * A single listener shared by all callers.
	 */
	public static AnimateFirstDisplayListener getListener(){
		if(listener == null){
			listener = new AnimateFirstDisplayListener();
		}
		return listener;
	}
	
  public static final class AnimateFirstDisplayListener extends com.b.a.b.f.c {

    /**
     * Static, so the record of shown uris is shared by every listener for the life of the process.
     * It is synchronized because it is shared.
     */
    static final List<String> displayedImageUrls = Collections.synchronizedList(new LinkedList<String>());

    AnimateFirstDisplayListener() {}

    // fades the image in the first time a given uri is shown
    @Override
    public final void a(String imageUri, View view, Bitmap loadedImage) {
      if (loadedImage != null) {
        ImageView imageView = (ImageView) view;
        // The uri is recorded only after a non-null bitmap, so a failed load still fades in on the
        // next success.
        boolean firstDisplay = !displayedImageUrls.contains(imageUri);
        if (firstDisplay) {
          com.b.a.b.c.b.a(imageView, 500);
          displayedImageUrls.add(imageUri);
        }
      }
    }
  }
  
}
