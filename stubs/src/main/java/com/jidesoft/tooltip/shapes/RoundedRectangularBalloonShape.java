/*
 * Stand-in for JIDE Components' com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape (commercial, not served by any registry): a rounded rectangle balloon outline.
 */
package com.jidesoft.tooltip.shapes;

public class RoundedRectangularBalloonShape implements com.jidesoft.tooltip.BalloonShape {
}
