/*
 * Allocates a fixed number of GL texture names up front, then fills one slot at a time by decoding
 * a drawable resource and uploading it with linear filtering for both minifying and magnifying.
 */
package com.DrareLia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * One GL texture name per slot; a slot holds the drawable that LoadTexture uploads into it.
 */
public class Textures {

	public int[] mTextureArray;
	
	public Textures(GL10 gl, int total)
	{
		mTextureArray = new int[total];
		gl.glGenTextures(total, mTextureArray, 0);
	}
	
	/**
	 * index must be below the total given to the constructor, or the array access throws.
	 */
	public void LoadTexture(int index, int resId, Context context, GL10 gl)
	{
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		// The texture must be bound first, because the filter settings and the upload below act on
		// whichever texture is bound.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureArray[index]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// The upload has already handed the pixels to GL, so the bitmap's own memory can be freed
		// here.
		bitmap.recycle();
	}
}
