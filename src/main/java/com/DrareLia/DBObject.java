/*
 * Base for game objects: shared position, angle, mass, physics type and body index, plus a list of
 * effects that subclasses step and draw. Subclasses build their body in InitPhysics, advance
 * effects in Step and render in Draw.
 */
package com.DrareLia;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public abstract class DBObject {
    /**
     * When false, Draw in the subclasses shown skips both the object and its effects.
     */
    public boolean mDrawEnable = true;
    public TypeDBObject mType;
    public TypePhysicsDBObject mTypePhysics;
    public int mIndexPhysicsBody;
    public float mPositionX = 0.0f;
    public float mPositionY = 0.0f;
    public float mMass = 0.0f;
    public float mAngle = 0.0f;
    public Vector<DBObjectEffect> mEffects;
    public boolean mPicked = false;

    public abstract void InitPhysics();

    public abstract void Step(float _timeStep);

    public abstract void Draw(GL10 gl);
}
