/*
 * Launches the game once and checks what the activity sets up: portrait, fullscreen, the main
 * menu, a texture table of 42 slots, and the first frame's six draws in order of slot.
 */
package com.DrareLia;

import static org.junit.Assert.*;

import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.DrareLia.stubs.Device;
import com.DrareLia.stubs.DrareLiaRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(DrareLiaRunner.class)
public class LaunchTest {

	@Test
	public void launchShowsTheMainMenuWithConfigTextures() {
		Device d = new Device().launch();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, d.activity.getRequestedOrientation());
		assertTrue((d.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(GuiManager.GuiType.MainGui, d.game.mGuiManager.mCurrentGuiType);
		assertEquals(42, d.game.mTextures.mTextureArray.length);
		// background, wheel, logo, then New Game, Credits and Exit: no progress, no Continue
		assertEquals(6, d.gl.draws.size());
		// Draws are compared by slot through Device.slot, which maps each GL name back to its
		// index in mTextureArray, so the test does not depend on which names GLStub hands out.
		int[] slots = { 39, 41, 40, 3, 5, 6 };
		for (int i = 0; i < slots.length; i++)
			assertEquals(slots[i], d.slot(d.gl.draws.get(i).texture));
	}
}
