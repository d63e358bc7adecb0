/*
 * Loads a level's shapes from an XML resource, runs the native physics world each frame, draws the
 * scene and the HUD, and decides when the level is lost or finished. The constructor picks a
 * background; RestartLevel resets the native world and parses the XML into mObjects; Render is
 * called once per frame. OnTouchEvent starts play on the first release and afterwards picks
 * Remove-type objects under the finger. Each object's index in mObjects is passed as its native
 * shape id, so the vector order must match the order in which shapes were added. GameOver tears
 * the level down with EndLevel and rebuilds it with RestartLevel.
 */
package com.DrareLia;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.view.MotionEvent;

import java.util.Random;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class Level {
	private boolean 	mGameOver 					= 				false;
	/**
	 * Only read and written inside the end-countdown HUD block, where it counts down and wraps
	 * back to 1 whenever it drops below 0.
	 */
	private float 		mCountDownSeconds 			= 				 1.f;
	
	private boolean     mPossibleEndGame			=  				false;
	/**
	 * Seconds of fade shown after a loss before GameOver restarts the level; it is also the fade's
	 * alpha.
	 */
	private float 		mCountDownGameOver 			= 				 1.f;
	/**
	 * Seconds that must pass while mPossibleEndGame holds before Render calls NextLevel; the HUD
	 * digit is derived from it.
	 */
	private float 		mCountDownPossibleEndGame	=				 10.f;
	
	private Context		mContext					=				null;
	private int			mIdXML						=				0;
	private Game 		mGame						=				null;
	
	/**
	 * Until the first finger release, physics is not stepped, elapsed time is not counted and the
	 * start prompt is drawn.
	 */
	private boolean 	mDoneFirstTouch 			=				false;
	private float		mTimeElapsed				=				0.0f;
	
	/**
	 * Package-visible; while true, Render and OnTouchEvent return at once.
	 */
	boolean				mEndLevel					=				false;
	
	/**
	 * Set once in the constructor, so restarting the level keeps the same background.
	 */
	private int			mBackTextureIndex			=				-1;
	
	/*-----------------------------------------
	 * 	Objects
	 -----------------------------------------*/
	private Vector<DBObject> 		mObjects 		= 			new Vector<DBObject>();
	
	public Level(Context ctx,int idXML,Game obj)
	{
		mContext = ctx;
		mIdXML = idXML;
		mGame = obj;
		
		Random rd = new Random();
		// nextInt(7) yields 0 to 6, and each value has a case, so a texture index is always
		// assigned.
		int rdNumberBack = rd.nextInt(7);
		
		switch(rdNumberBack)
		{
		case 0:
			mBackTextureIndex = 2;
			break;
		case 1:
			mBackTextureIndex = 33;
			break;
		case 2:
			mBackTextureIndex = 34;
			break;
		case 3:
			mBackTextureIndex = 35;
			break;
		case 4:
			mBackTextureIndex = 36;
			break;
		case 5:
			mBackTextureIndex = 37;
			break;
		case 6:
			mBackTextureIndex = 38;
			break;
		}
	}
	
	public void RestartLevel(GL10 gl)
	{
		mGameOver 					= 			false;
		mCountDownSeconds			=			 1.f;
		mCountDownGameOver			=			 1.f;
		mCountDownPossibleEndGame	=			 10.f;
		mTimeElapsed 				=			0.0f;
		
		mDoneFirstTouch				=			false;
		
		// Resets the native world before any shape is added, so shape ids start again from the
		// first XML item.
		PhysicsInterface.initJNI();
		// A game-over fade leaves the GL colour's alpha below 1; this makes the level start fully
		// opaque.
		gl.glColor4f(1.f,1.f,1.f,1.f);
		

		// XML coordinates are written for a 320-unit reference and rescaled to the shorter screen
		// side: on 480x800, PositionX 160 becomes 160/320*480 = 240.
		int controlResolution = 320;
		
		int lowestRes = 0;
		if(mGame.mScreenSizeX < mGame.mScreenSizeY)
			lowestRes = mGame.mScreenSizeX;
		else
			lowestRes = mGame.mScreenSizeY;

		/*-----------------------------------------
		 *  Load Level
		 -----------------------------------------*/
		float posX,posY,sizeX,sizeY,angle,radius,mass;
		XmlResourceParser xrp = mContext.getResources().getXml(mIdXML);
		try {
			while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlResourceParser.START_TAG) {
					String s = xrp.getName();
					
					if(s.equals("item"))
					{
					    // If an item has no Type attribute, equals throws, and the catch below
					    // stops loading the remaining items.
					    String typeString = xrp.getAttributeValue(null, "Type");
					    if(typeString.equals("Square"))
					    {
							// Missing numeric attributes default to 0.
							posX 			= 		xrp.getAttributeFloatValue(null, "PositionX", 0);
							posY 			= 		xrp.getAttributeFloatValue(null, "PositionY", 0);
							sizeX			= 		xrp.getAttributeFloatValue(null, "SizeX", 0);
							sizeY 			= 		xrp.getAttributeFloatValue(null, "SizeY", 0);
							angle 			= 		xrp.getAttributeFloatValue(null, "Angle", 0);
							mass 			= 		xrp.getAttributeFloatValue(null, "Mass", 0);
							
							posX			=		posX / controlResolution;
							posY			=		posY / controlResolution;
							sizeX			=		sizeX / controlResolution;
							sizeY			=		sizeY / controlResolution;
							
							sizeX			=		sizeX * lowestRes;
							sizeY			=		sizeY * lowestRes;
							posX			=		posX * lowestRes;
							posY			=		posY * lowestRes;

							String physicsTypeString = xrp.getAttributeValue(null, "Physics");
							TypePhysicsDBObject typePhy = TypePhysicsDBObject.None;
							// Any Physics value other than the three listed keeps None.
							if(physicsTypeString.equals("Static"))
								typePhy = TypePhysicsDBObject.Static;
							if(physicsTypeString.equals("Normal"))
								typePhy = TypePhysicsDBObject.Normal;
							if(physicsTypeString.equals("Remove"))
								typePhy = TypePhysicsDBObject.Remove;
								
							Square sq = new Square(mGame.mSuperSprite,typePhy,posX,posY,sizeX,sizeY,angle,mass);
							// Shapes are created in document order, which is what lets Render and
							// OnTouchEvent use the vector index as the native shape id.
							sq.InitPhysics();
							mObjects.add(sq);
					    }
						if(typeString.equals("Circle"))
					    {
							posX 			= 		xrp.getAttributeFloatValue(null, "PositionX", 0);
							posY 			= 		xrp.getAttributeFloatValue(null, "PositionY", 0);
							radius 			= 		xrp.getAttributeFloatValue(null, "Radius", 0);
							mass 			= 		xrp.getAttributeFloatValue(null, "Mass", 0);
							
							posX			=		posX / controlResolution;
							posY			=		posY / controlResolution;
							radius			=		radius / controlResolution;
							
							radius			=		radius * lowestRes;
							posX			=		posX * lowestRes;
							posY			=		posY * lowestRes;
							
							String physicsTypeString = xrp.getAttributeValue(null, "Physics");
							TypePhysicsDBObject typePhy = TypePhysicsDBObject.None;
							if(physicsTypeString.equals("Static"))
								typePhy = TypePhysicsDBObject.Static;
							if(physicsTypeString.equals("Normal"))
								typePhy = TypePhysicsDBObject.Normal;
							if(physicsTypeString.equals("Remove"))
								typePhy = TypePhysicsDBObject.Remove;
								
							Circle cl = new Circle(mGame.mSuperSprite,typePhy,posX,posY,radius,mass);
							cl.InitPhysics();
							mObjects.add(cl);
					    }
					}
				}
				xrp.next();
			}
			xrp.close();
		} catch (Exception e) {
			// Any exception ends parsing; shapes already added stay in the level.
			Log.v("Game", e.getMessage());
		} 
		
		
		/*-----------------------------------------
		 *  Save game progression
		 -----------------------------------------*/
		mGame.SaveParameters();
	}
	
	public void Render(GL10 gl,float step)
	{		
		if(mEndLevel) return;
		// Elapsed time uses the unclamped step, because the clamp below comes after it.
		if(mDoneFirstTouch)
			mTimeElapsed = mTimeElapsed + step;
		

		// Caps a long frame so physics and countdowns advance at most 0.1 per frame.
		if(step > 0.1f)
			step = 0.1f;
		
		/*-----------------------------------------
		 *  Update objects
		 -----------------------------------------*/
		if(!mGameOver)
		{
			if(mDoneFirstTouch)
			{	
				switch(mGame.mCurrentLevelIndex)
				{
					case 1:
						// Level 1 uses straight-down gravity; other levels tilt it by device roll,
						// e.g. roll 20 gives x gravity -5.
						PhysicsInterface.setGravity(0.f, -9.8f);
					break;
					default:
						PhysicsInterface.setGravity(-(mGame.mRoll * 0.25f), -9.8f);
					break;
				}

				// Scales the physics step by difficulty, e.g. step 0.05 becomes 0.1 on Normal and
				// 0.125 on Hard.
				switch(mGame.mGameDifficulty)
				{
				case Normal:
					PhysicsInterface.updateJNI(step * 2.f);
					break;
				case Hard:
					PhysicsInterface.updateJNI(step * 2.5f);
					break;
				}
			}
		}
		
		/*-----------------------------------------
		 *  Background
		 -----------------------------------------*/
		//Render Background
		gl.glPushMatrix();
		gl.glTranslatef(0.f, mGame.mHalfScreenSizeY, 0.f);
		// The background is stretched to the full screen.
		gl.glScalef(mGame.mScreenSizeX,mGame.mScreenSizeY,0.f);
		mGame.mSuperSprite.draw(gl,mBackTextureIndex);
		gl.glPopMatrix();
		
		/*-----------------------------------------
		*  HUD Time
		-----------------------------------------*/
		if(!mGameOver && mDoneFirstTouch && mPossibleEndGame)
		{
			mCountDownSeconds = mCountDownSeconds - step;
			
	        gl.glPushMatrix();
	        // The digit slides with the remaining time: at 10 seconds it sits at halfX minus the
	        // screen width, and at 5 seconds at halfX minus half the width.
	        gl.glTranslatef(mGame.mHalfScreenSizeX-(mGame.mScreenSizeX*(mCountDownPossibleEndGame/10.f)), 32.f, 0.f);
	        gl.glScalef(64.f,64.f,1.f);
	        // Each whole-second band picks a sprite, e.g. 7.4 draws 15; at exact whole numbers no
	        // band matches and no digit is drawn that frame.
	        if(mCountDownPossibleEndGame>9.f && mCountDownPossibleEndGame<10.f)
	        	mGame.mSuperSprite.draw(gl,13);
	        if(mCountDownPossibleEndGame>8.f && mCountDownPossibleEndGame<9.f)
	        	mGame.mSuperSprite.draw(gl,14);
	        if(mCountDownPossibleEndGame>7.f && mCountDownPossibleEndGame<8.f)
	        	mGame.mSuperSprite.draw(gl,15);
	        if(mCountDownPossibleEndGame>6.f && mCountDownPossibleEndGame<7.f)
	        	mGame.mSuperSprite.draw(gl,16);
	        if(mCountDownPossibleEndGame>5.f && mCountDownPossibleEndGame<6.f)
	        	mGame.mSuperSprite.draw(gl,17);
	        if(mCountDownPossibleEndGame>4.f && mCountDownPossibleEndGame<5.f)
	        	mGame.mSuperSprite.draw(gl,18);
	        if(mCountDownPossibleEndGame>3.f && mCountDownPossibleEndGame<4.f)
	        	mGame.mSuperSprite.draw(gl,19);
	        if(mCountDownPossibleEndGame>2.f && mCountDownPossibleEndGame<3.f)
	        	mGame.mSuperSprite.draw(gl,20);
	        if(mCountDownPossibleEndGame>1.f && mCountDownPossibleEndGame<2.f)
	        	mGame.mSuperSprite.draw(gl,21);
	        if(mCountDownPossibleEndGame>0.f && mCountDownPossibleEndGame<1.f)
	        	mGame.mSuperSprite.draw(gl,22);

	        gl.glPopMatrix();
			
			if(mCountDownSeconds < 0.f)
				mCountDownSeconds = 1.f;
		}

		/*-----------------------------------------
		 *  Render objects
		 -----------------------------------------*/
		if(mObjects.size() > 1)
			mPossibleEndGame = true;
		
		// Size is read once; every entry is read back by index i, the same id used for the native
		// queries.
		int vectorSize = mObjects.size();
		DBObject obj;
		float posX, posY;
		for(int i=0;i<vectorSize;i++)
		{
			if(!mEndLevel)
			{
				obj = mObjects.elementAt(i);
				if(obj.mDrawEnable)
				{
					// Native position of shape i; fetched even for picked objects, but only
					// applied when the object is not picked.
					posX = PhysicsInterface.GetBallXJNI(i);
					posY = PhysicsInterface.GetBallYJNI(i);
					// An unpicked drawn object whose native Y is below 20 loses the level.
					if(posY < 20 && obj.mPicked == false)
					{
						mGameOver = true;
					}
					// Any drawn Remove-type object still present cancels the end countdown for
					// this frame.
					if(mObjects.elementAt(i).mTypePhysics == TypePhysicsDBObject.Remove)
					{
						mPossibleEndGame = false;
					}
					if(obj.mPicked == false)
					{
						obj.mPositionX = posX;
						obj.mPositionY = posY;
						obj.mAngle = PhysicsInterface.GetBallAngleJNI(i);
					}
					
					// The position and angle from physics are set first, so Step and Draw use this
					// frame's values.
					obj.Step(step);
					obj.Draw(gl);
				}
			}
			else
				return;
		}
		
		if(mDoneFirstTouch == false)
		{
			//Render "Touch To Start"
			gl.glPushMatrix();
			gl.glTranslatef(0.f, mGame.mHalfScreenSizeY, 0.f);
			float sizeX = mGame.mScreenSizeX;
			// Prompt width is the screen width capped at 320.
			if(mGame.mScreenSizeX > 320)
				sizeX = 320;
			gl.glScalef(sizeX,38.4f,0.f);

			mGame.mSuperSprite.draw(gl,7);
			gl.glPopMatrix();
		}
		
		// Level 1 and level 2 each draw their own control hint once play has started.
		if(mDoneFirstTouch && mGame.mCurrentLevelIndex == 1)
		{
			//Render "Control"
			gl.glPushMatrix();
			gl.glTranslatef(0, mGame.mScreenSizeY - 45.f, 0.f);
			float sizeX = mGame.mScreenSizeX;
			if(mGame.mScreenSizeX > 320)
				sizeX = 320;
			gl.glScalef(sizeX,40.f*2.f,0.f);

			mGame.mSuperSprite.draw(gl,8);
			gl.glPopMatrix();
		}
		
		if(mDoneFirstTouch && mGame.mCurrentLevelIndex == 2)
		{
			//Render "Control"
			gl.glPushMatrix();
			gl.glTranslatef(0, mGame.mScreenSizeY - 80.f, 0.f);
			float sizeX = mGame.mScreenSizeX;
			if(mGame.mScreenSizeX > 320)
				sizeX = 320;
			gl.glScalef(sizeX,80.f*2.f,0.f);

			mGame.mSuperSprite.draw(gl,9);
			gl.glPopMatrix();
		}
		
		if(mGameOver)
		{
			mCountDownGameOver = mCountDownGameOver - step;
			
			gl.glPushMatrix();

			// Alpha falls from 1 to 0 as the game-over countdown runs out.
			gl.glColor4f(1.f, 1.f, 1.f,(mCountDownGameOver/1.f));
			// Render
			mGame.mSuperSprite.draw(gl,1);
			gl.glPopMatrix();
			
			if(mCountDownGameOver < 0.f)
			{
				// Fires on the first frame the countdown is below 0, i.e. about one second of
				// clamped steps after the loss.
				GameOver();
			}
		}
		
		if(mPossibleEndGame && !mGameOver)
		{
			// Ticks only while no drawn Remove-type object is left and the level is not lost;
			// reaching below 0 advances the level.
			mCountDownPossibleEndGame = mCountDownPossibleEndGame - step;
			
			if(mCountDownPossibleEndGame < 0.f )
			{
				mGame.NextLevel();
				// Return right after NextLevel so nothing else in this frame touches the old level
				// state.
				return;
			}
		}
	}
	
	public void GameOver()
	{
		// Restores opaque white after the fade.
		mGame.mGL.glColor4f(1.f, 1.f, 1.f, 1.f);

		EndLevel();
		// Must follow EndLevel: the native world is destroyed and mObjects cleared before
		// RestartLevel re-creates them.
		RestartLevel(mGame.mGL);
	}
	
	public void EndLevel()
	{
		try{
			// A failure here is only logged; the object list and counters are reset regardless.
			PhysicsInterface.DestroyJNI();
		}catch(Exception e)
		{
			Log.v("Exception Delete", e.getMessage());
		}
		
		mObjects.clear();

		mGameOver 					= 			false;
		mCountDownSeconds			=			 1.f;
		mCountDownGameOver			=			 1.f;
		mCountDownPossibleEndGame	=			 10.f;
		mTimeElapsed 				=			0.0f;
		
		mDoneFirstTouch				=			false;
		
        System.gc();
	}
	
	public void OnTouchEvent(MotionEvent event,float X,float Y)
	{
		if(mEndLevel) return;
		if(!mDoneFirstTouch)
		{
			// Play begins on release rather than press, so the starting press itself is never
			// treated as a pick.
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				mDoneFirstTouch = true;
			}
		}
		else
		{
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// Every Remove-type object under the finger is tested; overlapping ones can all be
				// picked by one press.
				for(int i=0;i<mObjects.size();i++)
				{
					if(mObjects.elementAt(i).mTypePhysics == TypePhysicsDBObject.Remove)
					{
						try{
							// A result of 1 from the native pick marks the object as picked;
							// picked objects keep their own position and no longer count toward a
							// loss.
							if(PhysicsInterface.PickJNI(X,Y,i) == 1)
							{
								mObjects.elementAt(i).mPicked = true;
								mGame.PlayPickSound();
								
								// The pick effect's last argument depends on the shape kind: 1 for
								// Square, 2 for Circle.
								switch(mObjects.elementAt(i).mType)
								{
									case Square:
										mObjects.elementAt(i).mEffects.add(new DBObjectPickEffect(mObjects.elementAt(i),mObjects.elementAt(i).mPositionX,mObjects.elementAt(i).mPositionY,0.25f,1));
										break;
									case Circle:
										mObjects.elementAt(i).mEffects.add(new DBObjectPickEffect(mObjects.elementAt(i),mObjects.elementAt(i).mPositionX,mObjects.elementAt(i).mPositionY,0.25f,2));
										break;
								}
							}
						}catch(Exception e)
						{
							Log.v("Exception Delete", e.getMessage());
						}
					}
				}
			}
		}
	}
}
