/*
 * Base for menu screens: each subclass draws itself, hit-tests touches, and reacts to the action
 * codes sent by its buttons.
 */
package com.DrareLia;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public abstract class Gui {

	protected Vector<GuiButton> mButtons;
	protected Game mGame = null;
	
	protected int mBackTextureIndex = -1;
	
	public abstract void Render(GL10 gl);
	public abstract void OnTouchEvent(float x, float y);
	public abstract void ButtonAction(int action);
	
	
	
	
}
