package com.DrareLia.stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for the device's renderer: a GL10 and GL11 that draws nothing. It hands out distinct
 * texture names and records, for each glDrawElements, the bound texture and the translation and
 * rotation of the current matrix, so that a run can see what a frame drew.
 */
public final class GLStub implements InvocationHandler {

	/** One glDrawElements: the texture name bound, where the matrix was translated to and turned by. */
	public static final class Draw {
		public final int texture;
		public final float x, y, angle;

		Draw(int texture, float[] matrix) {
			this.texture = texture;
			x = matrix[0];
			y = matrix[1];
			angle = matrix[2];
		}
	}

	public final GL11 gl = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(),
			new Class<?>[] { GL11.class }, this);
	public final List<Draw> draws = new ArrayList<Draw>();
	private final Deque<float[]> stack = new ArrayDeque<float[]>();
	private float[] matrix = new float[3];
	private int boundTexture = 0;
	private int nextName = 1;

	/** Starts a frame: no draws yet, identity matrix. */
	public void newFrame() {
		draws.clear();
		stack.clear();
		matrix = new float[3];
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "glGenTextures":
			int[] names = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++)
				names[(Integer) args[2] + i] = nextName++;
			break;
		case "glBindTexture":
			boundTexture = (Integer) args[1];
			break;
		case "glPushMatrix":
			stack.push(matrix.clone());
			break;
		case "glPopMatrix":
			matrix = stack.pop();
			break;
		// Unlike GL, a translation here is not turned by an earlier glRotatef, and glLoadIdentity
		// and glScalef leave the record unchanged.
		case "glTranslatef":
			matrix[0] += (Float) args[0];
			matrix[1] += (Float) args[1];
			break;
		case "glRotatef":
			matrix[2] += (Float) args[0];
			break;
		case "glDrawElements":
			draws.add(new Draw(boundTexture, matrix));
			break;
		}
		Class<?> type = method.getReturnType();
		if (type == boolean.class)
			return false;
		return type == int.class ? (Object) 0 : null;
	}
}
