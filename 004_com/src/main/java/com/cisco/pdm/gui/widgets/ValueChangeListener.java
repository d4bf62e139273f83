/*
 * Listener told the name of a change and its new value.
 */
package com.cisco.pdm.gui.widgets;

import java.util.EventListener;

public interface ValueChangeListener extends EventListener {
  public abstract void onValueChanged(String what, Object value);
}
