package com.DrareLia;

import android.opengl.GLES11;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A textured unit square drawn from buffers stored in video memory.
 */
public class SquareSprite{
    /**
     * The buffers are static, so every instance shares one set of buffers in video memory.
     */
    private static FloatBuffer vertexBuffer;  // buffer holding the vertices
    private static float vertices[] = {
            -0.5f, -0.5f,  0.0f,  // V1 - bottom left
            0.5f, -0.5f,  0.0f,  // V2 - bottom right
            -0.5f,  0.5f,  0.0f,  // V3 - top left
            0.5f,  0.5f,  0.0f   // V4 - top right
    };
	 /* The texture buffer */
    private static FloatBuffer textureBuffer; // buffer holding the texture vcoordinates
    private static float texture[] = {
            // Mapping coordinates for the vertices
            0.0f, 1.0f,   // for V1
            1.0f, 1.0f,   // for V2
            0.0f, 0.0f,   // for V3
            1.0f, 0.0f    // for V4
    };
    /** The buffer holding the indices */
    private static ShortBuffer indexBuffer;
    private short[] indices ={0, 1, 2, 3};
    private static int vertexBufferIndex;
    private static int textureBufferIndex;
    private static int indexBufferIndex;
    /**
     * Guards the one-time buffer setup. The first construction must run on the thread that holds
     * the current GL context.
     */
    private static Boolean inital=false;
    /** The Textures object to generate and load the texture */
    private Textures mTextures=null;

    /**
     * Initailize our square 
     */
    public SquareSprite(Textures texture) {
        //We set the texture object
        mTextures=texture;
        //The shared buffers are only created once
        if(!inital){
        	//first the vertexBuffer
            ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
	        // GL reads the raw bytes, so they must be in the platform's native order.
	        vbb.order(ByteOrder.nativeOrder());
	        vertexBuffer = vbb.asFloatBuffer();
	        vertexBuffer.put(vertices);
	        ((Buffer) vertexBuffer).position(0);

	        //The textures buffer
	        ByteBuffer byteBuf = ByteBuffer.allocateDirect(SquareSprite.texture.length * 4);
	        byteBuf.order(ByteOrder.nativeOrder());
	        textureBuffer = byteBuf.asFloatBuffer();
	        textureBuffer.put(SquareSprite.texture);
	        ((Buffer) textureBuffer).position(0);

	        //The indices
	        ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
	        ibb.order(ByteOrder.nativeOrder());
	        indexBuffer = ibb.asShortBuffer();
	        indexBuffer.put(indices);
	        ((Buffer) indexBuffer).position(0);    	
	    	
        	//We generate the vertexBuffer in VRAM          
	        int[]buffer=new int[1];
	        GLES11.glGenBuffers(1, buffer, 0);
	        vertexBufferIndex=buffer[0];
	        GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, vertexBufferIndex);
	        // The data is copied into the bound buffer object. Drawing then uses offsets into that
	        // object, not the client buffers.
	        GLES11.glBufferData(GLES11.GL_ARRAY_BUFFER, vertices.length*4, vertexBuffer, GLES11.GL_STATIC_DRAW);
            
	        //We generate the textureBuffer in VRAM          
	        GLES11.glGenBuffers(1, buffer, 0);
	        textureBufferIndex=buffer[0];
	        GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, textureBufferIndex);
	        GLES11.glBufferData(GLES11.GL_ARRAY_BUFFER, SquareSprite.texture.length*4, textureBuffer, GLES11.GL_STATIC_DRAW);
	                            
	        //We generate the indexBuffer in VRAM          
	        GLES11.glGenBuffers(1, buffer, 0);
	        indexBufferIndex=buffer[0];
	        GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, indexBufferIndex);
	        GLES11.glBufferData(GLES11.GL_ELEMENT_ARRAY_BUFFER, indices.length*2, indexBuffer, GLES11.GL_STATIC_DRAW);
	              
	        //We unbound the buffers
	        GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, 0);
	        GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
	        
	        inital=true;
        }
    }

    
    /**
     * Translates the current matrix without pushing it, so the caller must save and restore the
     * matrix.
     */
    public void drawSpecial(GL10 gl, int texture, float transx, float transy, float transz) {
    	//Apply the translation
    	gl.glTranslatef(transx, transy, transz);
    	GL11 gl11=(GL11)gl;
    	
    	//Bind the buffers
    	gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexBufferIndex);
    	// Offset 0 refers to the buffer bound at the time of the call. Each pointer must be set
    	// while its own buffer is bound, so the order of these calls matters.
    	gl11.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);
    	gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, textureBufferIndex);
    	gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indexBufferIndex);
	    //We bound the texture
	    gl11.glBindTexture(GL10.GL_TEXTURE_2D, mTextures.mTextureArray[texture]);	    
	    //Get the textureCoordintes
	    gl11.glTexCoordPointer(2, GL11.GL_FLOAT, 0, 0);
	    // Four indices drawn as a triangle strip make two triangles covering the square.
	    gl11.glDrawElements(GL11.GL_TRIANGLE_STRIP, indices.length, GL11.GL_UNSIGNED_SHORT, 0);

        //We unbound the buffers
        gl11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, 0);
        gl11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
    }    
    
    
    /**
     * The texture argument indexes mTextures.mTextureArray and must be within its bounds.
     */
    public void draw(GL10 gl, int texture) {
        GL11 gl11=(GL11)gl;
    	gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexBufferIndex);
    	gl11.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);
    	gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, textureBufferIndex);
    	gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indexBufferIndex);
	    //We bound the texture
	    gl11.glBindTexture(GL10.GL_TEXTURE_2D, mTextures.mTextureArray[texture]);
	    //Get the textureCoordintes
	    gl11.glTexCoordPointer(2, GL11.GL_FLOAT, 0, 0);
	    gl11.glDrawElements(GL11.GL_TRIANGLE_STRIP, indices.length, GL11.GL_UNSIGNED_SHORT, 0);
        //We unbound the buffers
        gl11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, 0);
        gl11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
    }
}
