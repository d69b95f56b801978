/*
 * Stand-in for the Webots controller library's Servo: a joint whose position changes each step by
 * the force it was last given times the step in seconds.
 */
package com.cyberbotics.webots.controller;

public class Servo {
	private final String name;
	private double position;
	private double force;

	Servo(String name) {
		this.name = name;
	}

	public void enablePosition(int ms) {
	}

	public double getPosition() {
		return position;
	}

	public void setForce(double force) {
		this.force = force;
	}

	public String getName() {
		return name;
	}

	void move(double seconds) {
		position += force * seconds;
	}
}
