/*
 * Holds a JTabbedPane in a one-column form whose only row grows, so the tabs fill the panel; the
 * pane is a package-private field that classes in the same package can reach.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TabbedContainerPanel extends JPanel
{
  JTabbedPane tabs = new JTabbedPane();

  public TabbedContainerPanel()
  {
    this.tabs = new JTabbedPane();

    FormBuilder fb = new FormBuilder("default:grow", this);
    fb.growNextRow();
    fb.append(this.tabs);
    fb.setAlignment(FormAlignment.DEFAULT);
  }
}
