/*
 * Stand-in for JIDE Components' com.jidesoft.tooltip.shadows.PerspectiveShadow (commercial, not served by any registry): a perspective shadow.
 */
package com.jidesoft.tooltip.shadows;

public class PerspectiveShadow implements com.jidesoft.tooltip.ShadowStyle {
}
