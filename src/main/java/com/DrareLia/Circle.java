/*
 * Round physics object. It keeps a position, radius and mass, registers a ball body through the
 * JNI physics interface in InitPhysics, and draws a textured square sized to its diameter and
 * rotated by mAngle. Attached effects are stepped each frame and drawn after the circle, but only
 * while mDrawEnable is set.
 */
package com.DrareLia;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class Circle extends DBObject {
    public float mRadius = 0.0f;
    /**
     * Cached diameter used as the draw scale; effects may shrink it, so it can differ from twice
     * mRadius.
     */
    public float mDoubleRadius = 0.0f;
    private int mTextureIndex;
    private SquareSprite mSprite;

    public Circle(SquareSprite _squareSprite,
                  TypePhysicsDBObject _typePhysicsObject, float _positionX,
                  float _positionY, float _radius, float _mass) {
        mType = TypeDBObject.Circle;
        mTypePhysics = _typePhysicsObject;
        mEffects = new Vector<DBObjectEffect>();
        mPositionX = _positionX;
        mPositionY = _positionY;
        mMass = _mass;
        mRadius = _radius;
        mDoubleRadius = mRadius * 2.0f;
        mSprite = _squareSprite;

        // Objects of physics type Remove get a different texture from all other types.
        if (mTypePhysics == TypePhysicsDBObject.Remove) {
            mTextureIndex = 28;
        } else {
            mTextureIndex = 27;
        }
    }

    @Override
    public void InitPhysics() {
        // The returned body index is kept so the object can be matched to its physics body.
        mIndexPhysicsBody = PhysicsInterface.addBallJNI(mPositionX,
                mPositionY, mRadius, mMass);
    }

    @Override
    public void Step(float _timeStep) {
        // The size is read once, so effects added during the loop are not stepped this frame.
        int vectorSize = mEffects.size();
        for (int i = 0; i < vectorSize; i++) {
            mEffects.elementAt(i).Step(_timeStep);
        }
    }

    @Override
    public void Draw(GL10 gl) {
        if (mDrawEnable) {
            gl.glPushMatrix();
            gl.glTranslatef(mPositionX, mPositionY, 0.0f);
            gl.glRotatef(mAngle, 0.0f, 0.0f, 1.0f);
            gl.glScalef(mDoubleRadius, mDoubleRadius, 0.0f);
            mSprite.draw(gl, mTextureIndex);
            gl.glPopMatrix();

            int vectorSize = mEffects.size();
            for (int i = 0; i < vectorSize; i++) {
                mEffects.elementAt(i).Draw(gl);
            }
        }
    }

}
