/*
 * Stand-in for JIDE Components' com.jidesoft.animation.CustomAnimation (commercial, not served by any registry): an animation of a window's appearing or disappearing.
 */
package com.jidesoft.animation;

public class CustomAnimation {
}
