/*
 * Stand-in for JIDE Components' com.jidesoft.animation.CustomAnimation (commercial, not served
 * by any registry): an animation of a window's appearing or disappearing.
 */
package com.jidesoft.animation;

public class CustomAnimation {
	private final int type;
	private final int effect;
	private final int smoothness;
	private final int speed;

	/** An animation of the given type (0 showing, 1 hiding) and effect, in the given steps and speed. */
	public CustomAnimation(int type, int effect, int smoothness, int speed) {
		this.type = type;
		this.effect = effect;
		this.smoothness = smoothness;
		this.speed = speed;
	}

	public int getType() {
		return type;
	}

	public int getEffect() {
		return effect;
	}

	public int getSmoothness() {
		return smoothness;
	}

	public int getSpeed() {
		return speed;
	}
}
