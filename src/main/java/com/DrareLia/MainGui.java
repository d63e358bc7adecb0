/*
 * Main menu screen. The constructor builds up to four buttons sized from the screen width. Each
 * frame draws the background, an inner wheel rotated by the smoothed device roll, the logo and the
 * buttons. Touches are forwarded to every button, and ButtonAction switches on the action indices
 * that match the buttons' third constructor argument.
 */
package com.DrareLia;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class MainGui extends Gui {

	private float mSizeXLogo =0;
	private float mSizeYLogo =0;

	private Vector<Float> mListRoll;
	
	public MainGui(Game obj)
	{
		mGame = obj;
		mButtons = new Vector<GuiButton>();
		mListRoll = new Vector<Float>();
		mBackTextureIndex = 39;

		float sizeX = mGame.mScreenSizeX-20;
		// Keeps the logo's 512:128 aspect ratio, e.g. a width of 460 gives a height of 115.
		float sizeY = (128*sizeX)/512;
		mSizeXLogo = sizeX;
		mSizeYLogo = (128*sizeX)/512;
		
		mButtons.add(new GuiButton(mGame,this,0,3,0,sizeY*2.925f,sizeX,sizeY));
		// The button with action 1 is added only when the current level index is neither 0 nor 1.
		if(mGame.mCurrentLevelIndex != 0 && mGame.mCurrentLevelIndex != 1)
			mButtons.add(new GuiButton(mGame,this,1,4,0,sizeY*2.1f,sizeX,sizeY));
		mButtons.add(new GuiButton(mGame,this,2,5,0,sizeY*1.3f,sizeX,sizeY));
		mButtons.add(new GuiButton(mGame,this,3,6,0,sizeY*0.5f,sizeX,sizeY));
	}
	
	public void Render(GL10 gl)
	{
		// Moving average of the last 15 roll samples; until 15 have been collected, it averages
		// only those gathered, e.g. samples 10, 20 and 30 give 20.
		float sensibility = 15;
		float average = 0;
		if(mListRoll.size() < sensibility)
		{
			mListRoll.add(mGame.mRoll);
			float totalRoll = 0;
			for(int i=0;i<mListRoll.size();i++)
			{
				totalRoll = totalRoll + mListRoll.elementAt(i).floatValue();
			}
			average = totalRoll / mListRoll.size();
		}
		else
		{
			// Once the window is full, the oldest sample is dropped before the new one is added,
			// so the size stays at 15.
			mListRoll.remove(0);
			mListRoll.add(mGame.mRoll);
			
			float totalRoll = 0;
			for(int i=0;i<mListRoll.size();i++)
			{
				totalRoll = totalRoll + mListRoll.elementAt(i).floatValue();
			}
			average = totalRoll / mListRoll.size();
		}

		
		//Render Background
		gl.glPushMatrix();
		gl.glTranslatef(0.f, mGame.mHalfScreenSizeY, 0.f);
		gl.glScalef(mGame.mScreenSizeX,mGame.mScreenSizeY,0.f);
		mGame.mSuperSprite.draw(gl,mBackTextureIndex);
		gl.glPopMatrix();
		
		//Render InnerWheel
		gl.glPushMatrix();
		gl.glTranslatef(0.f, mGame.mScreenSizeY - (mSizeYLogo*2.25f) + (mSizeYLogo*0.25f), 0.f);
		// The smoothed roll is used directly as the rotation in degrees about the screen's z axis.
		gl.glRotatef(average, 0.f, 0.f, 1.f);
		gl.glScalef(128,128,0.f);
		mGame.mSuperSprite.drawSpecial(gl,41,0,0.5f,0);
		gl.glPopMatrix();	
		
		//Render Logo
		gl.glPushMatrix();
		gl.glTranslatef(0.f, mGame.mScreenSizeY - (mSizeYLogo*2.25f), 0.f);
		gl.glScalef(mSizeXLogo,mSizeYLogo,0.f);

		mGame.mSuperSprite.draw(gl,40);
		gl.glPopMatrix();
		
		//Render Buttons
		for(int i=0;i<mButtons.size();i++)
		{
			mButtons.elementAt(i).Render(gl);
		}
	}
	
	public void OnTouchEvent(float X,float Y)
	{
		for(int i=0;i<mButtons.size();i++)
		{
			mButtons.elementAt(i).OnTouchEvent(X,Y);
		}
	}
	
	public void ButtonAction(int Index)
	{

		switch(Index)
		{
			case 0:
				mGame.mGuiManager.LoadChoDifGui();
				break;
			case 1:
				// Loads the level at mMaxLevelIndex.
				mGame.LoadLevel(mGame.mMaxLevelIndex);
				break;
			case 2:
				mGame.mGuiManager.LoadCreditsGui();
				break;
			case 3:
				mGame.Exit();
				break;
		}
	}
}
