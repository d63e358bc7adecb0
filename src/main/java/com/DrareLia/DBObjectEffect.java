/*
 * Base for timed effects tied to one object; subclasses use mTime against mTotalTime in Step and
 * render in Draw.
 */
package com.DrareLia;

import javax.microedition.khronos.opengles.GL10;

public abstract class DBObjectEffect {
    protected DBObject mObject = null;
    protected float mTotalTime = 0.0f;
    protected float mTime = 0.0f;

    public abstract void Step(float _timeStep);

    public abstract void Draw(GL10 gl);
}
