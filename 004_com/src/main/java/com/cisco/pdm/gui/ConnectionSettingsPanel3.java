/*
 * Builds a fixed-position AWT form with a read-only interface name, entry widgets for size, chain
 * and timeout, and a Restore Defaults button. The constructor runs initComponents once, and
 * nothing here reads or writes the values, so other code uses the package-visible fields for that.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.SizedWidget;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class ConnectionSettingsPanel3 extends java.awt.Panel
{
    /**
     * Each label sits at x=10 and its input at x=75 on the same y. Moving a row in initComponents
     * means changing both rectangles together.
     */
    Label sizeLabel = new java.awt.Label();
    Label chainLabel = new java.awt.Label();
    Label timeoutLabel = new java.awt.Label();
    Label interfaceLabel = new java.awt.Label();
    /**
     * This is a Label, not an editable widget, so the interface name can be shown but not typed.
     */
    Label interfaceField = new java.awt.Label();
    SizedWidget sizeField = new SizedWidget(10,10);
    SizedWidget chainField = new SizedWidget(10,10);
    SizedWidget timeoutField = new SizedWidget(10,10);
    Button restoreDefaultsButton = new java.awt.Button();

  public ConnectionSettingsPanel3()
  {
    try
    {
      // If any step throws, the trace is printed and the panel keeps only the components added
      // before the failure.
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  void initComponents() throws Exception
  {
    // With a null layout, only the setBounds rectangles below place the children; without this
    // line the panel's layout manager would reposition them.
    setLayout(null);
    setSize(new Dimension(351, 218));
    sizeLabel.setText("Size:");
    add(sizeLabel);
    sizeLabel.setBounds(new Rectangle(10, 72, 36, 30));
    chainLabel.setText("Chain:");
    add(chainLabel);
    chainLabel.setBounds(new Rectangle(10, 120, 48, 30));
    timeoutLabel.setText("Timeout:");
    add(timeoutLabel);
    timeoutLabel.setBounds(new Rectangle(10, 168, 60, 30));
    interfaceLabel.setText("Interface:");
    add(interfaceLabel);
    interfaceLabel.setBounds(new Rectangle(10, 27, 60, 30));
    add(interfaceField);
    interfaceField.setBounds(new Rectangle(75, 27, 125, 30));
    add(sizeField);
    sizeField.setBounds(new Rectangle(75, 72, 125, 28));
    add(chainField);
    chainField.setBounds(new Rectangle(75, 120, 125, 28));
    add(timeoutField);
    timeoutField.setBounds(new Rectangle(75, 168, 125, 28));
    add(restoreDefaultsButton);
    restoreDefaultsButton.setLabel("Restore Defaults");
    // Sits on the timeout row (y=168), to the right of the timeout field, which ends at x=200.
    restoreDefaultsButton.setBounds(new Rectangle(216, 168, 125, 28));
  }
}
