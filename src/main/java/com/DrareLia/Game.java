/*
 * Runs the game as the GLSurfaceView renderer and the orientation-sensor listener.
 * onSurfaceCreated sets up GL state and reads config.xml into a list of level index and XML-name
 * pairs and a texture table. onSurfaceChanged sets a pixel orthographic projection, records the
 * screen size and mode, and shows the main menu. Each frame draws the current level, or the
 * GuiManager screen when there is no level, and then runs any deferred requests flagged in the
 * OnNextFrame fields, so level and menu switches happen only after drawing. Level progress, sound
 * and difficulty are kept in SharedPreferences.
 */
package com.DrareLia;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLES11;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.Log;
import android.view.MotionEvent;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.xmlpull.v1.XmlPullParser;

public class Game implements GLSurfaceView.Renderer, SensorEventListener {

	public enum ScreenMode
	{
		None,
		Portrait,
		Landscape
	}
	
	public enum GameDifficulty
	{
		Normal,
		Hard
	}
	
	public static final String PREFS_NAME = "DrareLiaConfig";
	
	public Timer mTimer = null;
	public GL10 mGL;
	/**
	 * Tilt value taken from the orientation event according to the screen mode; it is written only
	 * in onSensorChanged.
	 */
	public float mRoll = 0.0f;
	
	private float mLastTouchX = 0.0f;
	private float mLastTouchY = 0.0f;
	
	
	private DrareLia mDrareLia = null;
	public GuiManager mGuiManager;
	public Level mCurrentLevel = null;
	public int mCurrentLevelIndex = 0;
	/**
	 * Highest level index reached so far; SaveParameters stores it as "MaxLevelIndex".
	 */
	public int mMaxLevelIndex = 0;
	/**
	 * Once mCurrentLevelIndex equals this, NextLevel shows the end-game screen instead of
	 * advancing.
	 */
	public int mMaxLevel = 36;
	/**
	 * Filled from LevelItem tags in onSurfaceCreated and searched linearly by level index, so it
	 * must be loaded before any level is requested.
	 */
	private Vector<LevelConfig> mLevelsConfig;
	public GameDifficulty mGameDifficulty = GameDifficulty.Normal;
	public Textures mTextures;
	public SquareSprite mSuperSprite;
	public int mScreenSizeX = 0;
	public int mScreenSizeY = 0;
	public int mHalfScreenSizeX = 0;
	public int mHalfScreenSizeY = 0;
	private ScreenMode mCurrentScreenMode = ScreenMode.None;
	private boolean mPaused = false;
	public boolean mSoundEnable = false;
	private SoundPool mSounds = null;
	private int mPickSound = 0;
	private int mLastSoundStream = 0;
	
	/**
	 * Deferred requests, consumed at the end of onDrawFrame after drawing; -1 in
	 * OnNextFrameLoadLevel means no request.
	 */
	public boolean OnNextFrameNewGame = false;
	public int OnNextFrameLoadLevel = -1;
	public boolean OnNextFrameLoadMainLevel = false;
	
	public Game(DrareLia drareLia)
	{
		super();
		
		mDrareLia = drareLia;
		
		SensorManager sensorManager = (SensorManager)drareLia.getSystemService(Context.SENSOR_SERVICE);		
		Sensor sensorOrientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		sensorManager.registerListener(this, sensorOrientation, SensorManager.SENSOR_DELAY_FASTEST);
		
		// Up to 5 simultaneous streams; load returns a sample ID at once while the sample itself
		// loads in the background.
		mSounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		if (mSounds != null)
		{
			mPickSound = mSounds.load(drareLia, R.raw.whip, 1);
		}
		
	}
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Black clear color
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		
		// Enable Smooth Shading, default not really needed.
		GLES11.glShadeModel(GLES11.GL_SMOOTH); 
		
		// Depth buffer setup.
		GLES11.glClearDepthf(1.0f); 

		// Nicest line, point and polygon smoothing.
		GLES11.glHint(GLES11.GL_LINE_SMOOTH_HINT, GLES11.GL_NICEST); 
		GLES11.glHint(GLES11.GL_POINT_SMOOTH_HINT, GLES11.GL_NICEST);
		GLES11.glHint(GLES11.GL_POLYGON_SMOOTH_HINT, GLES11.GL_NICEST);

		// Texture mapping
		GLES11.glEnable(GL10.GL_TEXTURE_2D);        
		
		// Front faces in counter clockwise orientation.
		GLES11.glFrontFace(GLES11.GL_CCW);
	
		
		// Standard alpha blending; blending itself is switched on and off around each frame in
		// onDrawFrame.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA , GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		mTimer = new Timer();
		mGL = gl;
		mGuiManager = new GuiManager(this);
		mLevelsConfig = new Vector<LevelConfig>();
		// Tags are handled in document order, so a Texture tag loads only if an earlier Textures
		// tag created mTextures and its file name resolves to a drawable (getIdentifier returns 0
		// otherwise).
		XmlResourceParser xrp = mDrareLia.getResources().getXml(R.xml.config);
    	
        try {
			while (xrp.getEventType()!= XmlPullParser.END_DOCUMENT)
			{				
				if(xrp.getEventType()==XmlPullParser.START_TAG)
				{
					String s = xrp.getName();
					if (s.equals("LevelItem"))
					{
						// A missing LevelIndex gives -1, which no level request ever matches.
						int levelIndex = xrp.getAttributeIntValue(null, "LevelIndex", -1);
						String levelXML = xrp.getAttributeValue(null, "LevelXML");
						
						LevelConfig levelC = new LevelConfig(levelIndex ,levelXML);
						mLevelsConfig.add(levelC);
					}
					if (s.equals("Textures"))
					{
						int textureTotal = xrp.getAttributeIntValue(null, "Total", -1);
						mTextures = new Textures(mGL, textureTotal);
						mSuperSprite = new SquareSprite(mTextures);
					}
					if (s.equals("Texture"))
					{
						int textureIndex = xrp.getAttributeIntValue(null, "TextureIndex", -1);
						String textureName = xrp.getAttributeValue(null, "TextureFile");
						int res = mDrareLia.getResources().getIdentifier(textureName ,"drawable", "com.DrareLia");
						if (mTextures != null && res != 0)
						{
							mTextures.LoadTexture(textureIndex, res, mDrareLia, mGL);
						}
					}
				}			
				xrp.next();
			}
			
			xrp.close();
		} catch (Exception e) {
			// A parse failure is logged and the rest of the file is skipped; entries read before
			// it stay in place.
			Log.e("Game", "config.xml", e);
		}
        
        PhysicsInterface.createJNI();
        
	
	}

	public void onDrawFrame(GL10 gl) {
		
		// While paused nothing is cleared or drawn, and deferred requests wait until onResume.
		if (!mPaused)
		{
			// clear screen and depth buffer
			GLES11.glClear(GLES11.GL_COLOR_BUFFER_BIT | GLES11.GL_DEPTH_BUFFER_BIT);
			// Replace the current matrix with the identity matrix
			GLES11.glLoadIdentity(); 
			
			GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);	
			GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
			gl.glEnable(GL10.GL_TEXTURE_2D);
	 		
	 		gl.glEnable( GL10.GL_BLEND );
	 		
	 		// Both branches give the same mapping, with the origin at bottom center and y pointing
	 		// up. For example, on a 480x800 portrait screen, (x, y) becomes pixel (x+240, 800-y),
	 		// so (0,0) lands at (240,800). In None mode no transform is applied.
	 		switch (mCurrentScreenMode)
	 		{
	 		case Portrait:
	 			GLES11.glScalef(1f, -1f, 1f);
	 			GLES11.glTranslatef(mHalfScreenSizeX , -mScreenSizeY, 0.0f);
	 			break;
	 		case Landscape:
	 			GLES11.glTranslatef(mHalfScreenSizeX , mScreenSizeY, 0.0f);
	 			GLES11.glScalef(1f, -1f, 1f);
	 			break;
	 		}
			
			// A running level takes priority, and the menu is drawn only when there is no level.
			if (mCurrentLevel != null)
			{
				mCurrentLevel.Render(gl, mTimer.GetSeconds());
			}
			else if (mGuiManager != null)
			{
				mGuiManager.Render(gl);
			}
			
	        gl.glDisable( GL10.GL_BLEND );
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);	
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			
			// These run after drawing so that a level or menu is never replaced in the middle of
			// rendering it.
			if (OnNextFrameNewGame)
			{
				OnNextFrameNewGame();
			}
			if (OnNextFrameLoadLevel != -1)
			{
				OnNextFrameLoadLevel();
				
			}
			if (OnNextFrameLoadMainLevel)
			{
				OnNextFrameLoadMainLevel();
			}
		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		
		// Sets the current view port to the new size.
		GLES11.glViewport(0, 0, width, height);
		
		// Select the projection matrix
		GLES11.glMatrixMode(GLES11.GL_PROJECTION); 
		
		// Reset the projection matrix
		GLES11.glLoadIdentity(); 
		
		// Orthographic projection in screen pixels
		GLU.gluOrtho2D(gl, 0.0f, width, height, 0.0f);
		
		mScreenSizeX = width;
		mScreenSizeY = height; 
		// Integer truncation applies here, so a width of 481 gives 240.
		mHalfScreenSizeX = (int)(mScreenSizeX * 0.5f);
		mHalfScreenSizeY = (int)(mScreenSizeY * 0.5f);
		// A square surface counts as Landscape.
		if (mScreenSizeX < mScreenSizeY)
		{
			mCurrentScreenMode = ScreenMode.Portrait;
		}
		else 
		{
			mCurrentScreenMode = ScreenMode.Landscape;
		}
		
		// Select the modelview matrix
		GLES11.glMatrixMode(GLES11.GL_MODELVIEW); 
		
		// Reset the modelview matrix
		GLES11.glLoadIdentity(); 
		
		mGL = gl;
		// Builds a fresh main menu on every surface change; a running level still takes priority
		// in onDrawFrame.
		mGuiManager.LoadMainGui();
	}
	
	
	public boolean onTouchEvent(final MotionEvent event) 
	{
		// Converts to the frame's coordinate system. For example, on a 480x800 screen a raw touch
		// at (240,700) becomes (0,100).
		mLastTouchX = event.getRawX() - mHalfScreenSizeX;
		mLastTouchY = mScreenSizeY - event.getRawY();
		
		// Touch the level
    	Level level = mCurrentLevel;
    	if (level != null)
    	{
    		level.OnTouchEvent(event, mLastTouchX, mLastTouchY);
    	}
    	else if (mGuiManager != null && event.getAction() == MotionEvent.ACTION_UP)
    	{
    		mGuiManager.OnTouchEvent(mLastTouchX , mLastTouchY);
    	}
    	
    	return true;
	}
	

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	public void onSensorChanged(SensorEvent event) {
		
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION)
		{
			// Portrait reads values[2] and Landscape reads values[1]; in None mode mRoll keeps its
			// last value.
			switch (mCurrentScreenMode)
			{
			case Portrait:
				if (mScreenSizeX > mScreenSizeY)
				{
					mRoll = event.values[1];
				}
				else
				{
					mRoll = event.values[2];
				}
				break;
			case Landscape:
	 			mRoll = event.values[1];
	 			break;
			}
			
		}
		
	}
	
	public void PlayPickSound()
	{
		if (mSounds != null && mSoundEnable)
		{
			// Stops the previous stream so rapid pickups do not stack; play returns 0 on failure,
			// and the next call then skips stop.
			if (mLastSoundStream != 0)
			{
				mSounds.stop(mLastSoundStream);
			}
			mLastSoundStream = mSounds.play(mPickSound, 1f, 1f, 1, 0, 1f);
		}
	}
	
	public void NewGame()
	{
		mCurrentLevelIndex = 0;
		mMaxLevelIndex = 0;
		NextLevel();
	}
	
	public void NextLevel()
	{
		
		
		// For example, at index 36 with mMaxLevel 36 the end-game screen loads and the index stays
		// 36.
		if (mCurrentLevelIndex == mMaxLevel)
		{
			mGuiManager.LoadEndGameGui();
		}
		else 
		{
			mCurrentLevelIndex++;
			
			if (mCurrentLevelIndex > mMaxLevelIndex)
			{
				mMaxLevelIndex = mCurrentLevelIndex;
			}
			
			// If no entry matches, the old level keeps running. If an entry matches but its XML
			// name does not resolve, the old level has already ended and the loop goes on
			// searching.
			for (int i = 0; i < mLevelsConfig.size(); i++)
			{
				if (mLevelsConfig.elementAt(i).mLevelIndex == mCurrentLevelIndex)
				{
					EndCurrentLevel();
					
					int res = mDrareLia.getResources().getIdentifier(mLevelsConfig.elementAt(i).mLevelXML ,"xml", "com.DrareLia");
					if (res != 0)
					{
						mCurrentLevel = new Level(mDrareLia, res, this);
						mCurrentLevel.RestartLevel(mGL);
						return;
						
					}
				}
			}
		}
	}
	
	/**
	 * Unlike NextLevel, this keeps scanning after a match and leaves mMaxLevelIndex untouched.
	 */
	public void LoadLevel(int levelIndex)
	{
		for (int i = 0; i < mLevelsConfig.size(); i++)
		{
			if (mLevelsConfig.elementAt(i).mLevelIndex == levelIndex)
			{
				EndCurrentLevel();
				mCurrentLevelIndex = levelIndex;
				
				int res = mDrareLia.getResources().getIdentifier(mLevelsConfig.elementAt(i).mLevelXML ,"xml", "com.DrareLia");
				if (res != 0)
				{
					mCurrentLevel = new Level(mDrareLia, res, this);
					mCurrentLevel.RestartLevel(mGL);
				}
			}
		}
	}
	
	public void EndCurrentLevel()
	{
		
		if (mCurrentLevel != null)
		{
			mCurrentLevel.EndLevel();
			// The flag is set after EndLevel so that anything still holding the old level can see
			// that it is finished.
			mCurrentLevel.mEndLevel = true;
		}
		mCurrentLevel = null;	
		
	}
	
	public void onPause()
	{
		mPaused = true;
	}
	
	public void onResume()
	{
		
		mPaused = false;
		if (mCurrentLevel != null)
		{
			// Resuming ends the active level through GameOver.
			mCurrentLevel.GameOver();
		}
	}
	
	public void LoadParameters()
	{
		SharedPreferences settings = mDrareLia.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		mSoundEnable = settings.getBoolean("Sound", true);
		int cLevel = settings.getInt("MaxLevelIndex", 1);
		
		// A stored value of 1, or none at all, leaves the indexes and difficulty as they are;
		// difficulty is read only for a saved progress other than 1, and codes other than 1 or 2
		// are ignored.
		if (cLevel != 1)
		{
			mCurrentLevelIndex = cLevel;
			mMaxLevelIndex = cLevel;
		
			int dif = settings.getInt("Difficulty", -1);
			switch (dif)
			{
			case 1:
				mGameDifficulty = GameDifficulty.Normal;
				break;
			case 2:
				mGameDifficulty = GameDifficulty.Hard;
				break;
			}
		}
	}
	
	public void SaveParameters()
	{
		SharedPreferences settings = mDrareLia.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("MaxLevelIndex", mMaxLevelIndex);
		editor.putBoolean("Sound", mSoundEnable);
		switch (mGameDifficulty)
		{
		case Normal:
			editor.putInt("Difficulty", 1);
			break;
		case Hard:
			editor.putInt("Difficulty", 2);
			break;
		}
		// commit writes synchronously and returns only after the preferences are stored.
		editor.commit();
	}
	
	
	public void Exit()
	{
		mDrareLia.Exit();
	}
	
	public void OnNextFrameNewGame()
	{
		EndCurrentLevel();
		mCurrentLevelIndex = 0;
		// Opens the difficulty menu and resets the current index; mMaxLevelIndex is kept.
		mGuiManager.LoadChoDifGui();
		OnNextFrameNewGame = false;
	}
	
	public void OnNextFrameLoadLevel()
	{
		int nLevel = OnNextFrameLoadLevel;
		// Decremented because NextLevel increments first. A request for 5 sets the index to 4,
		// NextLevel loads 5 and raises mMaxLevelIndex if 5 is higher.
		--nLevel;
		EndCurrentLevel();
		mCurrentLevelIndex = nLevel;
		NextLevel();
		OnNextFrameLoadLevel = -1;
	}
	
	private void OnNextFrameLoadMainLevel()
	{
		EndCurrentLevel();
		mGuiManager.LoadMainGui();
		OnNextFrameLoadMainLevel = false;
	}
}
