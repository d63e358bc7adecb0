/*
 * Credits screen. It draws one full-screen image and a single button that covers the whole screen,
 * so any touch that reaches the button returns to the main menu through ButtonAction and the GUI
 * manager.
 */
package com.DrareLia;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class CreditsGui extends Gui {
    public CreditsGui(Game _game) {
        mGame = _game;
        mButtons = new Vector<GuiButton>();

        // Button id 0 is centred at half the screen height and sized to the full screen, which
        // makes the whole screen one tap target.
        mButtons.add(new GuiButton(mGame, this, 0, 10, 0.0f,
                mGame.mHalfScreenSizeY, mGame.mScreenSizeX, mGame.mScreenSizeY));
    }

    @Override
    public void Render(GL10 gl) {
        // Presentacion
        gl.glPushMatrix();
        gl.glTranslatef(0.0f, mGame.mHalfScreenSizeY, 0.0f);
        gl.glScalef(mGame.mScreenSizeX, mGame.mScreenSizeY, 0.0f);
        mGame.mSuperSprite.draw(gl, 39);
        gl.glPopMatrix();

        // Botones
        for (int i = 0; i < mButtons.size(); i++) {
            mButtons.elementAt(i).Render(gl);
        }
    }

    @Override
    public void OnTouchEvent(float _x, float _y) {
        for (int i = 0; i < mButtons.size(); i++) {
            mButtons.elementAt(i).OnTouchEvent(_x, _y);
        }
    }

    @Override
    public void ButtonAction(int _id) {
        switch (_id) {
            // Only id 0 exists on this screen; other ids fall through and are ignored.
            case 0:
                mGame.mGuiManager.LoadMainGui();
                break;

            default:
                break;
        }
    }

}
