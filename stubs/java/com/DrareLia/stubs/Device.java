package com.DrareLia.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.DrareLia.DrareLia;
import com.DrareLia.Game;
import com.android.internal.view.menu.MenuBuilder;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Stand-in for the device, a 480x800 portrait phone with an orientation sensor: it launches
 * DrareLia, plays its GL thread with GLStub, and sends it touches, sensor events, keys, menu
 * choices, pause and destroy. Time is Robolectric's clock, which Game's Timer reads.
 */
public final class Device {

	public static final int WIDTH = 480, HEIGHT = 800;

	public final GLStub gl = new GLStub();
	public ActivityController<DrareLia> controller;
	public DrareLia activity;
	public Game game;
	private final ShadowSensorManager sensors;
	private final Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);

	public Device() {
		sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(orientation);
	}

	/** Creates the activity, then the surface: created, sized, and a first frame. */
	public Device launch() {
		controller = Robolectric.buildActivity(DrareLia.class).setup();
		activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		ShadowRendererView view = Shadow.extract(content.getChildAt(0));
		game = (Game) view.getRenderer();
		game.onSurfaceCreated(gl.gl, null);
		game.onSurfaceChanged(gl.gl, WIDTH, HEIGHT);
		frame(0);
		return this;
	}

	/** Lets millis pass on the clock, then draws one frame. */
	public void frame(long millis) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		gl.newFrame();
		game.onDrawFrame(gl.gl);
	}

	/** Frames of 20 ms for the given seconds. */
	public void run(double seconds) {
		for (long t = 0; t < seconds * 1000; t += 20)
			frame(20);
	}

	/** A finger at screen pixel x, y (origin top left). */
	public void press(float x, float y) {
		send(MotionEvent.ACTION_DOWN, x, y);
	}

	public void release(float x, float y) {
		send(MotionEvent.ACTION_UP, x, y);
	}

	public void touch(float x, float y) {
		press(x, y);
		release(x, y);
	}

	private void send(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** An orientation event; in portrait the roll is values[2]. */
	public void tilt(float roll) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(orientation).setValues(new float[] { 0f, 0f, roll }).build());
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The menu key: the options menu, created and prepared as the activity would show it. */
	public Menu menu() {
		Menu menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	/** Taps a menu item as a menu would; a hidden or disabled one cannot be tapped. */
	public boolean select(Menu menu, int id) {
		MenuItem item = menu.findItem(id);
		if (!item.isVisible() || !item.isEnabled())
			return false;
		activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
		return true;
	}

	/** Leaves the game as Android would: pause, stop and destroy. */
	public void leave() {
		controller.pause().stop().destroy();
	}

	/** The texture slot that a GL texture name was loaded into, or -1. */
	public int slot(int texture) {
		int[] names = game.mTextures.mTextureArray;
		for (int i = 0; i < names.length; i++)
			if (names[i] == texture)
				return i;
		return -1;
	}

	/** The last frame's first draw of texture slot, or null. */
	public GLStub.Draw drawn(int slot) {
		for (GLStub.Draw d : gl.draws)
			if (slot(d.texture) == slot)
				return d;
		return null;
	}

	public boolean drew(int slot) {
		return drawn(slot) != null;
	}
}
