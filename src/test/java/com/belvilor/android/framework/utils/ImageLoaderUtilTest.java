/*
 * Checks ImageLoaderUtil against real PNG and JPEG files written to a temporary folder, one of
 * them served by a local HTTP server. Asynchronous loads deliver their results through
 * Robolectric's main looper, so the tests run that looper with await until the views or the
 * listener have what they expect. The first test covers loading into ImageViews and the
 * placeholders left for missing images. The second covers preloading, the memory cache and cache
 * removal. The third covers sampled decoding with EXIF rotation and the choice of sample size.
 */
package com.belvilor.android.framework.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes a blank RGB image of the given size, as PNG when the name ends in .png and as JPEG
	 * otherwise, which the EXIF test needs.
	 */
	private File image(String name, int width, int height) throws Exception {
		File file = tmp.newFile(name);
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), name.endsWith(".png") ? "png" : "jpg", file);
		return file;
	}

	/** Runs the main looper until done, for five seconds at most. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of 10 ms give the five-second bound; a timeout is not reported here, so the
		// assertions after the wait are what fail.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static int shownWidth(ImageView view) {
		Drawable drawable = view.getDrawable();
		// Returns -1 when no drawable or a non-bitmap one is shown, so a ColorDrawable placeholder
		// never counts as a loaded image.
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
	}

	private static ImageView view() {
		return new ImageView(RuntimeEnvironment.getApplication());
	}

	@Test
	public void imagesLoadIntoViews() throws Exception {
		ImageLoaderUtil.reInitLoader(0);
		File png = image("a.png", 40, 20);
		// Port 0 lets the system pick a free port, which is read back to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/a.png", exchange -> {
			// The declared length equals the file size, so the whole PNG goes out as one
			// fixed-length body.
			exchange.sendResponseHeaders(200, png.length());
			exchange.getResponseBody().write(Files.readAllBytes(png.toPath()));
			exchange.close();
		});
		server.start();
		try {
			ImageView fromUrl = view();
			ImageLoaderUtil.loadImage("http://127.0.0.1:" + server.getAddress().getPort() + "/a.png", fromUrl, 0);
			ImageView fromFile = view();
			ImageLoaderUtil.loadImage(png.getPath(), fromFile);
			ImageView fromResource = view();
			ImageLoaderUtil.loadImage(android.R.drawable.ic_delete, fromResource);
			ImageView big = view();
			ImageLoaderUtil.loadBigImage(image("big.png", 400, 400).getPath(), big, 0);
			// All four views are awaited together, because each load completes on its own
			// schedule.
			await(() -> shownWidth(fromUrl) > 0 && shownWidth(fromFile) > 0 && shownWidth(fromResource) > 0 && shownWidth(big) > 0);
			// The URL and file loads keep the full 40-pixel width of the 40x20 source.
			assertEquals(40, shownWidth(fromUrl));
			assertEquals(40, shownWidth(fromFile));
			// sampled by a power of two to fit 100x100
			assertEquals(200, shownWidth(big));
		} finally {
			server.stop(0);
		}

		// what is missing leaves the placeholder: the app's colour, a given drawable, a given resource
		ImageView colour = view();
		ImageLoaderUtil.loadImage(tmp.getRoot() + "/missing.png", colour);
		// No wait is needed here, because the placeholder ColorDrawable is already set when
		// loadImage returns.
		assertTrue(colour.getDrawable() instanceof ColorDrawable);
		ImageView drawable = view();
		Drawable placeholder = new ColorDrawable(0xff00ff00);
		ImageLoaderUtil.loadImage(tmp.getRoot() + "/missing.png", drawable, placeholder);
		// The very Drawable passed in is installed, not a copy.
		assertSame(placeholder, drawable.getDrawable());
		ImageView resource = view();
		ImageLoaderUtil.loadImage(tmp.getRoot() + "/missing.png", resource, android.R.drawable.ic_delete);
		// The resource placeholder only appears after the looper runs, and it shows as a
		// BitmapDrawable.
		await(() -> resource.getDrawable() != null);
		assertTrue(resource.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void imagesPreloadAndCacheUntilRemoved() throws Exception {
		ImageLoaderUtil.initLoader(0);
		String path = image("b.png", 30, 10).getPath();
		// A synchronous load returns the bitmap at its native 30-pixel width and leaves it in the
		// memory cache, where getBitmapFromCache finds it by the same path.
		assertEquals(30, ImageLoaderUtil.loadImageSync(path).getWidth());
		assertEquals(30, ImageLoaderUtil.getBitmapFromCache(path).getWidth());

		Map<String, Bitmap> loaded = new HashMap<String, Bitmap>();
		ImageLoadingListener listener = new ImageLoadingListener() {
			public void onLoadingStarted(String imageUri, View view) {
			}

			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				loaded.put(imageUri, loadedImage);
			}

			public void onLoadingCancelled(String imageUri, View view) {
			}
		};
		ImageLoaderUtil.preLoadImage(path, listener);
		ImageLoaderUtil.preLoadImage(android.R.drawable.ic_delete, listener);
		String sized = image("c.png", 60, 60).getPath();
		// With ImageScaleType.EXACTLY and a 30x30 target, the 60x60 image comes back 30 pixels
		// wide.
		ImageLoaderUtil.preLoadImage(RuntimeEnvironment.getApplication(), sized, ImageScaleType.EXACTLY, 0, 30, 30, listener);
		await(() -> loaded.size() == 3);
		assertEquals(30, loaded.get("file://" + path).getWidth());
		assertEquals(30, loaded.get("file://" + sized).getWidth());
		assertEquals(3, loaded.size());

		assertEquals(1, MemoryCacheUtils.findCachedBitmapsForImageUri("file://" + path, ImageLoader.getInstance().getMemoryCache()).size());
		ImageLoaderUtil.removeCacheFromUrl(path);
		assertEquals(0, MemoryCacheUtils.findCachedBitmapsForImageUri("file://" + path, ImageLoader.getInstance().getMemoryCache()).size());
		assertNull(ImageLoader.getInstance().getDiskCache().get("file://" + path));
	}

	@Test
	public void sampledBitmapsFollowTheExifRotation() throws Exception {
		File upright = image("upright.jpg", 400, 200);
		File turned = image("turned.jpg", 400, 200);
		// Both JPEGs hold the same 400x200 pixels, and only the second carries an EXIF tag for a
		// 90-degree turn.
		ExifInterface exif = new ExifInterface(turned.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		// Upright, the 400x200 image comes back 200x100; turned, the result is 50x100, taller than
		// wide, so the rotation is applied to the decoded bitmap.
		Bitmap bmp = ImageLoaderUtil.getSampleBmp(upright.getPath(), 50, 100);
		assertEquals(200, bmp.getWidth());
		assertEquals(100, bmp.getHeight());
		bmp = ImageLoaderUtil.getSampleBmp(turned.getPath(), 50, 100);
		assertEquals(50, bmp.getWidth());
		assertEquals(100, bmp.getHeight());
		// A 0x0 request decodes at the full 400-pixel width.
		assertEquals(400, ImageLoaderUtil.getSampleBmp(upright.getPath(), 0, 0).getWidth());

		// Fitting 4000x3000 toward 1000x500 gives a sample size of 4, and a source smaller than
		// its target gives 1, so it is not enlarged.
		assertEquals(4, ImageLoaderUtil.findBestSampleSize(4000, 3000, 1000, 500));
		assertEquals(1, ImageLoaderUtil.findBestSampleSize(100, 100, 300, 300));
	}
}
