/*
 * Stand-in for JIDE Components' com.jidesoft.tooltip.BalloonShape (commercial, not served by any registry): the outline of a BalloonTip.
 */
package com.jidesoft.tooltip;

public interface BalloonShape {
}
