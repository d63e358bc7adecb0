/*
 * Represents a rectangular physics object: the constructor stores size, position, angle and mass
 * and picks a texture index from the physics type, InitPhysics registers a matching body through
 * PhysicsInterface, Step forwards elapsed time to each attached effect, and Draw renders the
 * sprite under its own transform before drawing the effects.
 */
package com.DrareLia;

import java.util.Random;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class Square extends DBObject{
    
    public float mSizeX=1f;
    public float mSizeY=1f;    
    public SquareSprite mSprite=null;
    private int mTextureIndex=0;
    
    public Square(SquareSprite sprite, TypePhysicsDBObject typephysics, float inicialX, float inicialY, float sizeX, float sizeY, float angle,float mass){
        mType=TypeDBObject.Square; 
        mTypePhysics=typephysics;           
        mEffects=new Vector<DBObjectEffect>();
        
        //we store the values in the fields
        mSizeX=sizeX;
        mSizeY=sizeY;
        mSprite=sprite;
        mPositionX=inicialX;
        mPositionY=inicialY;
        mAngle=angle;
        mMass=mass;
        Random random=new Random();
        // Static squares use texture 29, Normal ones 0 and Remove ones 1 whatever the random draw
        // gives; None keeps the default 0.
        switch(mTypePhysics){
            case Static:
                mTextureIndex=29;
                break;
            case Normal:
                //We get the back texture
                int rdNumberBlue=random.nextInt(3);
                switch(rdNumberBlue){
                    case 0: mTextureIndex=0; break;
                    case 1: mTextureIndex=0; break;
                    case 2: mTextureIndex=0; break;
                    case 3: mTextureIndex=0; break;
                }
                break;
            case Remove:
                //We get the back texture
                int rdNumberRed=random.nextInt(2);
                switch(rdNumberRed){
                    case 0: mTextureIndex=1; break;
                    case 1: mTextureIndex=1; break;
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void InitPhysics(){
        // Tries up to 25 times until addBrickJNI returns an index other than -1; if every attempt
        // fails, mIndexPhysicsBody is left at -1.
        for(int i=0;i<25;i++){
            mIndexPhysicsBody=PhysicsInterface.addBrickJNI(mPositionX,mPositionY,mSizeX,mSizeY,mAngle,mMass);
            if(mIndexPhysicsBody!=-1){
                break;
            }
        }
    }    
    
    @Override
    public void Step(float step){
        //We send the step to all the effects
        int vectorSize=mEffects.size();
        for(int i=0; i<vectorSize; i++){
            mEffects.elementAt(i).Step(step);
        }
    }    

    @Override
    public void Draw(GL10 gl) {
        if(mDrawEnable){
            // Push and pop keep this square's transform from affecting the effects and later
            // objects.
            gl.glPushMatrix();
            //We translated the position
            gl.glTranslatef( mPositionX, mPositionY, 0 );
            //We rotate the angle
            gl.glRotatef(mAngle, 0.0f, 0.0f, 1.0f); 


            // The sprite is a unit square centred on the origin, so sizes 2 and 0.5 give a 2 by
            // 0.5 rectangle.
            gl.glScalef(mSizeX, mSizeY, 0 );

            mSprite.draw(gl, mTextureIndex);
            gl.glPopMatrix();

            //Draw all the effects
            int vectorSize=mEffects.size();
            for(int i=0; i<vectorSize; i++){
                mEffects.elementAt(i).Draw(gl);
            }
        }
    }    
}
