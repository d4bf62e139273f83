/*
 * Builds a fixed-position panel that holds an Inherit checkbox and four content-filter checkboxes
 * inside one titled group box. It holds no policy logic, and its fields are package-private so
 * code in the same package can bind them.
 */
package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

class ContentFilterPanel
  extends JPanel
{

  public ContentFilterPanel()
  {
    // A failure in jbInit is only printed, so construction still succeeds and leaves a partly
    // built panel.
    try
    {
      jbInit();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  private void jbInit()
    throws Exception
  {
    // Coordinates are relative to filterGroup. Inherit sits alone at x 5, and the four filters
    // form two columns at x 18 and x 254, on rows at y 47 and y 70.
    inheritCheckBox.setBounds(new Rectangle(5, 23, 147, 23));
    inheritCheckBox.setText("Inherit");
    javaActiveXCheckBox.setText("Filter Java/ActiveX");
    javaActiveXCheckBox.setBounds(new Rectangle(18, 47, 140, 23));
    scriptsCheckBox.setBounds(new Rectangle(18, 70, 140, 23));
    scriptsCheckBox.setText("Filter scripts");
    imagesCheckBox.setText("Filter images");
    imagesCheckBox.setBounds(new Rectangle(254, 47, 200, 23));
    cookiesCheckBox.setBounds(new Rectangle(254, 70, 200, 23));
    cookiesCheckBox.setText("Filter cookies from images");
    filterGroup.setBounds(new Rectangle(10, 20, 560, 105));
    filterGroup.add(inheritCheckBox, null);
    filterGroup.add(javaActiveXCheckBox, null);
    filterGroup.add(scriptsCheckBox, null);
    filterGroup.add(imagesCheckBox, null);
    filterGroup.add(cookiesCheckBox, null);
    add(filterGroup, null);
    setSize(new Dimension(580, 400));
    // With no layout manager, every child keeps the bounds set above.
    setLayout(null);
    setName("Content Filtering");
  }

  TitledGroupBox filterGroup = new TitledGroupBox();
  JCheckBox inheritCheckBox = new JCheckBox();
  JCheckBox javaActiveXCheckBox = new JCheckBox();
  JCheckBox scriptsCheckBox = new JCheckBox();
  JCheckBox imagesCheckBox = new JCheckBox();
  JCheckBox cookiesCheckBox = new JCheckBox();
}
