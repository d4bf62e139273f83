/*
 * Stand-in for JIDE Components' com.jidesoft.tooltip.BalloonTip (commercial, not served by any registry): a tool tip shaped as a balloon pointing at a component.
 */
package com.jidesoft.tooltip;

public class BalloonTip {
}
