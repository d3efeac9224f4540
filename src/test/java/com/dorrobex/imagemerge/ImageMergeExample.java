/*
 * Runs under Robolectric with native graphics, so the module draws and saves real images; the
 * callback fills the reply list during the call, and the list is read only after the call returns.
 */
package com.dorrobex.imagemerge;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host engine's part for one call, -Dmethod with the JSON of -Dparams, prints
 * each reply and copies a replied image to -Dout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageMergeExample {
	@Test
	public void call() throws Exception {
		UZWebView webView = new UZWebView(RuntimeEnvironment.getApplication(), System.getProperty("user.dir"));
		ImageMergeModule module = new ImageMergeModule(webView);
		List<JSONObject> replies = new ArrayList<>();
		UZModuleContext moduleContext = new UZModuleContext(System.getProperty("params"), webView, replies::add);
		// An unknown method name throws NoSuchMethodException, and an exception raised inside the
		// method arrives wrapped in InvocationTargetException.
		ImageMergeModule.class.getMethod("jsmethod_" + System.getProperty("method"), UZModuleContext.class)
				.invoke(module, moduleContext);
		String out = System.getProperty("out");
		for (JSONObject reply : replies) {
			System.out.println(reply);
			// Only replies carrying a path are copied; if several do, each copy overwrites -Dout,
			// so the last one wins.
			if (out != null && reply.has("path")) {
				Files.copy(Paths.get(reply.getString("path")), Paths.get(out), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
