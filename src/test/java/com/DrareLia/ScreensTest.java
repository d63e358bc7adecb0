/*
 * Walks the menus, the options menu, the back key and the tilt sensor on a launched Device, and
 * checks that settings and progress survive leaving and relaunching. Taps use pixel positions of
 * the menu buttons, and some menu actions take effect only on the next frame, so tests draw one
 * before checking.
 */
package com.DrareLia;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.Menu;

import com.DrareLia.stubs.Device;
import com.DrareLia.stubs.DrareLiaRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Jobs 2 to 4 and 10 to 13: the screens, the options menu, keys, tilt, leaving and coming back. */
@RunWith(DrareLiaRunner.class)
public class ScreensTest {

	private static Device launchWithProgress(int maxLevel) {
		// Written before launch so the game reads this progress at start-up; commit writes it
		// before returning.
		RuntimeEnvironment.getApplication().getSharedPreferences(Game.PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putInt("MaxLevelIndex", maxLevel).commit();
		return new Device().launch();
	}

	@Test
	public void mainMenuCreditsAndExit() {
		Device d = new Device().launch();
		assertFalse(d.drew(4)); // no Continue without progress
		// Pixel y 650 is Credits on the main menu, 742 Exit.
		d.touch(240, 650);
		assertEquals(GuiManager.GuiType.CreditsGui, d.game.mGuiManager.mCurrentGuiType);
		d.frame(20);
		assertTrue(d.drew(10));
		d.touch(50, 50);
		assertEquals(GuiManager.GuiType.MainGui, d.game.mGuiManager.mCurrentGuiType);
		d.touch(240, 742);
		assertTrue(d.activity.isFinishing());
	}

	@Test
	public void hardFromTheDifficultyScreen() {
		Device d = new Device().launch();
		d.touch(240, 464);
		assertEquals(GuiManager.GuiType.ChoDifGui, d.game.mGuiManager.mCurrentGuiType);
		// On the difficulty screen, y 686 is Hard and 571 is Normal.
		d.touch(240, 686);
		assertEquals(Game.GameDifficulty.Hard, d.game.mGameDifficulty);
		assertEquals(1, d.game.mCurrentLevelIndex);
		assertNotNull(d.game.mCurrentLevel);
	}

	@Test
	public void settingsAreSavedOnDestroyAndRestoredWithContinue() {
		Device d = new Device().launch();
		d.touch(240, 464);
		d.touch(240, 686); // Hard
		d.select(d.menu(), R.id.Sound);
		d.game.mMaxLevelIndex = 4;
		// Pausing alone already marks the activity finishing.
		d.controller.pause();
		assertTrue(d.activity.isFinishing());
		// Destroying the activity is what saves the settings, which the next launch reads from the
		// same application's preferences.
		d.leave();

		Device next = new Device().launch();
		assertFalse(next.game.mSoundEnable);
		assertEquals(Game.GameDifficulty.Hard, next.game.mGameDifficulty);
		// With a saved highest level, Continue (slot 4) now appears.
		assertTrue(next.drew(4));
		next.touch(240, 558); // Continue
		assertEquals(4, next.game.mCurrentLevelIndex);
		assertNotNull(next.game.mCurrentLevel);
	}

	@Test
	public void optionsMenu() {
		Device d = launchWithProgress(3);
		Menu menu = d.menu();
		assertTrue(menu.findItem(R.id.item03).isEnabled());
		// With progress 3, level 3's item is enabled and level 4's is not.
		assertFalse(menu.findItem(R.id.item04).isEnabled());
		assertTrue(menu.findItem(R.id.Sound).isChecked());
		assertFalse(d.select(menu, R.id.item04));
		assertTrue(d.select(menu, R.id.item03));
		// Choosing a level clears the current one; the chosen level loads on the next frame.
		assertNull(d.game.mCurrentLevel);
		d.frame(20);
		assertEquals(3, d.game.mCurrentLevelIndex);
		assertNotNull(d.game.mCurrentLevel);

		d.select(d.menu(), R.id.Sound);
		assertFalse(d.game.mSoundEnable);
		assertFalse(d.menu().findItem(R.id.Sound).isChecked());

		d.select(d.menu(), R.id.NewGame);
		d.frame(20);
		// New Game, too, takes effect on the next frame, ending at the difficulty screen.
		assertNull(d.game.mCurrentLevel);
		assertEquals(GuiManager.GuiType.ChoDifGui, d.game.mGuiManager.mCurrentGuiType);

		d.select(d.menu(), R.id.Exit);
		assertTrue(d.activity.isFinishing());
	}

	@Test
	public void backReturnsToTheMainMenuThenExits() {
		Device d = new Device().launch();
		d.game.LoadLevel(2);
		d.back();
		// In a level, back does not finish the activity; the next frame returns to the main menu,
		// and a second back exits.
		assertFalse(d.activity.isFinishing());
		d.frame(20);
		assertNull(d.game.mCurrentLevel);
		assertEquals(GuiManager.GuiType.MainGui, d.game.mGuiManager.mCurrentGuiType);
		d.back();
		assertTrue(d.activity.isFinishing());
	}

	@Test
	public void tiltTurnsTheWheelAndGravityPastLevelOne() {
		Device d = new Device().launch();
		d.tilt(30);
		assertEquals(30, d.game.mRoll, 0f);
		d.run(1);
		assertTrue(d.drew(41));
		// The roll turns the wheel (slot 41) by the same angle.
		assertEquals(30, d.drawn(41).angle, 0.01f);

		for (int level = 1; level <= 2; level++) {
			d.game.LoadLevel(level);
			d.touch(240, 100);
			float x = PhysicsInterface.GetBallXJNI(2);
			d.run(0.5);
			// On level 1 the blue shape holds its x within 0.5 under a 30-degree roll; on level 2
			// it moves left by more than 5.
			if (level == 1)
				assertEquals(x, PhysicsInterface.GetBallXJNI(2), 0.5f);
			else
				assertTrue(PhysicsInterface.GetBallXJNI(2) < x - 5);
		}
	}
}
