/*
 * Pick-up effect. Over mTotalTime it pins the object at a fixed position and shrinks it linearly
 * toward zero, then hides it by clearing mDrawEnable. Type 1 treats the object as a Square and
 * scales its size; type 2 treats it as a Circle and scales its diameter. Draw does nothing,
 * because the effect works only by changing the object's own fields.
 */
package com.DrareLia;

import javax.microedition.khronos.opengles.GL10;

public final class DBObjectPickEffect extends DBObjectEffect {
    /**
     * 1 means Square and 2 means Circle; any other value only pins the position.
     */
    private int mType = 0;
    private float mInicialPositionX = 0.0f;
    private float mInicialPositionY = 0.0f;
    private float mInicialSizeX = 0.0f;
    private float mInicialSizeY = 0.0f;
    private float mInicialDoubleRadius = 0.0f;

    public DBObjectPickEffect(DBObject _object, float iPosX, float iPosY,
                              float _totalTime, int _type) {
        mObject = _object;
        mTotalTime = _totalTime;
        mType = _type;
        mInicialPositionX = iPosX;
        mInicialPositionY = iPosY;

        // Start sizes are captured once here, so shrinking is always measured from the size at
        // pick time.
        switch (mType) {
            case 1:
                mInicialSizeX = ((Square) mObject).mSizeX;
                mInicialSizeY = ((Square) mObject).mSizeY;
                break;

            case 2:
                mInicialDoubleRadius = ((Circle) mObject).mDoubleRadius;
                break;
        }
    }

    @Override
    public void Step(float _timeStep) {
        if (mTime < mTotalTime) {
            mTime += _timeStep;
            // The position is reset on every step, which overrides any other movement while the
            // effect runs.
            mObject.mPositionX = mInicialPositionX;
            mObject.mPositionY = mInicialPositionY;
            switch (mType) {
                // The scale falls linearly with elapsed time; e.g. a total time of 2 at time 0.5
                // gives 0.75 of the start size.
                case 1:
                    ((Square) mObject).mSizeX = mInicialSizeX
                            * (1.0f - (1.0f * mTime / mTotalTime));
                    ((Square) mObject).mSizeY = mInicialSizeY
                            * (1.0f - (1.0f * mTime / mTotalTime));
                    break;

                case 2:
                    ((Circle) mObject).mDoubleRadius = mInicialDoubleRadius
                            * (1.0f - (1.0f * mTime / mTotalTime));
                    break;
            }
        } else {
            // Once mTime reaches mTotalTime, each later step only keeps the object hidden.
            mObject.mDrawEnable = false;
        }
    }

    @Override
    public void Draw(GL10 gl) {

    }

}
