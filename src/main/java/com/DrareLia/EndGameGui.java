/*
 * Screen shown when a game ends: building it ends the current level, and it draws an end-game
 * sprite stretched to the screen size with one or two buttons on top. Touches go to every button,
 * and action 0, the only one handled, sends the GUI manager back to the main menu.
 */
package com.DrareLia;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class EndGameGui extends Gui {

	public EndGameGui(Game game) {
		super();		
		mGame = game;
		mButtons = new Vector<GuiButton>();
		
		mGame.EndCurrentLevel();
		
		//return to main menu button
		mButtons.add(new GuiButton(mGame, this, 0, 11, 0.0f, mGame.mHalfScreenSizeY, mGame.mScreenSizeX, mGame.mScreenSizeY));
		//second button, also returning to main menu (not shown on Hard)
		if (mGame.mGameDifficulty != Game.GameDifficulty.Hard)
			mButtons.add(new GuiButton(mGame, this, 0, 12, 0.0f, mGame.mHalfScreenSizeY-mGame.mHalfScreenSizeY*0.5f, 300.0f, 100.0f));
	}	
	
	@Override
	public void Render(GL10 gl) {
		//EndGame message
		gl.glPushMatrix();
		// The message sprite is shifted by half the screen height and scaled to full screen size;
		// the z scale of 0 flattens it.
		gl.glTranslatef(0, mGame.mHalfScreenSizeY,0);
		gl.glScalef(mGame.mScreenSizeX, mGame.mScreenSizeY, 0);
		mGame.mSuperSprite.draw(gl, 39);
		gl.glPopMatrix();
		
		for(int i = 0; i < mButtons.size(); i++)				
			mButtons.elementAt(i).Render(gl);					
	}
	
	@Override
	public void OnTouchEvent(float x, float y)
	{	
		for(int i = 0; i < mButtons.size(); i++)						
			mButtons.elementAt(i).OnTouchEvent(x, y);				
	}	
	
	@Override
    public void ButtonAction(int actionID) {
		switch(actionID)
		{
			case 0: {				
				mGame.mGuiManager.LoadMainGui();
				break;
			}		
		}
	}		
}
