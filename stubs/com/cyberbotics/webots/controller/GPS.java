/*
 * Stand-in for the Webots controller library's GPS: the robot stands still at (1, 0, 1) in the
 * stand-in world.
 */
package com.cyberbotics.webots.controller;

public class GPS {
	private final double[] position = {1, 0, 1};

	public void enable(int ms) {
	}

	public double[] getValues() {
		return position.clone();
	}
}
