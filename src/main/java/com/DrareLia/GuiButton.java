/*
 * A textured rectangle that draws itself through the shared SquareSprite and passes its action
 * code to the owning Gui when a touch falls inside it.
 */
package com.DrareLia;

import javax.microedition.khronos.opengles.GL10;

public class GuiButton {
	
	private Gui mGui = null;
	private Game mGame = null;
	private int mAction = -1;
	private int mTextureIndex = 0;
	
	private float mPosX = 0.0f;
	private float mPosY = 0.0f;
	private float mSizeX = 0.0f;
	private float mSizeY = 0.0f;
	
	
	
	public GuiButton (Game game, Gui gui, int action, int textureIndex, 
			float posX, 
			float posY, 
			float sizeX, 
			float sizeY)
	{
		mGame = game;
		mGui = gui;
		mAction = action;
		mTextureIndex = textureIndex;
		mPosX = posX;
		mPosY = posY;
		mSizeX = sizeX;
		mSizeY = sizeY;
	}
	
	public void Render(GL10 gl)
	{
		gl.glPushMatrix();
		
		gl.glTranslatef(mPosX, mPosY, 0f);
	    gl.glScalef  (mSizeX, mSizeY, 0f);
	    
	    mGame.mSuperSprite.draw(gl, mTextureIndex);
	     
	    gl.glPopMatrix();
	}
	
	public void OnTouchEvent(float x, float y)
	{
		// The horizontal test is centered on x = 0 rather than mPosX, and vertically it spans
		// mPosY ± half height. For example, a 200x80 button at posY 300 accepts x in (-100,100)
		// and y in (260,340).
		if (x > -(mSizeX * 0.5f) && y > (mPosY - (mSizeY * 0.5f)) 
				&& x < (mSizeX * 0.5f) && y < (mPosY + (mSizeY * 0.5f)))
		{
			mGui.ButtonAction(mAction);
		}
	}
	
}
