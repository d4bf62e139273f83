/*
 * Builds a fixed-position AWT form for two activation codes, a base one and a plus one. Each code
 * sits in its own titled box with a product name, code field and status, and the form also holds
 * instructions and a renewal link. The constructor lays out every widget once with absolute
 * bounds. After that, callers only fill in values, toggle visibility and attach listeners, and the
 * listener methods treat both code fields alike. The header starts hidden, and shiftBelowHeader
 * moves the other children down to make room for it.
 */
package com.cisco.csc.setup;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;
import com.cisco.dmcommon.gui.widgets.textfield.InputField;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.LinkLabel;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.TextListener;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;

/**
 *  The main activation panel
 */
public class ActivationPanel extends Panel {

/**
 * The header spans y 0 to 24 across the panel and starts hidden; shiftBelowHeader uses its height
 * to clear space once it is shown.
 */
private java.awt.Label headerLabel = new java.awt.Label();
  private AlignedLabel instructionField = new AlignedLabel();
  private java.awt.Label productLabel = new java.awt.Label();
  private java.awt.Label activationCodeLabel = new java.awt.Label();
  /**
   * Protected, so subclasses can reach the raw code fields directly, which bypasses the trimming
   * done by getBaseCode and getPlusCode.
   */
  protected InputField baseCodeField = new InputField();
  private AlignedLabel baseProductField = new AlignedLabel();
  private java.awt.Label plusProductLabel = new java.awt.Label();
  private java.awt.Label plusCodeLabel = new java.awt.Label();
  protected InputField plusCodeField = new InputField();
  private AlignedLabel plusProductField = new AlignedLabel();

  /**
   * Both group boxes use a null layout, so the bounds given to the widgets inside them are
   * relative to the box, not to this panel.
   */
  private com.cisco.dmcommon.gui.widgets.TitledGroupBox baseLicensePanel = new TitledGroupBox("Base License");
  private com.cisco.dmcommon.gui.widgets.TitledGroupBox plusLicensePanel = new TitledGroupBox("Plus License");
  java.awt.Label nodesLabel = new Label();

  java.awt.Label baseStatusLabel = new Label();
  java.awt.Label nodesValue = new Label();
  java.awt.Label baseStatusValue = new java.awt.Label();
  java.awt.Label plusStatusLabel = new java.awt.Label();
  java.awt.Label plusStatusValue = new java.awt.Label();
  private java.awt.Label renewLabel = new java.awt.Label();
  LinkLabel renewLink = new LinkLabel();

  /**
   * Construct the panel
   */
  public ActivationPanel() {
    try {
      // Any exception from layout is printed and swallowed, so a failed build still yields a
      // panel, possibly with some widgets missing or unplaced.
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Component initialization
   */
  private void jbInit() throws Exception  {
    // With a null layout every child must be placed with setBounds; a child added without bounds
    // keeps a zero size and does not show.
    setLayout(null);
    getInsets();
    this.setSize(528, 432);
    headerLabel.setText("  Activation codes Configuration");
    // The three status values read "Not Available" until setNodesValue, setBaseStatusText or
    // setPlusStatus replace them.
    plusStatusValue.setText("Not Available");
    baseStatusValue.setText("Not Available");
    nodesValue.setText("Not Available");
    add(headerLabel);
    headerLabel.setBackground(new Color(64, 128, 128));
    headerLabel.setForeground(Color.white);
    headerLabel.setFont(UiConstants.labelFont);
    headerLabel.setBounds(2, 0, 526, 24);
    headerLabel.setForeground(Color.white);
    headerLabel.setVisible(false);


//------------------ Intro ------------------------------
    try {
        // AlignedLabel.setText can throw PropertyVetoException; a veto is ignored here and leaves
        // the label's previous text.
        instructionField.setText("Enter activation codes below to enable features on the CSC SSM.  All activation codes need to entered in the format XX-XXXX-XXXXX-XXXXX-XXXXX-XXXXX-XXXXX.");
    }
    catch (PropertyVetoException evx) {}
    instructionField.setBounds(new Rectangle(19, 0, 456, 35));
    try {
        // Replaces the text with FeatureFlags.formatMessage's result. A veto is ignored and keeps
        // the text set above.
        instructionField.setText(FeatureFlags.formatMessage(instructionField.getText()));
    }
    catch (PropertyVetoException evx) {}

//------------------ Base License ------------------------------

    productLabel.setText("Product:");
    // Coordinates from here to the box section are inside baseLicensePanel. The rows are the
    // product at y 22, code at 47, status at 77 and nodes at 103, all within the box's height of
    // 141.
    productLabel.setBounds(new Rectangle(10, 22, 62, 24));
    baseProductField.setBounds(new Rectangle(114, 22, 324, 22));
    activationCodeLabel.setText("Activation Code:");
    activationCodeLabel.setBounds(new Rectangle(10, 47, 94, 24));
    baseCodeField.setText("");
    baseCodeField.setBounds(new Rectangle(114, 47, 280, 24));

        nodesLabel.setText("Nodes:");
        nodesLabel.setBounds(new Rectangle(12, 103, 62, 24));
        baseStatusLabel.setText("License Status:");
        baseStatusLabel.setBounds(new Rectangle(11, 77, 88, 24));
        nodesValue.setBounds(new Rectangle(114, 103, 166, 24));
        baseStatusValue.setBounds(new Rectangle(114, 77, 234, 24));

//------------------ Plus License ------------------------------


        plusProductLabel.setText("Product:");
        // These bounds are inside plusLicensePanel: product at y 19 with a 34-pixel-tall field,
        // code near 61 to 65, and status at 95, within the box's height of 137.
        plusProductLabel.setBounds(new Rectangle(9, 19, 62, 22));
        plusProductField.setBounds(new Rectangle(115, 19, 326, 34));
        plusCodeLabel.setText("Activation Code:");
        plusCodeLabel.setBounds(new Rectangle(8, 61, 94, 24));
        plusCodeField.setText("");
        plusCodeField.setBounds(new Rectangle(114, 65, 280, 24));
        plusStatusLabel.setText("License Status:");
        plusStatusLabel.setBounds(new Rectangle(8, 95, 88, 22));
        plusStatusValue.setBounds(new Rectangle(113, 95, 233, 24));
//------------------ Base License Box ------------------------------
    baseLicensePanel.setLayout(null);
    // The base box spans y 40 to 181 and the plus box starts at 184, below it; the instructions
    // sit above both at y 0 to 35.
    baseLicensePanel.setBounds(new Rectangle(19, 40, 450, 141));
    baseLicensePanel.add(baseProductField);
    baseLicensePanel.add(productLabel);
        baseLicensePanel.add(activationCodeLabel);
    baseLicensePanel.add(baseCodeField);
        baseLicensePanel.add(baseStatusValue);
        baseLicensePanel.add(baseStatusLabel);
        baseLicensePanel.add(nodesLabel);
        baseLicensePanel.add(nodesValue);
//------------------ Plus License Box ------------------------------
    plusLicensePanel.setLayout(null);
    plusLicensePanel.setBounds(new Rectangle(19, 184, 450, 137));
    plusLicensePanel.add(plusProductField);
    plusLicensePanel.add(plusProductLabel);
    plusLicensePanel.add(plusCodeField);
    plusLicensePanel.add(plusCodeLabel);
        plusLicensePanel.add(plusStatusLabel);
        plusLicensePanel.add(plusStatusValue);

        // The renew label at y 330 and the link at y 347 sit below the plus box, which ends at
        // 321.
        add(renewLabel);
        add(renewLink);
        add(baseLicensePanel);
        renewLabel.setText("To renew a license or check status please click the link below.");
    renewLabel.setBounds(new Rectangle(19, 330, 355, 13));
        renewLink.setFont(new Font("Dialog", Font.BOLD, 12));
    renewLink.setBounds(new Rectangle(19, 347, 240, 24));
        add(instructionField);
    add(plusLicensePanel);

  }

//------------------ Action Listeners ------------------------------

    public boolean isBaseCodeEmpty() {
        // Tests the untrimmed text, so a code of only spaces counts as not empty here, even though
        // getBaseCode returns "" for it.
        return (this.baseCodeField.getText().length() == 0);
    }
    /**
     * The same listener goes on both code fields, so a listener that must tell them apart has to
     * check the event source.
     */
    public void addCodeActionListener(ActionListener al) {
        baseCodeField.addActionListener(al);
        plusCodeField.addActionListener(al);
    }

    public void addCodeKeyListener(KeyListener kl) {
        baseCodeField.addKeyListener(kl);
        plusCodeField.addKeyListener(kl);
    }

    public void addCodeTextListener(TextListener tl) {
        baseCodeField.addTextListener(tl);
        plusCodeField.addTextListener(tl);
    }
    public void setHeaderVisible(boolean visible) {
        headerLabel.setVisible(visible);
    }

    /**
     * The one button is linked to both fields.
     */
    public void addCodeButton(Button b) {
        baseCodeField.setLinkedButton(b);
        plusCodeField.setLinkedButton(b);
    }

//------------------ Setters and Getters ------------------------------
  public void setBaseProduct(String product) {
    // Any exception from setText, a veto included, is printed, and the label keeps its previous
    // text.
    try {
            baseProductField.setText(product);
    }
    catch (Exception aioobx) {
            aioobx.printStackTrace();
    }
  }

  public void setPlusProduct (String product) {
      try {
            plusProductField.setText(product);
    }
    catch (Exception aioobx) {
            aioobx.printStackTrace();
    }
  }

    public String getBaseProduct() {
      // Surrounding spaces are dropped, so a product set as " X " reads back as "X".
      return baseProductField.getText().trim();
    }

  public String getPlusProduct() {
    return plusProductField.getText().trim();
  }

  public void setBaseCode (String newCode) {
    baseCodeField.setText(newCode);
  }

  public void setPlusCode (String newCode) {
    plusCodeField.setText(newCode);
  }

  public String getBaseCode() {
    // Trimmed, e.g. " 12-AB " comes back as "12-AB"; setBaseCode stores text exactly as given.
    return baseCodeField.getText().trim();
  }

  public String getPlusCode() {
    return plusCodeField.getText().trim();
  }

  public void setNodesValue (String newNodes) {
    nodesValue.setText(newNodes);
  }

        public void setRenewText (String urlText) {
        }


  public void setNodesVisible(boolean visible) {
    // Label and value are toggled together so the nodes row is either whole or gone.
    nodesLabel.setVisible(visible);
    nodesValue.setVisible(visible);
  }

        public void setBaseStatusText(String newStatus) {
                baseStatusValue.setText(newStatus);
        }

        public void setPlusStatus(String newStatus) {
                plusStatusValue.setText(newStatus);
        }

  public void setActive(boolean turnOn) {
  }

  public void setBaseStatusVisible(boolean visible) {
    baseStatusLabel.setVisible(visible);
    baseStatusValue.setVisible(visible);
  }

  public void setPlusStatusVisible(boolean visible) {
    plusStatusLabel.setVisible(visible);
        plusStatusValue.setVisible(visible);
  }

  public void setRenewVisible(boolean visible) {
    renewLabel.setVisible(visible);
        renewLink.setVisible(visible);
  }

    public void shiftBelowHeader() {
        // getComponents returns only direct children: header, renew label and link, both boxes and
        // the instructions. Widgets inside the boxes therefore move with their box.
        Component[] comps = this.getComponents();
        for (int i=0; i < comps.length; i++) {
            if (comps[i] != this.headerLabel) {
                // Each child moves down by the header height plus 10. With the header's 24-pixel
                // height, the base box goes from y 40 to 74. Each call adds the offset again, so
                // two calls move children 68 pixels.
                comps[i].setLocation(comps[i].getX(), comps[i].getY() + this.headerLabel.getHeight() + 10);
            }
        }
    }

}
