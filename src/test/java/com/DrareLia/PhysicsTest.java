/*
 * Drives the native physics through PhysicsInterface directly: shapes get ids from zero in the
 * order they are added, updateJNI steps the world by the given seconds, and PickJNI removes a
 * shape at a point.
 */
package com.DrareLia;

import static org.junit.Assert.*;

import com.DrareLia.stubs.Device;
import com.DrareLia.stubs.DrareLiaRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(DrareLiaRunner.class)
public class PhysicsTest {

	/** Level 1 as Game loads it: ground (id 0, static), a red block (1) and a blue one (2) on it. */
	@Test
	public void pickRemovesTheShapeAndWhatRestedOnItFalls() {
		Device d = new Device().launch();
		d.game.LoadLevel(1);
		float groundY = PhysicsInterface.GetBallYJNI(0);
		float redX = PhysicsInterface.GetBallXJNI(1), redY = PhysicsInterface.GetBallYJNI(1);
		float blueY = PhysicsInterface.GetBallYJNI(2);
		assertTrue(blueY > redY && redY > groundY);

		// Fifty steps of 0.02 s make one second; a block resting on another moves less than one
		// unit.
		for (int i = 0; i < 50; i++)
			PhysicsInterface.updateJNI(0.02f);
		assertEquals(blueY, PhysicsInterface.GetBallYJNI(2), 1f);

		// PickJNI gives 1 only when it removes a shape: 200 to the right misses, 2 as the last
		// argument misses even at the red block's centre, and the block is gone for the fourth
		// call.
		assertEquals(0, PhysicsInterface.PickJNI(redX + 200, redY, 1));
		assertEquals(0, PhysicsInterface.PickJNI(redX, redY, 2));
		assertEquals(1, PhysicsInterface.PickJNI(redX, redY, 1));
		assertEquals(0, PhysicsInterface.PickJNI(redX, redY, 1));

		for (int i = 0; i < 50; i++)
			PhysicsInterface.updateJNI(0.02f);
		assertTrue(PhysicsInterface.GetBallYJNI(2) < blueY - 20);
		assertEquals(groundY, PhysicsInterface.GetBallYJNI(0), 0f);
		// A removed shape's last position can still be read by its id.
		assertEquals(redY, PhysicsInterface.GetBallYJNI(1), 1f);
	}

	@Test
	public void noWorldNoShapes() {
		PhysicsInterface.DestroyJNI();
		// With no world, adding a shape gives -1.
		assertEquals(-1, PhysicsInterface.addBrickJNI(0, 100, 10, 10, 0, 1));
		assertEquals(-1, PhysicsInterface.addBallJNI(0, 100, 10, 1));
		PhysicsInterface.initJNI();
		// After initJNI, ids start again at 0.
		assertEquals(0, PhysicsInterface.addBallJNI(0, 100, 10, 1));
		assertEquals(1, PhysicsInterface.addBrickJNI(0, 50, 10, 10, 45, 0));
		// The angle passed in degrees reads back unchanged.
		assertEquals(45f, PhysicsInterface.GetBallAngleJNI(1), 0.01f);
	}
}
