/*
 * Drives CameraController with synthetic touch events and checks where the camera ends up after
 * one 16 ms frame. Each test picks a view mode and sets its factor and limits. It then passes a
 * drag or pinch through TouchData and the controller, and calls updateCamera, because the asserted
 * motion shows only after that frame. Every expected position follows from the start at (0,0,-10)
 * and the limits passed in.
 */
package com.belletra.f3d.camera;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.belletra.f3d.camera.CameraController.ViewModeType;
import com.belletra.f3d.platform.PlatformInfo;
import com.belletra.f3d.util.TouchData;
import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Camera at (0,0,-10) looking at the origin; after convertToGL its x axis points to world -x. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+xhdpi")
public class CameraControllerTest {
	/**
	 * Tolerance for every float assert; the rotation checks go through acos and asin, so exact
	 * equality would fail.
	 */
	private static final float EPS = 1e-3f;
	private final Camera camera = new Camera();
	private final TouchData touch = new TouchData();
	private CameraController controller;

	/**
	 * PlatformInfo is set up from the application before the controller is built; under the +xhdpi
	 * qualifier the density is 2, which the zoom numbers below use.
	 */
	@Before
	public void setUp() {
		PlatformInfo.createSingleton(RuntimeEnvironment.getApplication());
		controller = new CameraController(camera, new SimpleVector(0, 0, -10), new SimpleVector(0, 0, 0));
	}

	@Test
	public void moveModeAppliesDragWithinLimitsOnce() {
		controller.setViewMode(ViewModeType.MOVE);
		controller.moveMode.setViewLimit(5, ViewMode.NO_LIMIT, 0, 0);
		// An 8-pixel right drag moves the camera to world x -8, while the 3-pixel vertical part
		// leaves y at 0, whose limits here are 0.
		drag(8, 3);
		assertPos(-8, 0, -10);
		controller.updateCamera(16); // the drag was used up
		assertPos(-8, 0, -10);
		// A 20-pixel left drag would carry x from -8 to 12; the first limit of 5, measured from
		// the start at 0, clamps it to 5.
		drag(-20, 0);
		assertPos(5, 0, -10);
	}

	@Test
	public void rotateModeTurnsInPlaceWithinLimits() {
		controller.setViewMode(ViewModeType.ROTATE);
		controller.rotateMode.setFactor(0.01f);
		controller.rotateMode.setViewLimit(0.5f, 0.5f, 0, 0);
		// 100 pixels times factor 0.01 asks for 1 radian of turn, clamped to the 0.5 limit; the
		// position stays put and only the direction swings.
		drag(100, 0);
		assertPos(0, 0, -10);
		assertEquals(0.5f, (float) Math.acos(camera.getDirection().z), EPS);
	}

	@Test
	public void rotateObjModeOrbitsTheLookAtPoint() {
		controller.setViewMode(ViewModeType.ROTATE_OBJ);
		controller.rotateObjMode.setFactor(0.01f);
		controller.rotateObjMode.setViewLimit(0, 0, 0.2f, 0.2f);
		// The vertical 100 pixels ask for 1 radian of elevation, clamped to 0.2; the camera keeps
		// its distance of 10 from the origin and still faces it, as the dot of -1 shows.
		drag(0, 100);
		SimpleVector pos = camera.getPosition();
		assertEquals(10f, pos.length(), EPS);
		assertEquals(0.2f, (float) Math.asin(Math.abs(pos.y) / 10f), EPS);
		assertEquals(-1f, camera.getDirection().calcDot(pos.normalize()), EPS);
	}

	@Test
	public void followModeMovesAndKeepsAim() {
		controller.setViewMode(ViewModeType.FOLLOW);
		controller.followMode.setViewLimit(3, 3, ViewMode.NO_LIMIT, ViewMode.NO_LIMIT);
		// The sign is the reverse of move mode: dx 10 is clamped to +3 by the limit of 3, while dy
		// 4 passes whole because the vertical limits are NO_LIMIT.
		drag(10, 4);
		SimpleVector pos = camera.getPosition();
		assertPos(3, 4, -10);
		assertEquals(-1f, camera.getDirection().calcDot(pos.normalize()), EPS);
	}

	@Test
	public void pinchZoomStaysWithinLimitsAndClearResets() {
		controller.setZoomLimit(40, 80); // factor 1, density 2: a step is half the spread
		controller.enableZoom(true);
		// A spread of 160-100 = 60 pixels gives a step of 30, so z goes from -10 to 20.
		pinch(100, 160);
		assertPos(0, 0, 20);
		// A 300 spread asks for 150 more, but the zoom-in limit of 40 from the start stops z at
		// -10+40 = 30.
		pinch(100, 400);
		assertPos(0, 0, 30);
		// Closing by 500 asks for -250, which the zoom-out limit of 80 stops at -10-80 = -90.
		pinch(600, 100);
		assertPos(0, 0, -90);

		// clear puts the camera back at its start and drops the view mode, and the last pinch
		// shows it leaves zoom without effect.
		controller.clear();
		assertPos(0, 0, -10);
		assertEquals(ViewModeType.NONE, controller.getCurrentViewModelType());
		pinch(100, 400);
		assertPos(0, 0, -10);
	}

	/**
	 * Down at (100,100), one move by (dx,dy) and up at the same spot, then one frame so the
	 * controller applies the drag.
	 */
	private void drag(float dx, float dy) {
		send(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		send(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
		send(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
		controller.updateCamera(16);
	}

	/** Second finger lands at distance d0 from the first, then spreads to d1; one frame. */
	private void pinch(float d0, float d1) {
		// Pointer index 1 goes into the action's index bits, so the event reads as the second
		// finger landing.
		send(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), d0));
		send(twoFingers(MotionEvent.ACTION_MOVE, d1));
		controller.updateCamera(16);
	}

	private MotionEvent twoFingers(int action, float distance) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// Finger 0 sits at x 100 and finger 1 at 100+distance on the same row, so their spread
			// equals distance exactly.
			coords[i].x = 100 + i * distance;
			coords[i].y = 200;
		}
		return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private void send(MotionEvent ev) {
		// TouchData is updated before the controller is handed the event, so the pointer state
		// passed with it matches this event.
		touch.update(ev);
		controller.onTouchEvent(ev, touch);
	}

	private void assertPos(float x, float y, float z) {
		SimpleVector p = camera.getPosition();
		assertEquals(x, p.x, EPS);
		assertEquals(y, p.y, EPS);
		assertEquals(z, p.z, EPS);
	}
}
