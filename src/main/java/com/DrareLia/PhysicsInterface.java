package com.DrareLia;

/**
 * Static bridge to the native DrareLia library. It holds one physics world, and shapes are
 * addressed by the integer id matching their insertion order.
 */
public class PhysicsInterface {

	static {
        // Loaded once when the class is first used; every native call below needs it.
        System.loadLibrary("DrareLia");
    }
	
	/*-----------------------------------------
	 * 	Create Physics
	 -----------------------------------------*/
	public static native void 		initJNI();
	public static native void 		createJNI();
	public static native void 		DestroyJNI();
	
	/*-----------------------------------------
	 * 	Add Objects
	 -----------------------------------------*/
	public static native int    	addBrickJNI(float x, float y,float sizeX,float sizeY,float angle,float m);
	/**
	 * Returns an int; this code does not read it for shape ids, which are taken from list order.
	 */
	public static native int    	addBallJNI(float x,float y, float radius, float m);
	
	/*-----------------------------------------
	 * 	Update Physics
	 -----------------------------------------*/
	public static native void 		updateJNI(float step);
	public static final native void setGravity(float x, float y);
	
	/*-----------------------------------------
	 * 	Pick
	 -----------------------------------------*/
	public static native int 		PickJNI(float x, float y, int shapeID);

	/*-----------------------------------------
	 * 	Get Shapes
	 -----------------------------------------*/
	public static native float 		GetBallXJNI(int shapeID);
	public static native float 		GetBallYJNI(int shapeID);
	public static native float 		GetBallAngleJNI(int shapeID);
	
	public static native void		SetBallPositionJNI(float x, float y,int shapeID);
}
