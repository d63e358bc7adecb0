package com.DrareLia.stubs;

import android.view.Menu;
import android.view.MenuItem;

import com.DrareLia.Game;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;

/**
 * The start: DrareLia in Robolectric with the renderer and device stand-ins, played by commands
 * read from standard input, one a line (see README.md). JUnit only carries it into Robolectric.
 */
@RunWith(DrareLiaRunner.class)
public class Console {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Console.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private Device mDevice;

	@Test
	public void play() throws Exception {
		mDevice = new Device().launch();
		show();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] words = line.trim().split("\\s+");
			try {
				if (!command(words))
					return;
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				System.out.println("bad or missing number: " + line);
				continue;
			}
			show();
		}
	}

	/** Runs one command; false on quit. */
	private boolean command(String[] w) throws InterruptedException {
		switch (w[0]) {
		case "touch":
			mDevice.touch(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			mDevice.frame(16);
			break;
		case "tilt":
			mDevice.tilt(Float.parseFloat(w[1]));
			mDevice.frame(16);
			break;
		case "wait":
			for (double t = Double.parseDouble(w[1]); t > 0; t -= 0.016) {
				Thread.sleep(16);
				mDevice.frame(16);
			}
			break;
		case "menu":
			menu(w[1]);
			break;
		case "back":
			mDevice.back();
			mDevice.frame(16);
			break;
		case "restart":
			mDevice.leave();
			mDevice.launch();
			break;
		case "quit":
			return false;
		default:
			System.out.println("unknown command: " + String.join(" ", w)
					+ " (touch X Y, tilt R, wait S, menu ITEM, back, restart, quit)");
		}
		return true;
	}

	private void menu(String name) {
		Menu menu = mDevice.menu();
		StringBuilder items = new StringBuilder("menu:");
		list(menu, items);
		System.out.println(items);
		int id = mDevice.activity.getResources().getIdentifier(name, "id", "com.DrareLia");
		if (id == 0 || menu.findItem(id) == null)
			System.out.println("no menu item " + name);
		else if (!mDevice.select(menu, id))
			System.out.println(name + " is hidden or disabled");
		else
			mDevice.frame(16);
	}

	private void list(Menu menu, StringBuilder out) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			out.append(' ').append(mDevice.activity.getResources().getResourceEntryName(item.getItemId()));
			out.append(item.isVisible() ? "" : "(hidden)").append(item.isEnabled() ? "" : "(disabled)");
			out.append(item.isChecked() ? "(checked)" : "");
			if (item.hasSubMenu())
				list(item.getSubMenu(), out);
		}
	}

	private void show() {
		Game game = mDevice.game;
		String screen = game.mCurrentLevel != null ? "level " + game.mCurrentLevelIndex
				: game.mGuiManager.mCurrentGuiType.toString();
		System.out.println("screen: " + screen + ", difficulty " + game.mGameDifficulty + ", sound "
				+ (game.mSoundEnable ? "on" : "off") + ", highest level " + game.mMaxLevelIndex);
		StringBuilder drew = new StringBuilder("drew (slot@x,y):");
		for (GLStub.Draw d : mDevice.gl.draws)
			drew.append(" " + mDevice.slot(d.texture) + "@" + Math.round(d.x) + "," + Math.round(d.y));
		System.out.println(drew);
		if (mDevice.activity.isFinishing())
			System.out.println("the activity has finished");
	}
}
