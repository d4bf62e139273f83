/*
 * Stand-in for JIDE Components' com.jidesoft.tooltip.ShadowStyle (commercial, not served by any registry): the shadow of a BalloonTip.
 */
package com.jidesoft.tooltip;

public interface ShadowStyle {
}
