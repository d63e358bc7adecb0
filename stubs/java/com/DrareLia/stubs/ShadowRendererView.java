package com.DrareLia.stubs;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Stand-in for the GL thread that GLSurfaceView starts on a device: it keeps the Renderer that
 * the activity hands to setRenderer and starts no thread; Device plays the renderer's calls.
 */
@Implements(GLSurfaceView.class)
public class ShadowRendererView extends ShadowGLSurfaceView {

	private GLSurfaceView.Renderer mRenderer;

	/**
	 * A second call replaces the renderer; GLSurfaceView throws.
	 */
	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		mRenderer = renderer;
	}

	public GLSurfaceView.Renderer getRenderer() {
		return mRenderer;
	}
}
