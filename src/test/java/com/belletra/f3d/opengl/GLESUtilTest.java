/*
 * Exercises GLESUtil's shader building, asset loading, GL version lookup and debug logging against
 * Robolectric's GL and package manager shadows. Log output is read back from the "WLog" tag and
 * appears only while Config3D.debug is on. Each test that needs it turns the static flag on, and
 * tearDown turns it off again.
 */
package com.belletra.f3d.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.FeatureInfo;

import com.belletra.f3d.config.Config3D;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Robolectric's GLES20 shadow hands out shader and program ids and reports every compile and link
 * as successful, whatever the source.
 */
@RunWith(RobolectricTestRunner.class)
public class GLESUtilTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		Config3D.debug = false;
	}

	@Test
	public void buildsShaderProgramsFromSourceAndAssets() throws Exception {
		// Both sources are minimal; only the returned id is checked.
		int program = GLESUtil.createShaderProgram("void main(){}", "void main(){}");
		assertTrue(program > 0);
		// any asset compiles under the shadow; the ids keep counting up
		assertTrue(GLESUtil.createShaderProgramFromAssets(context, "car.txt", "map.txt") > program);

		// The path is read relative to the working directory. The expected text has CRLF turned
		// into LF, so the loader's result must use \n line ends.
		String onDisk = new String(Files.readAllBytes(Paths.get("src/main/assets/car.txt")), StandardCharsets.UTF_8);
		assertEquals(onDisk.replace("\r\n", "\n"), GLESUtil.loadFromAssetsFile(context, "car.txt"));
	}

	@Test
	public void programStateDumpGoesOnPastATypeItCannotName() {
		Config3D.debug = true;
		// The shadow reports a uniform type the dumper has no name for; the log line shows it
		// writes "undefined type" and carries on.
		GLESUtil.showProgramState(GLESUtil.createShaderProgram("void main(){}", "void main(){}"));
		assertTrue(ShadowLog.getLogsForTag("WLog").stream().anyMatch(l -> l.msg.startsWith("uniform type: undefined type")));
	}

	@Test
	public void glVersionComesFromTheFeatureWithoutName() {
		// With no GL ES feature declared, the result is 1.
		assertEquals(1, GLESUtil.getVersionFromPackageManager(context));
		FeatureInfo gl = new FeatureInfo();
		// The major version sits in the upper 16 bits, so 0x00030001 is 3.1 and the method returns
		// the major part, 3.
		gl.reqGlEsVersion = 0x00030001;
		shadowOf(context.getPackageManager()).addSystemAvailableFeature(gl);
		assertEquals(3, GLESUtil.getVersionFromPackageManager(context));
	}

	@Test
	public void printMatrixLogsFourRows() {
		Config3D.debug = true;
		float[] m = new float[16];
		m[0] = m[5] = m[10] = m[15] = 1f;
		GLESUtil.printMatrix("identity", m);
		// The second WLog entry holds the matrix as four rows of four values, each value followed
		// by ", " and each row by a newline.
		String rows = ShadowLog.getLogsForTag("WLog").get(1).msg;
		assertEquals("1.0, 0.0, 0.0, 0.0, \n0.0, 1.0, 0.0, 0.0, \n0.0, 0.0, 1.0, 0.0, \n0.0, 0.0, 0.0, 1.0, \n", rows);
	}
}
