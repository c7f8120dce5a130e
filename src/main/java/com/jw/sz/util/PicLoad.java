/*
 * Loads images through one shared static ImageLoader and either puts them into views or hands them
 * to listeners, optionally cropping them with getRoundedCornerBitmap. Each loader method skips a
 * null or empty uri and passes an anonymous ImageLoader.ImageCallback to loadBitmap. It also acts
 * on a non-null bitmap that loadBitmap returns directly, so the same display steps appear twice.
 * The view is made visible and the progress bar hidden only once a non-null bitmap arrives.
 */
package com.jw.sz.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class PicLoad {
	public interface BitmapListener {
		void onBitmapChange(Bitmap b);
	}

	/**
	 * Shared by every method here, so all calls go through this one loader instance.
	 */
	public static ImageLoader imageLoader = new ImageLoader();
	/**
	 * A non-null bitmap returned directly is shown here and the view is enabled. The callback
	 * shows a non-null bitmap it receives but leaves the enabled state unchanged. pb may be null.
	 */
	public static void getImage(final ImageView imageView, String path, String uri, final ProgressBar pb) {
		if (uri != null && uri.length() != 0) {
			Bitmap bitmap = imageLoader.loadBitmap(uri, path,
			new ImageLoader.ImageCallback() {
				public void imageLoader(Bitmap bitmap, String imageUrl) {
					if(bitmap != null) {
						imageView.setImageBitmap(bitmap);
						imageView.setVisibility(View.VISIBLE);
						if(pb != null) {
							pb.setVisibility(View.GONE);
						}
					}
				}
			});
			if(bitmap != null) {
				imageView.setImageBitmap(bitmap);
				imageView.setVisibility(View.VISIBLE);
				imageView.setEnabled(true);
				if (pb != null) {
					pb.setVisibility(View.GONE);
				}
			}
		}
	}
	public static void getImage(final ImageView imageView, String path, String uri, final ProgressBar pb, ImageLoader.ImageCallback callback) {
		if (uri != null && uri.length() != 0) {
			Bitmap bitmap;
			// A caller-supplied callback replaces the default one, so in that case only a directly
			// returned bitmap updates imageView and pb here.
			if(callback == null) {
				bitmap = imageLoader.loadBitmap(uri, path,
						new ImageLoader.ImageCallback() {
							public void imageLoader(Bitmap bitmap,
													String imageUrl) {
								if (bitmap != null) {
									imageView.setEnabled(true);
									imageView.setImageBitmap(bitmap);
									imageView.setVisibility(View.VISIBLE);
									if (pb != null) {
										pb.setVisibility(View.GONE);
									}
								}
							}
						});
			} else {
				bitmap =imageLoader.loadBitmap(uri, path,
				callback);
			}
			if(bitmap != null) {
				imageView.setImageBitmap(bitmap);
				imageView.setVisibility(View.VISIBLE);
				imageView.setEnabled(true);
				if (pb != null) {
					pb.setVisibility(View.GONE);
				}
			}
		}
	}

	public static void getImage(ImageView imageView, String path, String uri){
		getImage(imageView, path, uri, null);
	}

	/**
	 * bitmapListener must be non-null. It is called for every callback, including one that
	 * delivers null, but for a direct result only when that result is non-null.
	 */
	public static void getBitmap(String path,String uri,final BitmapListener bitmapListener){
		if (uri != null && uri.length() != 0) {
			Bitmap bitmap = imageLoader.loadBitmap(uri, path,
			new ImageLoader.ImageCallback() {
				public void imageLoader(Bitmap bitmap, String imageUrl) {
					bitmapListener.onBitmapChange(bitmap);
				}
			});
			if(bitmap != null) {
				bitmapListener.onBitmapChange(bitmap);
			}
		}
	}
	/**
	 * The listener, if given, receives the bitmap as loaded, while imageView receives a rounded
	 * copy.
	 */
	public static void getRoundedImage(final ImageView imageView,String path,String uri,final BitmapListener bitmapListener){
		if (uri != null && uri.length() != 0) {
			Bitmap bitmap = imageLoader.loadBitmap(uri, path,
			new ImageLoader.ImageCallback() {
				public void imageLoader(Bitmap bitmap, String imageUrl) {
					if(bitmap != null) {
						if(bitmapListener != null) {
							bitmapListener.onBitmapChange(bitmap);
						}
						Bitmap roundedCornerBitmap = getRoundedCornerBitmap(bitmap);
						imageView.setImageBitmap(roundedCornerBitmap);
					}
				}
			});
			if(bitmap != null) {
				if(bitmapListener != null) {
					bitmapListener.onBitmapChange(bitmap);
				}
				Bitmap roundedCornerBitmap = getRoundedCornerBitmap(bitmap);
				imageView.setImageBitmap(roundedCornerBitmap);
			}
		}
	}
	/**
	 * Returns only what loadBitmap yields directly, or null for an empty uri; the callback
	 * discards any bitmap it receives.
	 */
	public static Bitmap getBitmap(String path , String uri){
		Bitmap bitmap = null;
		if (uri != null && uri.length() != 0) {
			 bitmap = imageLoader.loadBitmap(uri, path,
			new ImageLoader.ImageCallback() {
				public void imageLoader(Bitmap bitmap, String imageUrl) {
					
				}
			});
		}
		return bitmap;
	}
	
	/**
	 * Masks the bitmap into a new ARGB_8888 copy of the same size. An opaque rounded rectangle is
	 * drawn first, then SRC_IN keeps source pixels only where that shape has alpha, so the corners
	 * become transparent.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // Integer division happens before the float conversion, so width 100 gives radius 50 and
        // width 101 also gives 50. On a square bitmap a radius of half the width yields a circle.
        final float roundPx = bitmap.getWidth() / 2;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
}
