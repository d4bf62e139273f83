/*
 * Lays out a NAT rule form with absolute coordinates. It holds radio-style checkboxes for static,
 * dynamic and exemption rules, an address entry row, and a titled panel with a flow diagram. A
 * bordered rule panel adds a second radio pair, an interface choice and a pool-management button.
 * The fields are package-private, so other code in the package reads and wires them, and this
 * class only builds and positions them. setFlowPanelHidden shows or hides the rule panel and moves
 * the exemption checkbox and this panel's height up by the rule panel's height.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.gui.widgets.ImagePanel;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public class NatRuleLayoutPanel extends Panel {
  /**
   * Radio group for the static, dynamic and exemption rule checkboxes.
   */
  CheckboxGroup ruleTypeGroup = new CheckboxGroup();
  /**
   * Radio pair for "Use same address" and "Translate" inside the rule panel.
   */
  CheckboxGroup sourceGroup = new CheckboxGroup();
  ImagePanel diagramIcon = new ImagePanel();
  TextField addressField = new TextField();
  Checkbox staticRuleCheck = new Checkbox();
  Label addressLabel = new Label();
  Label spareLabel = new Label();
  Label ipLabel = new Label();
  Checkbox exemptionRuleCheck = new Checkbox();
  Label destInterfaceLabel = new Label();
  AlignedLabel translationPanel = new AlignedLabel();
  BorderedPanel flowPanel = new BorderedPanel();
  RuleFlowCanvas flowDiagram = new RuleFlowCanvas();
  BorderedPanel rulePanel = new BorderedPanel();
  Choice interfaceChoice = new Choice();
  Label poolIdLabel = new Label();
  Label destLabel = new Label();
  Label destInterfaceValue = new Label();
  Checkbox dynamicRuleCheck = new Checkbox();
  Checkbox translateCheck = new Checkbox();
  Checkbox sameAddressCheck = new Checkbox();
  Button managePoolsButton = new Button();

  public NatRuleLayoutPanel() {
    try {
      initComponents();
    } catch(Exception ex) {
      ex.printStackTrace();
    }
    // Added after initComponents. With the BorderLayout set there and no constraint, the diagram
    // fills the flow panel's centre.
    this.flowPanel.add(this.flowDiagram);
    this.diagramIcon.setImage(PDMImages.warning32);
  }

  void initComponents() throws Exception
  {
    // Null layout: each child sits at the bounds given below, inside a 595 by 451 panel.
    setLayout(null);
    setSize(new Dimension(595, 451));
    this.staticRuleCheck.setCheckboxGroup(this.ruleTypeGroup);
    this.staticRuleCheck.setLabel("Configure static translation rule");
    this.staticRuleCheck.setBounds(new Rectangle(50, 220, 224, 25));
    this.addressField.setText("");
    this.addressField.setBounds(new Rectangle(388, 252, 110, 27));
    this.addressLabel.setBounds(new Rectangle(215, 251, 105, 28));
    this.ipLabel.setBounds(new Rectangle(320, 251, 64, 28));
    this.ipLabel.setAlignment(2);
    this.ipLabel.setText("IP Address:");
    this.exemptionRuleCheck.setCheckboxGroup(this.ruleTypeGroup);
    this.exemptionRuleCheck.setLabel("Configure translation exemption rule ");
    this.exemptionRuleCheck.setVisible(true);
    this.exemptionRuleCheck.setBounds(new Rectangle(50, 408, 400, 28));
    this.destInterfaceLabel.setBounds(new Rectangle(91, 251, 125, 28));
    this.destInterfaceLabel.setText("Destination interface:");
    this.translationPanel.setText("");
    this.translationPanel.setBounds(new Rectangle(87, 21, 432, 60));
    this.diagramIcon.setBounds(new Rectangle(32, 30, 32, 32));
    this.flowPanel.setLeftMargin(0);
    this.flowPanel.setRightMargin(0);
    this.flowPanel.setTitle("Rule Flow Diagram");
    this.flowPanel.setBottomMargin(0);
    this.flowPanel.setTopMargin(0);
    this.flowPanel.setOption(0);
    this.flowPanel.setLayout(new BorderLayout());
    this.flowPanel.setBounds(new Rectangle(30, 91, 506, 120));
    this.flowDiagram.setVisible(true);
    this.rulePanel.setBounds(new Rectangle(27, 284, 555, 125));
    this.rulePanel.setOption(0);
    this.rulePanel.setTopMargin(0);
    this.rulePanel.setBottomMargin(0);
    this.rulePanel.setTitle("");
    this.rulePanel.setRightMargin(0);
    this.rulePanel.setLeftMargin(0);
    this.rulePanel.setInnerBottom(2);
    this.rulePanel.setMode(3);
    // Bounds of the rule panel's children are relative to its content panel, where they are added
    // below.
    this.interfaceChoice.setBounds(new Rectangle(343, 87, 72, 23));
    // Only the last text and bounds set on this label take effect, so it shows "Pool ID:" at
    // 293,85.
    this.poolIdLabel.setText("Interface:");
    this.poolIdLabel.setBounds(new Rectangle(308, 377, 48, 30));
    this.poolIdLabel.setText("Pool Id:");
    this.poolIdLabel.setAlignment(2);
    this.poolIdLabel.setText("Pool ID:");
    this.poolIdLabel.setBounds(new Rectangle(293, 85, 49, 26));
    this.destLabel.setText("Destination interface:");
    this.destLabel.setBounds(new Rectangle(74, 85, 126, 26));
    this.destInterfaceValue.setBounds(new Rectangle(202, 84, 91, 26));
    this.destInterfaceValue.setForeground(Color.black);
    this.dynamicRuleCheck.setCheckboxGroup(this.ruleTypeGroup);
    this.dynamicRuleCheck.setLabel("Configure dynamic translation rule");
    this.dynamicRuleCheck.setVisible(true);
    this.dynamicRuleCheck.setBounds(new Rectangle(18, 0, 400, 28));
    // A checkbox belongs to one group at a time, so the second setCheckboxGroup moves Translate
    // out of the rule-type group into sourceGroup.
    this.translateCheck.setCheckboxGroup(this.ruleTypeGroup);
    this.translateCheck.setLabel("Translate");
    this.translateCheck.setBounds(new Rectangle(52, 60, 224, 25));
    this.translateCheck.setCheckboxGroup(this.sourceGroup);
    this.sameAddressCheck.setLabel("Use same address");
    this.sameAddressCheck.setBounds(new Rectangle(52, 29, 224, 25));
    this.sameAddressCheck.setCheckboxGroup(this.sourceGroup);
    this.managePoolsButton.setLabel("Manage Pools....");
    this.managePoolsButton.setBounds(new Rectangle(421, 86, 123, 25));
    // Direct children use this panel's coordinates; the rule panel's children go into its content
    // panel.
    add(this.diagramIcon, null);

    add(this.staticRuleCheck, null);
    add(this.flowPanel);
    add(this.rulePanel, null);
    this.rulePanel.getContentPanel().add(this.dynamicRuleCheck, null);
    this.rulePanel.getContentPanel().add(this.sameAddressCheck, null);
    this.rulePanel.getContentPanel().add(this.translateCheck, null);
    this.rulePanel.getContentPanel().add(this.destLabel, null);
    this.rulePanel.getContentPanel().add(this.interfaceChoice, null);
    this.rulePanel.getContentPanel().add(this.poolIdLabel, null);
    this.rulePanel.getContentPanel().add(this.managePoolsButton, null);
    this.rulePanel.getContentPanel().add(this.destInterfaceValue, null);

    add(this.exemptionRuleCheck, null);
    add(this.translationPanel, null);
    add(this.addressField, null);
    add(this.ipLabel, null);
    add(this.destInterfaceLabel, null);
    add(this.addressLabel, null);
    this.rulePanel.getContentPanel();
  }

  /**
   * A true argument hides rulePanel and shrinks the layout by its height. With the 125-pixel rule
   * panel, the exemption checkbox moves from y 408 to 283 and the panel becomes 577 by 326.
   */
  public void setFlowPanelHidden(boolean hidden) {
    // Showing restores the fixed positions; the width is 577 in both branches, not the 595 set at
    // construction.
    if (!hidden) {
      this.rulePanel.setVisible(true);
      this.exemptionRuleCheck.setBounds(new Rectangle(50, 408, 400, 28));
      setSize(new Dimension(577, 451));
    } else {
      // The height is read before hiding so the offset matches the rule panel's current bounds.
      int height = this.rulePanel.getHeight();
      this.rulePanel.setVisible(false);
      this.exemptionRuleCheck.setBounds(new Rectangle(50, 408 - height, 400, 28));
      setSize(new Dimension(577, 451 - height));
    }
  }
}
