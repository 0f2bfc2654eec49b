package com.belvilor.android.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.belvilor.android.framework.Application;

import java.io.IOException;

public class ImageLoaderUtil {

	/**
	 * Filled by the first initLoader or reInitLoader call only; later calls with a different
	 * default image keep the first value. preLoadImage(String, listener) reads it.
	 */
	private static DisplayImageOptions options;

	public static void initLoader(int defImage) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(getConfiguration());
		if(options == null) {
			options = initDisplayOption(defImage);
		}
	}

	public static void reInitLoader(int defImgResId) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		try {
			// The loader is destroyed first so that the init below applies a fresh configuration;
			// a failure here is logged and init still runs.
			if(imageLoader.isInited()){
				imageLoader.destroy();
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		imageLoader.init(getConfiguration());
		if(options == null) {
			options = initDisplayOption(defImgResId);
		}
	}

	private static ImageLoaderConfiguration getConfiguration() {
		// LIFO processing starts the most recently requested image first, and the MD5 generator
		// names disk-cache files by a hash of the URI.
		ImageLoaderConfiguration.Builder bin = new ImageLoaderConfiguration.Builder(
				Application.getInstance())
				.threadPriority(Thread.NORM_PRIORITY)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheFileCount(500); // max cache file count

		return bin.build();
	}

	private static DisplayImageOptions initDisplayOption(int defImgResId) {
		DisplayImageOptions.Builder disBin = new DisplayImageOptions.Builder()
				.showImageOnLoading(defImgResId)
				// resource or drawable
				.showImageForEmptyUri(defImgResId)
				// resource or drawable
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888);

		// A failed load also shows the default image, so loading, empty-URI and failure states all
		// look the same.
		disBin.showImageOnFail(defImgResId);

		// without a default image, reset the view before loading
		if (defImgResId == 0) {
			disBin.resetViewBeforeLoading(true);
		}

		return disBin.build();
	}


	/**
	 * 加载本地资源图片
	 */
	public static void loadImage(int resId, ImageView imgView) {
		loadImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(resId)), imgView);
	}

	/**
	 * wrap with file
	 */
	@Deprecated 
	public static void loadImageFromDisk(String picPath, ImageView imgView) {
		loadImage(picPath, imgView);
	}

	public static void loadImage(String imgUrl, ImageView imgView) {
		// The placeholder is the color string from Application.getImageColor, parsed by
		// Color.parseColor in the String overload, which throws IllegalArgumentException on a
		// malformed color.
		loadImage(getImagePath(imgUrl), imgView, Application.getInstance().getImageColor());
	}

	public static Bitmap loadImageSync(String imgUrl) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(getConfiguration());
		}
		return ImageLoader.getInstance().loadImageSync(getImagePath(imgUrl));
	}
	
	private static String getImagePath(String path) {
		return ImageDownloader.Scheme.ofUri(path) == ImageDownloader.Scheme.UNKNOWN ? ImageDownloader.Scheme.FILE.wrap(path) : path;

	}

	public static void loadBigImage(String imgUrl, ImageView imageView, int defImage) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderUtil.initLoader(defImage);
		}
		// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4; these options set only a
		// loading image, with no empty-URI or failure image.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(defImage).build();
		// Passes a fixed 100×100 target size instead of leaving the size to the view.
		ImageLoader.getInstance().displayImage(getImagePath(imgUrl), new ImageViewAware(imageView), options, new ImageSize(100, 100), null, null);
	}

	public static void preLoadImage(Context mContext, String imgUrl, ImageScaleType mType, int defImage, int width, int height, ImageLoadingListener mListener) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderUtil.initLoader(defImage);
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(defImage)
				.imageScaleType(mType)
				.build();
		// width and height are taken in dp and converted to pixels through ScreenUtil.dip2px
		// before being used as the target size.
		ImageSize imageSize = new ImageSize(ScreenUtil.dip2px(mContext, width), ScreenUtil.dip2px(mContext, height));
		String imagePath = getImagePath(imgUrl);
		// NonViewAware stands in for a view, so the bitmap reaches the caller only through
		// mListener and is cropped to imageSize.
		ImageLoader.getInstance().displayImage(imagePath, new NonViewAware(imagePath, imageSize, ViewScaleType.CROP), options, imageSize, mListener, null);
	}


	/**
	 * 加载网络图片
	 */
	public static void loadImage(String imgUrl, ImageView image, int imgDefaultId) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(getConfiguration());
		}
		// Options are built per call from imgDefaultId rather than taken from the shared field.
		ImageLoader.getInstance().displayImage(getImagePath(imgUrl), image,
				getImageOptions(imgDefaultId));
	}

	private static DisplayImageOptions getImageOptions(int imgDefaultId) {
		DisplayImageOptions.Builder disBin = new DisplayImageOptions.Builder()
				.showImageOnLoading(imgDefaultId)
				// resource or drawable
				.showImageForEmptyUri(imgDefaultId)
				// resource or drawable
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888);

		disBin.showImageOnFail(imgDefaultId);

		return disBin.build();
	}

	public static void loadImage(String imgUrl, ImageView imgView,
			String defColor) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(getConfiguration());
		}
		ImageLoader.getInstance().displayImage(getImagePath(imgUrl), imgView,
				getColorImageOptions(new ColorDrawable(Color.parseColor(defColor))));
	}


	public static void loadImage(String imgUrl, ImageView imgView,
			Drawable defDrawable) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(getConfiguration());
		}
		ImageLoader.getInstance().displayImage(getImagePath(imgUrl), imgView,
				getColorImageOptions(defDrawable));
	}

	private static DisplayImageOptions getColorImageOptions(Drawable defDrawable) {
		// Only a loading drawable is set, so an empty or failed URI shows no placeholder from
		// these options.
		DisplayImageOptions.Builder disBin = new DisplayImageOptions.Builder()
				.showImageOnLoading(defDrawable)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888);
		return disBin.build();
	}

	public static void preLoadImage(int imgResId,ImageLoadingListener mImageLoadingListener){
		String uri = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(imgResId));
		preLoadImage(uri,mImageLoadingListener);
	}
	/**
	 * 预加载图片
	 */
	public static void preLoadImage(String imgUrl,
                                    ImageLoadingListener mImageLoadingListener) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(getConfiguration());
		}
		// Uses the shared options field, which is filled only by initLoader or reInitLoader.
		ImageLoader.getInstance().loadImage(getImagePath(imgUrl), options, mImageLoadingListener);
	}

	public static Bitmap getBitmapFromCache(String imgUrl) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(getConfiguration());
		}
		// Same synchronous load as loadImageSync: it checks the memory and disk caches but also
		// loads from the source on the calling thread when both miss.
		return ImageLoader.getInstance().loadImageSync(getImagePath(imgUrl));
	}
	
	public static Bitmap getSampleBmp(String path, int viewWidth, int viewHeight) {
		Bitmap bmp = null;
		try {
			// A missing tag reads as 0, and 90, 180 and 270 are handled; mirrored images decode
			// unflipped.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

			// decide the picture rotate angel
			int rotate = 0;
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			default:
				break;
			}
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			// The bounds-only decode fills outWidth and outHeight without allocating pixels; a
			// result of 0 means the file could not be decoded, and null is returned.
			BitmapFactory.decodeFile(path, opt);

			int picWidth = opt.outWidth;
			int picHeight = opt.outHeight;
			if (picWidth == 0 || picHeight == 0) {
				return null;
			}

			// only sample when the view size is known
			if (viewHeight != 0 && viewWidth != 0) {
				// swap the view width and height if the angle is 90 or 270
				if (rotate == 90 || rotate == 270) {
					// For 90 and 270 the decoded bitmap is turned afterwards, so the picture's
					// width ends up as the displayed height and is compared with the view's
					// height.
					opt.inSampleSize = findBestSampleSize(picWidth, picHeight, viewHeight, viewWidth);
				} else {
					opt.inSampleSize = findBestSampleSize(picWidth, picHeight, viewWidth, viewHeight);
				}
			}

			// The real decode uses the chosen inSampleSize, which stays at its default of 1 when
			// either view dimension is 0.
			opt.inJustDecodeBounds = false;
			bmp = BitmapFactory.decodeFile(path, opt);
			
			if (rotate != 0) {
				Matrix matrix = new Matrix();
				matrix.setRotate(rotate);
				// The rotated copy is filtered, and the unrotated bitmap is recycled only after
				// the copy exists.
				Bitmap rotateBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
				if (rotateBmp != null) {
					bmp.recycle();
					bmp = rotateBmp;
				}
			}
		} catch (IOException e) {
			// An IOException from reading EXIF is printed and null is returned, since bmp is not
			// set yet at that point.
			e.printStackTrace();
		}
		return bmp;
	}


	public static int findBestSampleSize(int actualWidth, int actualHeight,
                                         int desiredWidth, int desiredHeight) {
		// The result is the largest power of two not above the smaller ratio, e.g. 4000×3000 into
		// 1000×1000 gives ratios 4 and 3, min 3, n 1→2 (4 > 3 stops), result 2; a ratio below 2
		// gives 1, and the desired sizes must be non-zero, which getSampleBmp checks before
		// calling.
		double wr = (double) actualWidth / desiredWidth;
		double hr = (double) actualHeight / desiredHeight;
		double ratio = Math.min(wr, hr);
		float n = 1.0f;
		while ((n * 2) <= ratio) {
			n *= 2;
		}

		return (int) n;
	}
	
	public static void removeCacheFromUrl(String url) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(getConfiguration());
		}
		DiskCacheUtils.removeFromCache(getImagePath(url), ImageLoader.getInstance().getDiskCache());
		// Both caches are cleared under the same normalized key that the loaders use, so the next
		// load fetches the image again.
		MemoryCacheUtils.removeFromCache(getImagePath(url), ImageLoader.getInstance().getMemoryCache());
	}

}
