/*
 * Pairs a level index with the string naming that level's XML layout, and stores both as given.
 */
package com.DrareLia;

public class LevelConfig {

	public int 				mLevelIndex;
	public String			mLevelXML;
	
   /*-------------------------------------------------
	* 	LevelConfig(int,String)
	*--------------------------------------------------
	* 	Constructor
	-------------------------------------------------*/
	public LevelConfig(int levelIndex,String XML)
	{
		mLevelIndex = levelIndex;
		mLevelXML = XML;
	}
}
