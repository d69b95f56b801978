/*
 * Stand-in for the Webots controller library's Robot, so that the controller runs without the
 * Webots simulator. Keys are the characters typed on standard input; one line of input is the keys
 * pressed during one step. Time advances by the step asked for and is paced at real time.
 */
package com.cyberbotics.webots.controller;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class Robot {
	private static final double BASIC_TIME_STEP = 32;

	private final Map<String, Servo> servos = new LinkedHashMap<String, Servo>();
	private final GPS gps = new GPS();
	private final LinkedBlockingQueue<Integer> keys = new LinkedBlockingQueue<Integer>();
	private volatile boolean inputEnded;
	private boolean keyboardEnabled;
	private double timeMs;
	private final long startMillis = System.currentTimeMillis();

	public Robot() {
	}

	/** Starts reading standard input; each line break is queued as 0, the end of one step's keys. */
	public void keyboardEnable(int ms) {
		if (keyboardEnabled)
			return;
		keyboardEnabled = true;
		final InputStream in = System.in;
		Thread reader = new Thread(new Runnable() {
			public void run() {
				try {
					int c;
					while ((c = in.read()) != -1) {
						if (c == '\n')
							keys.add(0);
						else if (c != '\r')
							keys.add((int) Character.toUpperCase((char) c));
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				inputEnded = true;
			}
		}, "keyboard");
		reader.setDaemon(true);
		reader.start();
	}

	/** The next key waiting, or 0 when none is waiting or a line ends. */
	public int keyboardGetKey() {
		Integer key = keys.poll();
		return key == null ? 0 : key;
	}

	public Servo getServo(String name) {
		Servo servo = servos.get(name);
		if (servo == null) {
			servo = new Servo(name);
			servos.put(name, servo);
		}
		return servo;
	}

	public GPS getGPS(String name) {
		return gps;
	}

	/** Advances the time by ms, moves the servos, and returns -1 once the input has been used up. */
	public int step(int ms) {
		if (keyboardEnabled && inputEnded && keys.isEmpty())
			return -1;
		timeMs += ms;
		for (Servo servo : servos.values())
			servo.move(ms / 1000.0);
		long wait = startMillis + (long) timeMs - System.currentTimeMillis();
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return 0;
	}

	/** The simulated time in seconds. */
	public double getTime() {
		return timeMs / 1000.0;
	}

	public double getBasicTimeStep() {
		return BASIC_TIME_STEP;
	}
}
