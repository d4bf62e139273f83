/*
 * Lays out a fixed-size form with label-and-field rows for an IP address, a timeout and a retries
 * count, plus a master browser check box between them. Every widget is placed at absolute
 * coordinates. The widget fields are package-visible so code in the same package can reach them.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.widgets.StyledWidget;
import com.cisco.pdm.gui.m.widget.SizedWidget;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class MasterBrowserPanel extends JPanel
{
  JLabel ipAddressLabel = new JLabel();
  StyledWidget ipAddressField = new StyledWidget();
  JCheckBox masterBrowserCheck = new JCheckBox();
  JLabel timeoutLabel = new JLabel();
  SizedWidget timeoutField = new SizedWidget();
  JLabel retriesLabel = new JLabel();
  SizedWidget retriesField = new SizedWidget();

  MasterBrowserPanel()
  {
    // If initComponents throws, the stack trace is printed and the panel keeps only the widgets
    // set up before the failure.
    try {
      initComponents();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void initComponents() throws Exception
  {
    setLayout(null);
    setSize(new Dimension(308, 204));
    // With no layout manager, the fixed 308x204 size is copied into the preferred size so
    // enclosing layouts size the panel to match.
    setPreferredSize(getSize());
    ipAddressLabel.setText("IP Address:");
    // Rows start at y=10 and step by 38 (a 28-pixel height plus a 10-pixel gap), giving 10, 48, 86
    // and 124. Labels sit at x=10 and fields at x=122.
    ipAddressLabel.setBounds(new Rectangle(10, 10, 100, 28));
    ipAddressField.setText("");
    ipAddressField.setBounds(new Rectangle(122, 10, 150, 28));
    masterBrowserCheck.setText("Master browser");
    masterBrowserCheck.setBounds(new Rectangle(10, 48, 150, 28));
    timeoutLabel.setBounds(new Rectangle(10, 86, 100, 28));
    timeoutLabel.setLocale(Locale.getDefault());
    timeoutLabel.setText("Timeout:");
    timeoutField.setText("");
    timeoutField.setBounds(new Rectangle(122, 86, 150, 28));
    retriesLabel.setText("Retries:");
    retriesLabel.setLocale(Locale.getDefault());
    retriesLabel.setBounds(new Rectangle(10, 124, 100, 28));
    retriesField.setBounds(new Rectangle(122, 124, 150, 28));
    retriesField.setText("");
    add(ipAddressLabel, null);
    add(ipAddressField, null);
    add(masterBrowserCheck, null);
    add(timeoutLabel, null);
    add(timeoutField, null);
    add(retriesLabel, null);
    add(retriesField, null);
  }
}
