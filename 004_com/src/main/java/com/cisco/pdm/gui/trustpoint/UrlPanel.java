/*
 * Lays out a one-line URL entry with absolute bounds: a scheme choice offering http and ldap, a
 * fixed "://" label, and a free-text value field for the rest of the URL. The fields are
 * package-private so other classes in the package can wire them.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.dmcommon.gui.widgets.TruncatingChoice;
import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class UrlPanel extends Panel {

  PairWidget valueField = new PairWidget();

  Label urlLabel = new Label();

  Label separatorLabel = new Label();

  TruncatingChoice schemeChoice = new TruncatingChoice(14);

  public UrlPanel() {
    try {
      initComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void initComponents() throws Exception {
    setSize(new Dimension(405, 68));
    urlLabel.setText("URL:");
    urlLabel.setAlignment(0);
    urlLabel.setBounds(new Rectangle(9, 20, 37, 28));
    valueField.setBounds(new Rectangle(138, 20, 256, 28));
    setLayout(null);
    separatorLabel.setBounds(new Rectangle(118, 20, 17, 28));
    separatorLabel.setText("://");
    // The items are added in this order, so http is index 0 and ldap is index 1.
    schemeChoice.add("http");
    schemeChoice.add("ldap");
    schemeChoice.setBounds(new Rectangle(51, 22, 64, 28));
    add(urlLabel, null);
    add(separatorLabel, null);
    add(valueField, null);
    add(schemeChoice, null);
  }
}
