/*
 * Exposes JavaScript methods that read one image's size and merge several local images into one
 * saved JPEG, either stacked (longImage) or layered at offsets (overlay). Paths passed in from
 * script are resolved with UZUtility.makeRealPath and handed to a new DrawPictureUtil along with a
 * listener. DrawPictureUtil draws, saves and calls that listener before the jsmethod returns.
 * Every result is written into the shared linkedHashMap, sent through MouleUtil.successResult and
 * then cleared.
 */
package com.dorrobex.imagemerge;

import android.graphics.Bitmap;

import com.dorrobex.imagemerge.utils.DrawPictureUtil;
import com.dorrobex.imagemerge.utils.LogUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageMergeModule extends UZModule {
	/**
	 * Shared by all results: each one fills it, sends it and clears it, so a "path" from one
	 * success cannot appear in a later failure result.
	 */
	LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();

	public ImageMergeModule(UZWebView webView) {
		super(webView);
	}

	/**
	 * Reads "path" and sends width and height in pixels; when the image cannot be loaded, no
	 * result is sent at all.
	 */
	public void jsmethod_getImageWidthAndHeight(UZModuleContext moduleContext) {
		String path = moduleContext.optString("path");
		String realPath = UZUtility.makeRealPath(path, getWidgetInfo());
		Bitmap bitmap = UZUtility.getLocalImage(realPath);
		if (bitmap != null) {
			linkedHashMap.put("width", bitmap.getWidth());
			linkedHashMap.put("height", bitmap.getHeight());
			LogUtil.logd("[getImageWidthAndHeight] width == " + bitmap.getWidth() + "; height == " + bitmap.getHeight());
			MouleUtil.successResult(moduleContext, linkedHashMap);
			linkedHashMap.clear();
		}
	}

	/**
	 * Each "images" entry is an object with path, offsetX, offsetY, scaledWidth and scaledHeight;
	 * optInt gives 0 for missing keys, so the offset defaults to the top-left and a scaled size of
	 * 0 means the image's own size.
	 */
	public void jsmethod_overlay(final UZModuleContext uzModuleContext) {
		JSONArray datas = uzModuleContext.optJSONArray("images");
		ArrayList<BitmapInfo> pictures = new ArrayList<>();
		int count = datas.length();
		for (int i = 0; i < count; i++) {
			// The cast requires every array element to be a JSON object.
			JSONObject data = (JSONObject) datas.opt(i);
			String path = data.optString("path");
			int offsetX = data.optInt("offsetX");
			int offsetY = data.optInt("offsetY");
			int scaledWidth = data.optInt("scaledWidth");
			int scaledHeight = data.optInt("scaledHeight");
			String realPath = UZUtility.makeRealPath(path, getWidgetInfo());
			BitmapInfo bitmapInfo = new BitmapInfo(realPath, offsetX, offsetY, scaledWidth, scaledHeight);
			pictures.add(bitmapInfo);
		}
		DrawPictureUtil drawPictureUtil = new DrawPictureUtil();
		drawPictureUtil.setOverlayDatas(pictures);
		DrawPictureUtil.Listener listener = new DrawPictureUtil.Listener() {
			@Override
			public void onSuccess(String saveImagePath) {
				linkedHashMap.put("status", true);
				linkedHashMap.put("path", saveImagePath);
				// Both outcomes go through successResult; a failure is a success callback whose
				// "status" is false and that has no "path".
				MouleUtil.successResult(uzModuleContext, linkedHashMap);
				linkedHashMap.clear();
			}

			@Override
			public void onFail() {
				linkedHashMap.put("status", false);
				MouleUtil.successResult(uzModuleContext, linkedHashMap);
				linkedHashMap.clear();
			}
		};
		drawPictureUtil.setListener(listener);
		// The canvas "width" and "height" are read from this same context inside drawOverlayImage.
		drawPictureUtil.drawOverlayImage(uzModuleContext);
	}

	/**
	 * "images" is an array of path strings whose order is the top-to-bottom order in the output;
	 * "width" is read inside drawLongImage.
	 */
	public void jsmethod_longImage(UZModuleContext uzModuleContext) {
		JSONArray datas = uzModuleContext.optJSONArray("images");
		ArrayList<String> pictures = new ArrayList<>();
		int count = datas.length();
		for (int i = 0; i < count; i++) {
			String data = datas.optString(i);
			String realPath = UZUtility.makeRealPath(data, getWidgetInfo());
			pictures.add(realPath);
		}
		DrawPictureUtil drawPictureUtil = new DrawPictureUtil();
		drawPictureUtil.setLongDatas(pictures);
		DrawPictureUtil.Listener listener = new DrawPictureUtil.Listener() {
			@Override
			public void onSuccess(String saveImagePath) {
				linkedHashMap.put("status", true);
				linkedHashMap.put("path", saveImagePath);
				MouleUtil.successResult(uzModuleContext, linkedHashMap);
				linkedHashMap.clear();
			}

			@Override
			public void onFail() {
				linkedHashMap.put("status", false);
				MouleUtil.successResult(uzModuleContext, linkedHashMap);
				linkedHashMap.clear();
			}
		};
		drawPictureUtil.setListener(listener);
		drawPictureUtil.drawLongImage(uzModuleContext);
	}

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
}
