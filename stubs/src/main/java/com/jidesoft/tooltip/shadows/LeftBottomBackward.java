/*
 * Stand-in for JIDE Components' com.jidesoft.tooltip.shadows.LeftBottomBackward (commercial, not served by any registry): a shadow falling to the lower left.
 */
package com.jidesoft.tooltip.shadows;

public class LeftBottomBackward implements com.jidesoft.tooltip.ShadowStyle {
}
