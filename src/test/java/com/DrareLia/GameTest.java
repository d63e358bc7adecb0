/*
 * Plays levels on a launched Device: game-space points are turned into screen pixels, so presses
 * land on the shapes the physics reports, and each test checks both the physics state and what
 * GLStub recorded as drawn in the last frame. start loads a level directly and taps the top of the
 * screen to begin it, which the first test shows a level waits for.
 */
package com.DrareLia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;

import com.DrareLia.stubs.Device;
import com.DrareLia.stubs.DrareLiaRunner;
import com.DrareLia.stubs.GLStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 5 to 9: playing the levels, through the touches that DrareLia hands to Game. */
@RunWith(DrareLiaRunner.class)
public class GameTest {

	/**
	 * JUnit builds a new instance for each test, so every test gets its own fresh launch.
	 */
	private final Device d = new Device().launch();

	/** Screen pixel of a point in the game's space (x from the centre, y up). */
	private void press(float x, float y) {
		// For example, game point (0, 300) becomes pixel (240, 500), since screen y grows downward
		// from the top.
		d.press(Device.WIDTH / 2 + x, Device.HEIGHT - y);
	}

	/** Presses on shape id where the physics has it. */
	private void pick(int id) {
		press(PhysicsInterface.GetBallXJNI(id), PhysicsInterface.GetBallYJNI(id));
		// One 20 ms frame after the press, so later checks see a frame drawn after it.
		d.frame(20);
	}

	private void start(int level) {
		d.game.LoadLevel(level);
		// Pixel (240, 100) is game y 700, clear of the shapes near the bottom.
		d.touch(240, 100);
	}

	@Test
	public void levelWaitsForTheFirstReleaseThenFallsAndIsDrawnWhereThePhysicsIs() {
		d.touch(240, 464); // New Game
		d.touch(240, 571); // Normal
		assertEquals(1, d.game.mCurrentLevelIndex);
		assertEquals(1, PhysicsInterface.PickJNI(0, 195, 1)); // the red block leaves the world
		float blueY = PhysicsInterface.GetBallYJNI(2);
		// The red block is already gone, so blue would fall if the world stepped; its unchanged y
		// shows the level holds the physics until started.
		d.run(1);
		assertTrue(d.drew(7)); // touch to start
		assertEquals(blueY, PhysicsInterface.GetBallYJNI(2), 0f);

		// A press alone keeps the prompt; only the release below starts the level.
		d.press(240, 100);
		d.run(0.2);
		assertTrue(d.drew(7));
		d.release(240, 100);
		d.run(0.5);
		assertFalse(d.drew(7));
		assertTrue(d.drew(8)); // level 1's help
		float fallen = PhysicsInterface.GetBallYJNI(2);
		assertTrue(fallen < blueY - 10);
		// The drawn y matches the physics y, so game-space y is used directly as the GL
		// translation.
		assertEquals(fallen, d.drawn(0).y, 0.01f);
	}

	@Test
	public void pickingRemovesARedShapeWithTheSoundWhenOn() {
		start(2);
		d.run(0.1);
		// mSounds is a private field, read by reflection to reach Robolectric's SoundPool shadow.
		SoundPool sounds = ReflectionHelpers.getField(d.game, "mSounds");
		press(0, 300); // empty space
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.whip));

		float blueY = PhysicsInterface.GetBallYJNI(2);
		pick(1);
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.whip));
		// A second pick at the red shape's place finds nothing, so it was removed rather than
		// moved.
		assertEquals(0, PhysicsInterface.PickJNI(-75, 195, 1)); // gone from the world
		d.run(1);
		assertTrue(PhysicsInterface.GetBallYJNI(2) < blueY - 20);
		// A single slot-1 draw is left after the first pick: shape 3, picked below.
		assertEquals(1, d.gl.draws.stream().filter(draw -> d.slot(draw.texture) == 1).count());

		shadowOf(sounds).clearPlayed();
		// With sound off, the pick still removes the shape, as the check after the run shows, but
		// plays nothing.
		d.game.mSoundEnable = false;
		pick(3);
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.whip));
		d.run(1);
		assertFalse(d.drew(1));
	}

	@Test
	public void aShapeFallingOffFadesAndRestartsTheLevel() {
		start(3);
		pick(2); // the outer red first: the blue plank slides off the edge
		boolean fading = false;
		// At most 150 frames of 20 ms, three seconds, for the plank to go off and the fade to
		// begin.
		for (int frame = 0; frame < 150 && !fading; frame++) {
			d.frame(20);
			// A slot-1 draw with no translation at all is the full-screen fade, not a shape.
			fading = d.gl.draws.stream() // red over the whole screen
					.anyMatch(draw -> d.slot(draw.texture) == 1 && draw.x == 0 && draw.y == 0);
		}
		assertTrue(fading);
		assertFalse(d.drew(7));
		// After the fade the same level is reloaded: the same index, the prompt again, and shape 3
		// back at its start height of 300.
		d.run(1.1);
		assertEquals(3, d.game.mCurrentLevelIndex);
		assertTrue(d.drew(7));
		assertEquals(300, PhysicsInterface.GetBallYJNI(3), 0.01f);
	}

	@Test
	public void clearingALevelCountsDownThenLoadsTheNextAndSavesProgress() {
		start(1);
		pick(1);
		d.run(1);
		// One second after clearing, one of these two countdown slots is showing.
		assertTrue(d.drew(13) || d.drew(14)); // 10, 9 ...
		// The remaining 9.5 s let the countdown reach its end and the next level load.
		d.run(9.5);
		assertEquals(2, d.game.mCurrentLevelIndex);
		assertEquals(2, d.activity.getSharedPreferences(Game.PREFS_NAME, Context.MODE_PRIVATE)
				.getInt("MaxLevelIndex", 0));
	}

	@Test
	public void clearingTheLastLevelShowsTheEndScreen() {
		start(36);
		// Each pick gets 1.5 s for the pile to settle before the next one.
		for (int id : new int[] { 1, 2, 4, 5, 9, 7 }) {
			pick(id);
			d.run(1.5);
		}
		d.run(10);
		assertEquals(GuiManager.GuiType.EndGameGui, d.game.mGuiManager.mCurrentGuiType);
		// The end screen leaves no level loaded.
		assertNull(d.game.mCurrentLevel);
		d.frame(20);
		assertTrue(d.drew(11));
		d.touch(100, 100);
		assertEquals(GuiManager.GuiType.MainGui, d.game.mGuiManager.mCurrentGuiType);
	}

	@Test
	public void everyLevelStandsStillUntilPicked() {
		// All 36 levels load in turn on one device, each start replacing the previous level.
		for (int level = 1; level <= 36; level++) {
			start(level);
			d.run(2);
			assertEquals(level, d.game.mCurrentLevelIndex);
			assertTrue("level " + level, d.gl.draws.size() >= 4);
			for (GLStub.Draw draw : d.gl.draws)
				assertTrue("level " + level, draw.y >= 20);
			assertFalse("level " + level, d.drew(7));
		}
	}
}
