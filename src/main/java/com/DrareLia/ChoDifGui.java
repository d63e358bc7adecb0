/*
 * Difficulty-choice screen. It draws a full-screen background, a logo image tilted by a smoothed
 * device roll, a title and two buttons, and it passes touches to the buttons. When a button
 * reports back through ButtonAction, the chosen difficulty is stored on the game before NewGame is
 * called, so the new game starts with it. The roll average builds up across frames in mListRoll,
 * so it only covers a full window after 15 Render calls.
 */
package com.DrareLia;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class ChoDifGui extends Gui {
    private float mSizeXLogo = 0.0f;
    private float mSizeYLogo = 0.0f;
    /**
     * Holds up to 15 recent roll readings, oldest first, for the moving average in Render.
     */
    private Vector<Float> mListRoll;

    public ChoDifGui(Game _game) {
        mGame = _game;
        mButtons = new Vector<GuiButton>();
        mListRoll = new Vector<Float>();
        mBackTextureIndex = 39;

        // The logo and buttons span the screen width minus a 10-unit margin on each side, at a
        // 512:128 aspect; e.g. a screen width of 500 gives x = 480 and y = 120.
        float x = mGame.mScreenSizeX - (10.0f * 2);
        float y = x * 128.0f / 512.0f;
        mSizeXLogo = x;
        mSizeYLogo = x * 128.0f / 512.0f;
        // The screen height is split into sevenths: button id 1 is centred at two sevenths and id
        // 2 at one seventh.
        float delta = mGame.mScreenSizeY / 7.0f;
        mButtons.add(new GuiButton(mGame, this, 1, 25, 0.0f,
                delta * 2.0f, x,
                y));

        mButtons.add(new GuiButton(mGame, this, 2, 26, 0.0f, delta, x, y));
    }

    @Override
    public void Render(GL10 gl) {
        // Media movil de las ultimas 15 lecturas de inclinacion
        float _roll = 0.0f;
        // While fewer than 15 samples exist, the average covers only those collected so far, so
        // the first frame uses just the current roll.
        if (mListRoll.size() < 15) {
            mListRoll.add(mGame.mRoll);
            float temproll = 0.0f;
            for (int i = 0; i < mListRoll.size(); i++) {
                temproll = temproll + mListRoll.elementAt(i);
            }
            _roll = temproll / mListRoll.size();
        } else {
            // The oldest reading is dropped before the new one is added, which keeps the window at
            // 15 samples.
            mListRoll.remove(0);
            mListRoll.add(mGame.mRoll);
            float temproll = 0.0f;
            for (int i = 0; i < mListRoll.size(); i++) {
                temproll = temproll + mListRoll.elementAt(i);
            }
            _roll = temproll / mListRoll.size();
        }
        // Fondo
        gl.glPushMatrix();
        gl.glTranslatef(0.0f, mGame.mHalfScreenSizeY, 0.0f);
        gl.glScalef(mGame.mScreenSizeX, mGame.mScreenSizeY, 0.0f);
        mGame.mSuperSprite.draw(gl, mBackTextureIndex);
        gl.glPopMatrix();

        gl.glPushMatrix();
        // Places the rotated sprite a quarter of a logo height above the title's centre; e.g. a
        // logo height of 120 puts it 30 higher.
        gl.glTranslatef(0.0f, mGame.mScreenSizeY - mSizeYLogo * 2.25f
                + mSizeYLogo * 0.25f, 0.0f);
        gl.glRotatef(_roll, 0.0f, 0.0f, 1.0f);
        gl.glScalef(128.0f, 128.0f, 0.0f);
        mGame.mSuperSprite.drawSpecial(gl, 41, 0.0f, 0.5f, 0.0f);
        gl.glPopMatrix();

        // Titulo
        gl.glPushMatrix();
        // The title is centred 2.25 logo heights below the top of the screen.
        gl.glTranslatef(0.0f, mGame.mScreenSizeY - mSizeYLogo * 2.25f, 0.0f);
        gl.glScalef(mSizeXLogo, mSizeYLogo, 0.0f);
        mGame.mSuperSprite.draw(gl, 40);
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
        // These ids match the ones given to the buttons in the constructor; any other id is
        // ignored.
        switch (_id) {
            case 1:
                mGame.mGameDifficulty = Game.GameDifficulty.Normal;
                mGame.NewGame();
                break;
            case 2:
                mGame.mGameDifficulty = Game.GameDifficulty.Hard;
                mGame.NewGame();
                break;

            default:
                break;
        }
    }
}
