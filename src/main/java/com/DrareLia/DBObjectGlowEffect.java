/*
 * Pulsing glow over a Square. Step moves the glow alpha up and down, and Draw overlays texture 32
 * with that alpha, using additive blending and the object's position, angle and size. The object
 * must be a Square, because Draw casts it.
 */
package com.DrareLia;

import javax.microedition.khronos.opengles.GL10;

public class DBObjectGlowEffect extends DBObjectEffect {
    private float mGlow = 0.0f;
    private boolean mSum = true;

    public DBObjectGlowEffect(DBObject _object, float _totalTime) {
        mObject = _object;
        mTotalTime = _totalTime;
    }

    @Override
    public void Step(float _timeStep) {
        // The glow rises by half of each time step until it passes 0.45, then falls until it drops
        // below zero; e.g. steps of 0.1 change it by 0.05, so it takes about ten steps each way.
        if (mSum) {
            mGlow += _timeStep * 0.5f;
            if (mGlow > 0.45f) {
                mSum = false;
            }

        } else if (!mSum) {
            mGlow -= _timeStep * 0.5f;
            if (mGlow < 0.0f) {
                mSum = true;
            }
        }
    }

    @Override
    public void Draw(GL10 gl) {
        gl.glPushMatrix();
        gl.glTranslatef(mObject.mPositionX, mObject.mPositionY, 0.0f);
        gl.glRotatef(mObject.mAngle, 0.0f, 0.0f, 1.0f);
        gl.glScalef(((Square) mObject).mSizeX, ((Square) mObject).mSizeY, 0.0f);
        // Additive blending brightens the square. The blend function and colour are reset
        // afterwards so later draws use normal alpha blending and full white.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        gl.glColor4f(1.0f, 1.0f, 1.0f, mGlow);
        ((Square) mObject).mSprite.draw(gl, 32);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glPopMatrix();
    }
}
