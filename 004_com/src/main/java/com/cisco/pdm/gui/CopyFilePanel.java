/*
 * Lays out a fixed-size form that shows a source file and asks for a destination filename for a
 * copy. The source and directory values start empty and are package-visible labels, so other code
 * fills them. The filename is typed into a PairWidget inside a titled Destination border panel,
 * and initComponents runs once from the constructor.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class CopyFilePanel extends Panel
{
    Label messageLabel = new java.awt.Label();
    Label sourceFileLabel = new java.awt.Label();
    Label sourceFileValue = new java.awt.Label();
    /**
     * Groups the directory and filename rows. Its children are added to getContentPanel(), so
     * their bounds are relative to that inner panel, not to this panel.
     */
    symantec.itools.widgets.BorderedPanel destinationPanel = new symantec.itools.widgets.BorderedPanel();
    Label directoryLabel = new java.awt.Label();
    Label directoryValue = new java.awt.Label();
    Label filenameLabel = new java.awt.Label();
    PairWidget filenameField = new PairWidget();

  public CopyFilePanel()
  {
    try
    {
      // On an exception the trace is printed and the panel keeps whatever was added before the
      // failure.
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void initComponents() throws Exception
  {
    messageLabel.setText("Enter the destination filename for copy operation.");
    messageLabel.setBounds(new Rectangle(22, 19, 272, 35));
    // setLayout(null) comes after messageLabel.setBounds, which still works because no layout pass
    // happens before the panel is shown.
    setLayout(null);
    setSize(new Dimension(379, 239));
    sourceFileLabel.setText("Source file:");
    sourceFileLabel.setBounds(new Rectangle(53, 54, 67, 22));
    sourceFileValue.setText("");
    sourceFileValue.setBounds(new Rectangle(131, 54, 230, 22));
    destinationPanel.setTitle("Destination");
    destinationPanel.setOption(0);
    destinationPanel.setBounds(new Rectangle(23, 92, 349, 134));
    // The directory row is at y=0 and the filename row at y=40 of the content panel, so the value
    // label and the field share the column at x=94.
    directoryLabel.setBounds(new Rectangle(13, 0, 64, 24));
    directoryLabel.setText(" Directory:");
    directoryValue.setText("");
    directoryValue.setBounds(new Rectangle(94, 0, 230, 24));
    filenameLabel.setText("Filename:");
    filenameLabel.setBounds(new Rectangle(16, 40, 64, 24));
    filenameField.setBounds(new Rectangle(94, 40, 209, 24));
    filenameField.setLabelText("Filename");
    this.add(messageLabel, null);
    this.add(destinationPanel, null);
    destinationPanel.getContentPanel().add(directoryLabel, null);
    destinationPanel.getContentPanel().add(filenameLabel, null);
    destinationPanel.getContentPanel().add(directoryValue, null);
    destinationPanel.getContentPanel().add(filenameField, null);
    this.add(sourceFileLabel, null);
    this.add(sourceFileValue, null);
  }
}
