/*
 * Holds one overlay image's source path, the offsets at which it is drawn and the size it is drawn
 * at. Each value is set once by the constructor, in that order, and is only read back through its
 * getter.
 */
package com.dorrobex.imagemerge;

/**
 * One image of an overlay: its file, where it is drawn, and its drawn size (0 keeps its own).
 */
public class BitmapInfo {
	private final String path;
	private final int offsetX;
	private final int offsetY;
	private final int scaledWidth;
	private final int scaledHeight;

	public BitmapInfo(String path, int offsetX, int offsetY, int scaledWidth, int scaledHeight) {
		this.path = path;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.scaledWidth = scaledWidth;
		this.scaledHeight = scaledHeight;
	}

	public String getPath() {
		return path;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public int getScaledWidth() {
		return scaledWidth;
	}

	public int getScaledHeight() {
		return scaledHeight;
	}
}
