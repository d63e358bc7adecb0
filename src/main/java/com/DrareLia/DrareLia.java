/*
 * Android activity that hosts the game. It builds a portrait, full-screen window whose only view
 * is a GLSurfaceView drawn by a Game renderer, then loads saved settings. Touches, the back key
 * and menu choices go to that Game object, mostly by setting its request fields rather than acting
 * directly. The options menu is rebuilt from Game's level progress and sound flag each time it
 * opens. Pausing finishes the activity, and destruction saves the settings before ending the
 * process.
 */
package com.DrareLia;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class DrareLia extends Activity
{
	/**
	 * Game instance shared by every callback. It is created in onCreate, so the menu methods check
	 * it for null, while the touch, back and destroy handlers use it unchecked.
	 */
	private Game mOpenGL = null;

	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	
    	//force Portrait orientation
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	
        //set FullScreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature must be requested before setContentView further down, because
        // Android rejects window features once content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,  
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        mOpenGL = new Game(this);
        
        // GLSurfaceView needs setRenderer called once, before the view is attached. Here the Game
        // object is the renderer, so its drawing runs on the view's own GL thread.
        GLSurfaceView glSurfaceView = new GLSurfaceView(this); 
        glSurfaceView.setRenderer(mOpenGL);
        
        setContentView(glSurfaceView);

        //Get screen parameters
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
       
        //load saved parameters
        mOpenGL.LoadParameters();        

    }
         
    /**
     * Every touch is forwarded to Game and reported as handled, so the activity never falls back
     * to default touch handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    		mOpenGL.onTouchEvent(event); 
    	    return true;   	     	   	    
    } 
    
    @Override
    public void onBackPressed() {
    	// With the main menu showing and no level loaded, Back leaves the game. From anywhere else
    	// it only sets a flag asking Game to load the main level on the next frame, instead of
    	// changing levels from this UI-thread callback.
    	if (mOpenGL.mGuiManager.mCurrentGuiType == GuiManager.GuiType.MainGui && mOpenGL.mCurrentLevel == null)
    		mOpenGL.Exit();
    	else
    		mOpenGL.OnNextFrameLoadMainLevel = true;
    }
    
    /**
     * Finishing on pause means the activity does not survive going to the background. It moves on
     * to onDestroy, where the settings are saved.
     */
    @Override
    protected void onPause(){    	       
    	super.onPause();    	
    	finish();
    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	// Settings are saved before the process is killed, since nothing after killProcess runs.
    	mOpenGL.SaveParameters();
    	android.os.Process.killProcess(android.os.Process.myPid()); 
    }
    
    /**
     * Finishes the activity through the superclass; it is public so objects holding this activity
     * can close it.
     */
    public void Exit(){    	
    	super.finish();    	
    }
    
    /**
     * Builds the menu from the R.menu.menu resource; returning true lets it be shown.
     */
    @Override    
	public boolean onCreateOptionsMenu(Menu menu)
	{    	
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu, menu);			
		return true;
	}
    
    @Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{		
    	// Each level item k from 2 to 36 gets the same pair of tests: it is hidden when mMaxLevel
    	// is below k, and enabled only when mMaxLevelIndex (n) is at least k. For example, with
    	// mMaxLevel 10 and n 4, items 02 to 04 are enabled, 05 to 10 are visible but greyed out,
    	// and 11 to 36 are hidden. Item 01 is not touched here.
    	if(mOpenGL != null) {
			int n = mOpenGL.mMaxLevelIndex;				
			//disable the levels that haven't been reached and hide the levels beyond the maximum level
			if (mOpenGL.mMaxLevel<2)  
				menu.findItem(R.id.item02).setVisible(false);
			if (n<2)
				menu.findItem(R.id.item02).setEnabled(false);
			else
				menu.findItem(R.id.item02).setEnabled(true);	
			
			if (mOpenGL.mMaxLevel<3)  
				menu.findItem(R.id.item03).setVisible(false);
			if (n<3)
				menu.findItem(R.id.item03).setEnabled(false);
			else
				menu.findItem(R.id.item03).setEnabled(true);	
			
			if (mOpenGL.mMaxLevel<4)  
				menu.findItem(R.id.item04).setVisible(false);
			if (n<4)
				menu.findItem(R.id.item04).setEnabled(false);
			else
				menu.findItem(R.id.item04).setEnabled(true);	
			
			if (mOpenGL.mMaxLevel<5)  
				menu.findItem(R.id.item05).setVisible(false);
			if (n<5)
				menu.findItem(R.id.item05).setEnabled(false);
			else
				menu.findItem(R.id.item05).setEnabled(true);	
			
			if (mOpenGL.mMaxLevel<6)  
				menu.findItem(R.id.item06).setVisible(false);
			if (n<6)
				menu.findItem(R.id.item06).setEnabled(false);
			else
				menu.findItem(R.id.item06).setEnabled(true);	
			
			if (mOpenGL.mMaxLevel<7)  
				menu.findItem(R.id.item07).setVisible(false);
			if (n<7)
				menu.findItem(R.id.item07).setEnabled(false);
			else
				menu.findItem(R.id.item07).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<8)  
				menu.findItem(R.id.item08).setVisible(false);
			if (n<8)
				menu.findItem(R.id.item08).setEnabled(false);
			else
				menu.findItem(R.id.item08).setEnabled(true);
			
			if (n<9)
				menu.findItem(R.id.item09).setEnabled(false);
			else
				menu.findItem(R.id.item09).setEnabled(true);
			// For item 09 the visibility test comes after the enabled test, unlike the others. The
			// two calls are independent, so the result is the same.
			if (mOpenGL.mMaxLevel<9)  
				menu.findItem(R.id.item09).setVisible(false);
			
			if (mOpenGL.mMaxLevel<10)  
				menu.findItem(R.id.item10).setVisible(false);
			if (n<10)
				menu.findItem(R.id.item10).setEnabled(false);
			else
				menu.findItem(R.id.item10).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<11)  
				menu.findItem(R.id.item11).setVisible(false);
			if (n<11)
				menu.findItem(R.id.item11).setEnabled(false);
			else
				menu.findItem(R.id.item11).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<12)  
				menu.findItem(R.id.item12).setVisible(false);
			if (n<12)
				menu.findItem(R.id.item12).setEnabled(false);
			else
				menu.findItem(R.id.item12).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<13)  
				menu.findItem(R.id.item13).setVisible(false);
			if (n<13)
				menu.findItem(R.id.item13).setEnabled(false);
			else
				menu.findItem(R.id.item13).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<14)  
				menu.findItem(R.id.item14).setVisible(false);
			if (n<14)
				menu.findItem(R.id.item14).setEnabled(false);
			else
				menu.findItem(R.id.item14).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<15)  
				menu.findItem(R.id.item15).setVisible(false);
			if (n<15)
				menu.findItem(R.id.item15).setEnabled(false);
			else
				menu.findItem(R.id.item15).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<16)  
				menu.findItem(R.id.item16).setVisible(false);
			if (n<16)
				menu.findItem(R.id.item16).setEnabled(false);
			else
				menu.findItem(R.id.item16).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<17)  
				menu.findItem(R.id.item17).setVisible(false);
			if (n<17)
				menu.findItem(R.id.item17).setEnabled(false);
			else
				menu.findItem(R.id.item17).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<18)  
				menu.findItem(R.id.item18).setVisible(false);
			if (n<18)
				menu.findItem(R.id.item18).setEnabled(false);
			else
				menu.findItem(R.id.item18).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<19)  
				menu.findItem(R.id.item19).setVisible(false);
			if (n<19)
				menu.findItem(R.id.item19).setEnabled(false);
			else
				menu.findItem(R.id.item19).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<20)  
				menu.findItem(R.id.item20).setVisible(false);
			if (n<20)
				menu.findItem(R.id.item20).setEnabled(false);
			else
				menu.findItem(R.id.item20).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<21)  
				menu.findItem(R.id.item21).setVisible(false);
			if (n<21)
				menu.findItem(R.id.item21).setEnabled(false);
			else
				menu.findItem(R.id.item21).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<22)  
				menu.findItem(R.id.item22).setVisible(false);
			if (n<22)
				menu.findItem(R.id.item22).setEnabled(false);
			else
				menu.findItem(R.id.item22).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<23)  
				menu.findItem(R.id.item23).setVisible(false);
			if (n<23)
				menu.findItem(R.id.item23).setEnabled(false);
			else
				menu.findItem(R.id.item23).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<24)  
				menu.findItem(R.id.item24).setVisible(false);
			if (n<24)
				menu.findItem(R.id.item24).setEnabled(false);
			else
				menu.findItem(R.id.item24).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<25)  
				menu.findItem(R.id.item25).setVisible(false);
			if (n<25)
				menu.findItem(R.id.item25).setEnabled(false);
			else
				menu.findItem(R.id.item25).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<26)  
				menu.findItem(R.id.item26).setVisible(false);
			if (n<26)
				menu.findItem(R.id.item26).setEnabled(false);
			else
				menu.findItem(R.id.item26).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<27)  
				menu.findItem(R.id.item27).setVisible(false);
			if (n<27)
				menu.findItem(R.id.item27).setEnabled(false);
			else
				menu.findItem(R.id.item27).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<28)  
				menu.findItem(R.id.item28).setVisible(false);
			if (n<28)
				menu.findItem(R.id.item28).setEnabled(false);
			else
				menu.findItem(R.id.item28).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<29)  
				menu.findItem(R.id.item29).setVisible(false);
			if (n<29)
				menu.findItem(R.id.item29).setEnabled(false);
			else
				menu.findItem(R.id.item29).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<30)  
				menu.findItem(R.id.item30).setVisible(false);
			if (n<30)
				menu.findItem(R.id.item30).setEnabled(false);
			else
				menu.findItem(R.id.item30).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<31)  
				menu.findItem(R.id.item31).setVisible(false);
			if (n<31)
				menu.findItem(R.id.item31).setEnabled(false);
			else
				menu.findItem(R.id.item31).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<32)  
				menu.findItem(R.id.item32).setVisible(false);
			if (n<32)
				menu.findItem(R.id.item32).setEnabled(false);
			else
				menu.findItem(R.id.item32).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<33)  
				menu.findItem(R.id.item33).setVisible(false);
			if (n<33)
				menu.findItem(R.id.item33).setEnabled(false);
			else
				menu.findItem(R.id.item33).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<34)  
				menu.findItem(R.id.item34).setVisible(false);
			if (n<34)
				menu.findItem(R.id.item34).setEnabled(false);
			else
				menu.findItem(R.id.item34).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<35)  
				menu.findItem(R.id.item35).setVisible(false);
			if (n<35)
				menu.findItem(R.id.item35).setEnabled(false);
			else
				menu.findItem(R.id.item35).setEnabled(true);
			
			if (mOpenGL.mMaxLevel<36)  
				menu.findItem(R.id.item36).setVisible(false);
			if (n<36)
				menu.findItem(R.id.item36).setEnabled(false);
			else
				menu.findItem(R.id.item36).setEnabled(true);
		
			// The Sound checkbox is set from mSoundEnable each time the menu opens, because
			// onOptionsItemSelected toggles the flag without updating the item.
			if (mOpenGL.mSoundEnable)
				menu.findItem(R.id.Sound).setChecked(true);
			else
				menu.findItem(R.id.Sound).setChecked(false);
    	}
			
		// Returning true lets the menu be displayed.
		return true;
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {    	
    	boolean bResult = true;    	
    	// Without a Game nothing can be acted on, so the selection is reported as not handled.
    	if(mOpenGL == null) return false;
    	
    	final int id = item.getItemId();
    	boolean selectLevel = false;
		switch(id){
			case R.id.NewGame:
				// Requests a new game through a Game flag instead of starting it here.
				mOpenGL.OnNextFrameNewGame = true;
				break;					
			case R.id.Sound:
				mOpenGL.mSoundEnable = !mOpenGL.mSoundEnable;				
				break;
			case R.id.Exit:
				// Ends the activity, which leads to onDestroy and the settings save.
				super.finish();				
				break;
				
		 	// Any other id is treated as a level item, and its level number comes from the item's
		 	// title, not its id.
		 	default: selectLevel = true;	
		}
		
		//the level number is the last two characters of the menu item title
		if(selectLevel == true) {			
			String levelStr = item.getTitle().toString();
			// Only the last two characters are parsed, so level titles must end in two digits. A
			// title ending "07" gives level 7, while one ending " 7" fails to parse.
			levelStr = levelStr.substring(levelStr.length()-2, levelStr.length());
			try {
				int level = Integer.parseInt(levelStr);
				mOpenGL.OnNextFrameLoadLevel = level;
			} catch (Exception err) {
				// A title that does not end in two digits leaves OnNextFrameLoadLevel unchanged
				// and reports the item as not handled.
				bResult = false;
			}
		}
    		
    	return bResult;
    }    
}
