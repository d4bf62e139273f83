/*
 * Swing panel for the remaining-interfaces wizard step. It holds a title, a description, an
 * interface table with an Edit button, and two checkboxes for same-security and same-host traffic.
 * It only builds widgets; the WizardPage given through setPage drives it through these
 * package-visible fields.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class RemainingInterfacesPanel extends JPanel
  implements WizardPageHolder {
  JLabel titleLabel =
    LabelFactory.createLabel("Interface Configuration - Remaining Interfaces");
  /**
   * The raw text contains a {0} placeholder, which the constructor fills with the product name
   * through formatWithProductName.
   */
  WrappingLabel descriptionLabel =
    new WrappingLabel(
      "Configure the remaining interfaces of the {0}.  To configure an interface, select it in the list below and click Edit.");

  EnhancedTable interfaceTable = new EnhancedTable();
  JScrollPane tableScrollPane = new JScrollPane(interfaceTable);
  JButton editButton = new JButton("Edit");

  JCheckBox sameSecurityTrafficCheck =
    new JCheckBox("Enable traffic between two or more interfaces with the same security levels");

  JCheckBox sameHostTrafficCheck =
    new JCheckBox("Enable traffic between two or more hosts connected to the same interface");

  private WizardPage controller;

  public RemainingInterfacesPanel() {
    // Layout or formatting failures are printed and swallowed, so the panel can end up partly
    // built instead of failing construction.
    try {
      initLayout();
      descriptionLabel.setText(
        MessageDialogs.formatWithProductName(
          descriptionLabel.getRawText()));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void initLayout() throws Exception {
    ExtendedFormBuilder formBuilder = new ExtendedFormBuilder(
        "default:grow, rgap, fill:max(32dlu;pref)", this, true);
    // Title
    formBuilder.unindent();
    formBuilder.appendLineWithSpan(this.titleLabel, 5);
    formBuilder.indent();
    formBuilder.appendParagraphGap();

    // Descriptive Note
    formBuilder.appendLineWithSpan(this.descriptionLabel, 3);
    formBuilder.appendParagraphGap();

    // Table and buttons
    formBuilder.appendRow("default:grow");
    // An oversized preferred size lets the table take all the space that the growing row gives it.
    tableScrollPane.setPreferredSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
    formBuilder.appendLineWithSpan(this.tableScrollPane, 3);
    formBuilder.appendRow("2dlu");
    formBuilder.nextLine();

    formBuilder.appendRow("pref");
    // An empty label string places the Edit button on a labelled line with no visible label text.
    formBuilder.appendLabelledLine("", this.editButton);

    // checkboxes
    formBuilder.appendLineWithSpan(this.sameSecurityTrafficCheck, 3);
    formBuilder.appendLineWithSpan(this.sameHostTrafficCheck, 3);

    formBuilder.appendParagraphGap();
  }

  @Override
  public void setPage(WizardPage controller) {
    this.controller = controller;
  }

  @Override
  public WizardPage getPage() {
    return controller;
  }

}

