/*
 * Holds the single active menu screen and replaces it with a new instance on each Load call. It
 * forwards draw and touch calls to that screen, and mCurrentGuiType records which one is showing.
 */
package com.DrareLia;

import javax.microedition.khronos.opengles.GL10;

public class GuiManager {
	
	public enum GuiType
	{
		MainGui,
		ChoDifGui,
		CreditsGui,
		EndGameGui
	}
	
	private Game mGame = null;
	private Gui mCurrentGui = null;
	public GuiType mCurrentGuiType = GuiType.MainGui;
	
	public GuiManager(Game game)
	{
		mGame = game;
	}
	
	public void LoadMainGui()
	{
		mCurrentGui = new MainGui(mGame);
		mCurrentGuiType = GuiType.MainGui;
	}
	
	public void LoadChoDifGui()
	{
		mCurrentGui = new ChoDifGui(mGame);
		mCurrentGuiType = GuiType.ChoDifGui;
	}
	
	public void LoadCreditsGui()
	{
		mCurrentGui = new CreditsGui(mGame);
		mCurrentGuiType = GuiType.CreditsGui;
	}
	
	public void LoadEndGameGui()
	{
		mCurrentGui = new EndGameGui(mGame);
		mCurrentGuiType = GuiType.EndGameGui;
	}
	
	public void Render(GL10 gl)
	{
		// Before the first Load call there is no screen, so nothing is drawn and touches are
		// ignored.
		if (mCurrentGui != null)
		{
			mCurrentGui.Render(gl);
		}
	}
	
	public void OnTouchEvent(float x, float y)
	{
		if (mCurrentGui != null)
		{
			mCurrentGui.OnTouchEvent(x, y);
		}
	}

}
