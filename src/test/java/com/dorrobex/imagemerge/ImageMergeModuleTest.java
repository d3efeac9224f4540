/*
 * Exercises the module under Robolectric with native graphics, so bitmaps are really decoded,
 * drawn and compressed. Each test writes solid-colour PNGs to a temporary folder and calls a
 * jsmethod directly with a stub context. That context's callback appends every reply to one list.
 * The test then checks the replies and samples pixels of the saved result, allowing for
 * compression.
 */
package com.dorrobex.imagemerge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.dorrobex.imagemerge.utils.ImageUtil;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageMergeModuleTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final UZWebView webView = new UZWebView(RuntimeEnvironment.getApplication(), "/");
	private final ImageMergeModule module = new ImageMergeModule(webView);
	/**
	 * JUnit builds a fresh instance per test, so every test starts with a new module and an empty
	 * reply list.
	 */
	private final List<JSONObject> replies = new ArrayList<>();

	/**
	 * Each call gets its own context, but all replies land in the shared list in arrival order.
	 */
	private UZModuleContext call(String params) throws Exception {
		return new UZModuleContext(params, webView, replies::add);
	}

	/**
	 * Returns the path of the written PNG; the folder is removed after the test, and reusing a
	 * name within one test makes newFile throw.
	 */
	private String image(String name, int width, int height, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = folder.newFile(name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	/** The saved JPEG of the only reply, after checking that the reply is a success. */
	private Bitmap saved() throws Exception {
		// Requiring exactly one reply catches a method that replies twice or not at all.
		assertEquals(1, replies.size());
		assertTrue(replies.get(0).getBoolean("status"));
		// decodeFile gives null for a missing or undecodable file, so the pixel checks that follow
		// would then throw.
		return BitmapFactory.decodeFile(replies.get(0).getString("path"));
	}

	private static void assertColor(int expected, Bitmap bitmap, int x, int y) {
		int actual = bitmap.getPixel(x, y);
		String message = "at " + x + "," + y + ": " + Integer.toHexString(actual);
		// Each channel may differ by up to 15, and alpha is not checked: an expected red of 255
		// accepts 241 but not 239.
		assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) < 16);
		assertTrue(message, Math.abs(Color.green(expected) - Color.green(actual)) < 16);
		assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
	}

	@Test
	public void getImageWidthAndHeightRepliesTheSizeAndNothingForAnUnloadablePath() throws Exception {
		module.jsmethod_getImageWidthAndHeight(call(new JSONObject().put("path", image("a.png", 30, 20, Color.RED)).toString()));
		// This path does not exist; the module sends no reply for it, so the list holds only the
		// first reply.
		module.jsmethod_getImageWidthAndHeight(call(new JSONObject().put("path", folder.getRoot() + "/none.png").toString()));
		assertEquals(1, replies.size());
		// Comparing the whole string also proves the reply carries no other keys.
		assertEquals("{\"width\":30,\"height\":20}", replies.get(0).toString());
	}

	@Test
	public void overlayDrawsLaterImagesOverEarlierOnesAtTheirOffsetsAndSizes() throws Exception {
		String red = image("red.png", 40, 30, Color.RED);
		String blue = image("blue.png", 20, 10, Color.BLUE);
		String green = image("green.png", 10, 10, Color.GREEN);
		// Canvas 0 x 0: the largest source, 40 x 30. Blue keeps its size at (4, 4); green is drawn
		// 20 x 10 at (16, 16), over red only, since blue ends at y 14.
		JSONObject params = new JSONObject().put("images", new JSONArray()
				.put(new JSONObject().put("path", red))
				.put(new JSONObject().put("path", blue).put("offsetX", 4).put("offsetY", 4))
				.put(new JSONObject().put("path", green).put("offsetX", 16).put("offsetY", 16)
						.put("scaledWidth", 20).put("scaledHeight", 10)));
		module.jsmethod_overlay(call(params.toString()));
		Bitmap result = saved();
		assertEquals(40, result.getWidth());
		assertEquals(30, result.getHeight());
		// Samples sit just inside or outside each rectangle: blue covers x 4–23, y 4–13, and green
		// covers x 16–35, y 16–25. Green at (33, 24) proves the stretch, since unscaled green
		// would end at 25.
		assertColor(Color.RED, result, 2, 2);
		assertColor(Color.BLUE, result, 6, 6);
		assertColor(Color.BLUE, result, 21, 11);
		assertColor(Color.RED, result, 26, 6);
		assertColor(Color.GREEN, result, 18, 18);
		assertColor(Color.GREEN, result, 33, 24);
		assertColor(Color.RED, result, 38, 28);
		assertColor(Color.RED, result, 13, 24);

		// The next reply on the same module carries none of the overlay's keys.
		replies.clear();
		module.jsmethod_getImageWidthAndHeight(call(new JSONObject().put("path", blue).toString()));
		assertEquals("{\"width\":20,\"height\":10}", replies.get(0).toString());

		// An image that can't be loaded fails the call.
		replies.clear();
		module.jsmethod_overlay(call(new JSONObject().put("images", new JSONArray()
				.put(new JSONObject().put("path", folder.getRoot() + "/none.png"))).toString()));
		// Comparing the list's string requires exactly one reply, holding status false and nothing
		// else.
		assertEquals("[{\"status\":false}]", replies.toString());
	}

	@Test
	public void longImageStacksImagesInOrderFittedToTheWidestWidth() throws Exception {
		// Red 40 x 20 stays; blue 20 x 10 is fitted to 40 x 20; green 40 x 10 stays.
		JSONObject params = new JSONObject().put("images", new JSONArray()
				.put(image("red.png", 40, 20, Color.RED))
				.put(image("blue.png", 20, 10, Color.BLUE))
				.put(image("green.png", 40, 10, Color.GREEN)));
		module.jsmethod_longImage(call(params.toString()));
		Bitmap result = saved();
		assertEquals(40, result.getWidth());
		// 50 = 20 + 20 + 10, so red fills rows 0–19, blue rows 20–39 and green rows 40–49. Blue
		// samples at x 2 and 37 show it spans the full width.
		assertEquals(50, result.getHeight());
		assertColor(Color.RED, result, 20, 10);
		assertColor(Color.BLUE, result, 2, 22);
		assertColor(Color.BLUE, result, 37, 37);
		assertColor(Color.GREEN, result, 20, 45);

		// An image that can't be loaded fails the call.
		replies.clear();
		module.jsmethod_longImage(call(new JSONObject().put("images", new JSONArray().put(folder.getRoot() + "/none.png")).toString()));
		assertEquals("[{\"status\":false}]", replies.toString());
	}

	@Test
	public void aSaveThatCannotWriteItsFileFails() throws Exception {
		// The pictures folder is made a plain file, so no file can be opened in it.
		File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// Delete succeeds only while the folder is empty; asserting the swap keeps a failed setup
		// from passing as the expected error.
		assertTrue(pictures.delete() && pictures.createNewFile());
		module.jsmethod_longImage(call(new JSONObject().put("images", new JSONArray().put(image("red.png", 4, 4, Color.RED))).toString()));
		assertEquals("[{\"status\":false}]", replies.toString());
		// Given one byte and a context with no parameters, saveGIF is expected to return an empty
		// string when it cannot write.
		assertEquals("", ImageUtil.saveGIF(new byte[] {1}, call("{}")));
	}
}
