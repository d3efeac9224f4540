/*
 * Composes several local images into one bitmap and saves it as a JPEG, either stacked vertically
 * or layered at given offsets. The caller sets the matching data list and a Listener, then calls
 * drawLongImage or drawOverlayImage. Each draw loads every path with UZUtility.getLocalImage,
 * fails straight away through report(null) if any load gives null, sizes a white canvas, draws,
 * saves through ImageUtil.saveImage and passes the result to report. report turns it into
 * onSuccess or onFail on the calling thread.
 */
package com.dorrobex.imagemerge.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.dorrobex.imagemerge.BitmapInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;

public class DrawPictureUtil {
	/**
	 * Resolved paths for drawLongImage, drawn top to bottom in list order; must be set before that
	 * call.
	 */
	private ArrayList<String> longDatas;
	/**
	 * Entries for drawOverlayImage; later entries are drawn over earlier ones. Must be set before
	 * that call.
	 */
	private ArrayList<BitmapInfo> overlayDatas;
	/**
	 * The x position at which each image of the long image is drawn.
	 */
	private int picMargin = 0;
	/**
	 * Filled by getAllImageHeight with one width-matched bitmap per source, in the same order;
	 * drawLongImage draws and spaces from this list, so getAllImageHeight must run first.
	 */
	private ArrayList<Bitmap> newBitmaps;

	private Listener listener;

	public DrawPictureUtil() {
		newBitmaps = new ArrayList<>();
	}

	public void setLongDatas(ArrayList<String> longDatas) {
		this.longDatas = longDatas;
	}

	public void setOverlayDatas(ArrayList<BitmapInfo> overlayDatas) {
		this.overlayDatas = overlayDatas;
	}

	public void removeListener() {
		this.listener = null;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Sums the heights the images will have at the target width: an image already that wide counts
	 * as it is, any other goes through BitmapUtil.fitBitmap and the returned bitmap's height
	 * counts. Two 1080-wide images of heights 1920 and 600 at width 1080 give 2520.
	 */
	private int getAllImageHeight(ArrayList<Bitmap> bitmaps, int width) {
		int height = 0;
		for (int i = 0; i < bitmaps.size(); i++) {
			Bitmap b = bitmaps.get(i);
			int h = 0;
			if (b.getWidth() != width) {
				Bitmap newBitmap = BitmapUtil.fitBitmap(b, width);
				h = newBitmap.getHeight();
				newBitmaps.add(newBitmap);
			} else {
				h = b.getHeight();
				newBitmaps.add(b);
			}
			height += h;
		}
		LogUtil.logd("---getAllImageHeight = " + height);
		return height;
	}

	/**
	 * Masks the bitmap to a rounded rectangle of radius pixels: a black rounded rectangle is drawn
	 * on a transparent bitmap of the same size, then SRC_IN keeps the source pixels only inside
	 * that shape. Null gives null; an exception or OutOfMemoryError returns the input unchanged.
	 */
	private Bitmap getRoundedCornerBitmap(Bitmap bitmap, float pixels) {
		if (bitmap == null) {
			return null;
		}
		try {
			Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
					.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			final int color = Color.BLACK;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
			paint.setAntiAlias(true);
			paint.setDither(true);
			// Starts fully transparent so corners outside the rounded shape stay empty after
			// SRC_IN.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, pixels, pixels, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paint);
			LogUtil.logd("getRoundedCornerBitmap" + " w h = " + output.getWidth() + " × " + output.getHeight());
			return output;
		} catch (Exception | OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public void drawLongImage(UZModuleContext moduleContext) {
		int width = moduleContext.optInt("width");
		LogUtil.logd("[getImageWidthAndHeight] width == " + width);
		ArrayList<Bitmap> bitmaps = new ArrayList<>();
		for (int i = 0; i < longDatas.size(); i++) {
			bitmaps.add(UZUtility.getLocalImage(longDatas.get(i)));
		}
		// One unreadable path fails the whole image with onFail before any canvas is allocated.
		if (bitmaps.contains(null)) {
			report(null);
			return;
		}
		// A "width" of 0 or absent means the widest source: widths 800 and 1080 give 1080, and the
		// 800-wide image is then refitted.
		int maxWidth = width == 0 ? getMaxWidth(bitmaps) : width;
		int height = getAllImageHeight(bitmaps, maxWidth);
		Bitmap output;
		// On a failure, retry at 2 bytes per pixel instead of 4: a 1080×5000 canvas takes about
		// 10.8 MB instead of 21.6 MB.
		try {
			output = Bitmap.createBitmap(maxWidth, height,
					Bitmap.Config.ARGB_8888);
		} catch (Exception | OutOfMemoryError e) {
			e.printStackTrace();
			output = Bitmap.createBitmap(maxWidth, height,
					Bitmap.Config.RGB_565);
		}
		Canvas canvas = new Canvas(output);
		// Areas no image covers, such as masked corners, come out white in the saved JPEG.
		canvas.drawColor(Color.WHITE);

		//然后把所有的图片都画到一个Bitmap上面
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);

		if (newBitmaps != null && newBitmaps.size() > 0) {
			LogUtil.logd("newBitmaps.size() === " + newBitmaps.size());
			int picRoundDp = PhoneUtil.dp2px(moduleContext.getContext(), 0.0F);
			int top = 0;
			for (int i = 0; i < bitmaps.size(); i++) {
				//获取圆角图
				Bitmap bitmap = getRoundedCornerBitmap(newBitmaps.get(i), picRoundDp);
				if (i > 0) {
					// Each image starts where the previous ones end: with heights 1920 and 600 the
					// second is drawn at top 1920. These are the same heights summed for the
					// canvas, so the images fill it exactly.
					top += newBitmaps.get(i - 1).getHeight();
				}
				if (bitmap != null) {
					LogUtil.logd("top === " + top);
					canvas.drawBitmap(bitmap, picMargin, top, paint);
				}
			}
		}
		String realPath = ImageUtil.saveImage(output, moduleContext);
		report(realPath);
		LogUtil.logd("最终生成的长图路径为path：" + realPath);
	}

	public void drawOverlayImage(UZModuleContext moduleContext) {
		int width = moduleContext.optInt("width");
		int height = moduleContext.optInt("height");
		LogUtil.logd("[getImageWidthAndHeight] width == " + width);
		ArrayList<Bitmap> bitmaps = new ArrayList<>();
		for (int i = 0; i < overlayDatas.size(); i++) {
			BitmapInfo bitmapInfo = overlayDatas.get(i);
			bitmaps.add(UZUtility.getLocalImage(bitmapInfo.getPath()));
		}
		if (bitmaps.contains(null)) {
			report(null);
			return;
		}
		int maxWidth = width == 0 ? getMaxWidth(bitmaps) : width;
		// Missing "width" and "height" each fall back to the largest source size on that axis,
		// taken separately: 500×400 and 300×800 give a 500×800 canvas.
		int maxHeight = height == 0 ? getMaxHeight(bitmaps) : height;
		Bitmap output;
		try {
			output = Bitmap.createBitmap(maxWidth, maxHeight,
					Bitmap.Config.ARGB_8888);
		} catch (Exception | OutOfMemoryError e) {
			e.printStackTrace();
			output = Bitmap.createBitmap(maxWidth, maxHeight,
					Bitmap.Config.RGB_565);
		}
		Canvas canvas = new Canvas(output);
		canvas.drawColor(Color.WHITE);

		//然后把所有的图片都画到一个Bitmap上面
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);

		if (overlayDatas != null && overlayDatas.size() > 0) {
			for (int i = 0; i < bitmaps.size(); i++) {
				BitmapInfo bitmapInfo = overlayDatas.get(i);
				Bitmap bitmap = bitmaps.get(i);
				int scaledWidth = bitmapInfo.getScaledWidth();
				int scaledHeight = bitmapInfo.getScaledHeight();
				// A scaled size of 0 keeps the image's own size on that axis.
				if (scaledWidth == 0) {
					scaledWidth = bitmap.getWidth();
				}
				if (scaledHeight == 0) {
					scaledHeight = bitmap.getHeight();
				}
				Bitmap bmp = BitmapUtil.resizeImage(bitmap, scaledWidth, scaledHeight);
				if (bmp != null) {
					// The resized image's top-left goes at its offset; anything past the canvas
					// edge is clipped, and the resized copy is recycled once drawn.
					canvas.drawBitmap(bmp, bitmapInfo.getOffsetX(), bitmapInfo.getOffsetY(), paint);
					bmp.recycle();
				}
			}
		}
		String realPath = ImageUtil.saveImage(output, moduleContext);
		report(realPath);
		LogUtil.logd("最终生成的路径为path：" + realPath);
	}

	/**
	 * Tells the listener the saved image's path, or that the drawing failed when there is none.
	 */
	private void report(String realPath) {
		// With no listener the outcome is dropped; isEmpty treats both saveImage failure values,
		// null and "", as failure.
		if (listener != null) {
			if (TextUtils.isEmpty(realPath)) {
				listener.onFail();
			} else {
				listener.onSuccess(realPath);
			}
		}
	}

	/**
	 * Largest width in the list, 0 for an empty list; the default canvas width.
	 */
	private int getMaxWidth(ArrayList<Bitmap> allPictures) {
		int width = 0;
		for (int i = 0; i < allPictures.size(); i++) {
			Bitmap b = allPictures.get(i);
			int w = b.getWidth();
			if (w > width) {
				width = w;
			}
		}
		return width;
	}

	/**
	 * Largest height in the list, 0 for an empty list; the default overlay canvas height.
	 */
	private int getMaxHeight(ArrayList<Bitmap> allPictures) {
		int height = 0;
		for (int i = 0; i < allPictures.size(); i++) {
			Bitmap b = allPictures.get(i);
			int h = b.getHeight();
			if (h > height) {
				height = h;
			}
		}
		return height;
	}

	/**
	 * Receives the outcome of one draw call, on the thread that made it.
	 */
	public interface Listener {
		void onSuccess(String saveImagePath);

		void onFail();
	}
}
