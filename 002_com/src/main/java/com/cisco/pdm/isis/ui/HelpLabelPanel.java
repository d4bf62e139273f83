/*
 * Shows a warning icon beside a multiline text message; the no-argument constructor uses a default
 * message about enabling routing first.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.resources.IconResources;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel that shows an icon next to a label message.
 */
public class HelpLabelPanel extends JPanel {

  private static final String DEFAULT_MESSAGE = "Before configuring ISIS Parameters, ISIS Routing must be enabled.";
  private String message = null;

  public void setMessage(String message) {
    this.message = message;
  }

  HelpLabelPanel() {
    this(DEFAULT_MESSAGE);
  }
  HelpLabelPanel( String message) {
    this.message = message;
    // Compose our main layout panel
    String layoutColumns = "pref, lgap, default:grow";
    // The icon column takes its preferred width, then comes a gap, then a message column that
    // grows to fill the remaining width.
    FormBuilder fb = new FormBuilder(layoutColumns, this);

    JLabel warningMessage = new JLabel(IconResources.WARNING_ICON);
        
    fb.append(warningMessage);
    // The label is built from the message held when the panel is constructed.
    fb.appendGrowing(new MultilineLabel(this.message));
  }
}
