/*
 * Stand-in for JIDE's com.jidesoft.tooltip.Tip (commercial, not served by any registry):
 * a small window showing a component next to another one.
 */
package com.jidesoft.tooltip;

import java.awt.Component;

public interface Tip {
	void show(Component owner, int x, int y, Component focusOwner);

	void hide();

	void setLocation(RelativePoint location);
}
