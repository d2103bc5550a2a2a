/*
 * Checks Res, a static holder of loaders that also looks up files. init builds the loaders once
 * and clear nulls them. loadFile opens a stream from the assets or from a file path, and
 * getLoadInfo maps a name by Config3D's load settings. All this state is static, so tearDown
 * clears Res and restores the config for the next test.
 */
package com.belletra.f3d.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.belletra.f3d.config.Config3D;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ResTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		Res.clear();
		Config3D.loadType = Res.LoadType.ASSETS;
		Config3D.sdDir = null;
	}

	@Test
	public void initBuildsLoadersOnceUntilClear() {
		Res.init(context);
		TextureLoader texture = Res.texture;
		// A second init before clear keeps the loaders already built.
		Res.init(context);
		assertSame(texture, Res.texture);

		Res.clear();
		assertNull(Res.texture);
		assertNull(Res.scene);
		assertNull(Res.virtualizer);

		Res.init(context);
		assertNotSame(texture, Res.texture);
	}

	@Test
	public void loadFileReadsAssetsAndFiles() throws Exception {
		try (InputStream in = Res.loadFile(context, "car.txt", Res.LoadType.ASSETS)) {
			// car.txt in the assets begins with '#'.
			assertEquals('#', in.read());
		}
		File f = File.createTempFile("res", ".txt");
		f.deleteOnExit();
		Files.write(f.toPath(), "sd".getBytes(StandardCharsets.UTF_8));
		// SD loading opens the given path as a plain file, so an absolute temp file works.
		try (InputStream in = Res.loadFile(context, f.getPath(), Res.LoadType.SD)) {
			assertEquals('s', in.read());
		}
	}

	@Test(expected = RuntimeException.class)
	public void loadFileOfMissingAssetFails() {
		// A missing asset surfaces as a RuntimeException rather than a checked IOException.
		Res.loadFile(context, "no_such_file", Res.LoadType.ASSETS);
	}

	@Test
	public void loadInfoFollowsConfig() {
		// Under the default ASSETS type the name comes back unchanged.
		assertEquals("a.png", Res.getLoadInfo("a.png").loadFile);

		Config3D.loadType = Res.LoadType.SD;
		Config3D.sdDir = "/sdcard/game/";
		Res.LoadInfo info = Res.getLoadInfo("a.png");
		assertEquals(Res.LoadType.SD, info.loadType);
		// The sdDir, which ends in a slash here, is put straight in front of the name.
		assertEquals("/sdcard/game/a.png", info.loadFile);
	}
}
