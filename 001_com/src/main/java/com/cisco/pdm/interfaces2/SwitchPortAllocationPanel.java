/*
 * Swing panel for allocating physical switch ports to three VLANs: Internet (outside), home (dmz)
 * and business (inside). Each section places Add and Remove buttons between an available-ports
 * table and a selected-ports table. The panel only builds the widgets, and the WizardPage set
 * through setPage works with the package-visible tables and buttons. setInsideVisible can hide the
 * inside section using the separator that initLayout records.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public final class SwitchPortAllocationPanel extends JPanel
  implements WizardPageHolder {
  JLabel allocationLabel = LabelFactory.createLabel("Switch Port Allocation");
  TitledPanel allocationPanel = new TitledPanel();
  JLabel outsideVlanLabel = new JLabel("Switch Ports Internet (Outside) VLAN");
  ButtonGroup buttonGroup = new ButtonGroup();
  private WizardPage controller;

  EnhancedTable outsideAvailablePorts = new EnhancedTable();

  EnhancedTable outsideSelectedPorts = new EnhancedTable();

  EnhancedTable insideAvailablePorts = new EnhancedTable();

  EnhancedTable insideSelectedPorts = new EnhancedTable();

  EnhancedTable homeAvailablePorts = new EnhancedTable();

  EnhancedTable homeSelectedPorts = new EnhancedTable();

  /**
   * Vertical scrollbars are forced on all six panes, so their width does not change as rows are
   * added.
   */
  JScrollPane outsideAvailableScroll =
    new JScrollPane(outsideAvailablePorts, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  JScrollPane outsideSelectedScroll =
    new JScrollPane(outsideSelectedPorts, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

  JScrollPane insideAvailableScroll =
    new JScrollPane(insideAvailablePorts, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  JScrollPane insideSelectedScroll =
    new JScrollPane(insideSelectedPorts, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

  JScrollPane homeAvailableScroll =
    new JScrollPane(homeAvailablePorts, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  JScrollPane homeSelectedScroll =
    new JScrollPane(homeSelectedPorts, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

  JButton outsideAddButton = new JButton();
  JButton outsideRemoveButton = new JButton();
  TitledPanel insideVlanField = new TitledPanel();
  JLabel insideVlanLabel = new JLabel("Switch Ports for Business (Inside) VLAN");
  JComponent insideSeparator;
  JButton insideAddButton = new JButton();
  JButton insideRemoveButton = new JButton();

  TitledPanel homeVlanField = new TitledPanel();
  JLabel homeVlanLabel = new JLabel("Switch Ports for Home (dmz) VLAN");

  JButton homeAddButton = new JButton();
  JButton homeRemoveButton = new JButton();

  /**
   * Layout errors are printed and swallowed, which can leave the panel incomplete and
   * insideSeparator null.
   */
  public SwitchPortAllocationPanel() {
    try {
      initLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void initLayout() throws Exception {

    // The two fill:max(80dlu;pref) columns keep each port list at least 80dlu wide, and the pref
    // column between them is sized to the button panel.
    ExtendedFormBuilder formBuilder = new ExtendedFormBuilder(
        "margin, fill:max(80dlu;pref), indent, pref, indent, fill:max(80dlu;pref), filler", this, true);

    formBuilder.unindent();
    formBuilder.appendLineWithSpan(allocationLabel, 9);
    formBuilder.indent();

    formBuilder.appendLabel("Allocate physical switch ports to each logically named VLAN.", 7);
    formBuilder.indent();

    // Sections are built in the order outside, home, inside; only the inside separator is kept,
    // for setInsideVisible.
    buildSection(formBuilder, outsideVlanLabel, outsideAvailableScroll, outsideSelectedScroll,
        outsideAddButton, outsideRemoveButton);
    buildSection(formBuilder, homeVlanLabel, homeAvailableScroll, homeSelectedScroll, 
        homeAddButton, homeRemoveButton);
    insideSeparator = buildSection(formBuilder, insideVlanLabel, insideAvailableScroll, insideSelectedScroll,
        insideAddButton, insideRemoveButton);

    formBuilder.appendParagraphGap();
  }

  /**
   * Appends one VLAN section: a gap row, then a separator titled by the label, then a row holding
   * the available list, the button stack and the selected list in that order. It returns the
   * separator so the caller can hide the section later.
   */
  private static JComponent buildSection(
      ExtendedFormBuilder formBuilder,
      JLabel label,
      JScrollPane availableScroll,
      JScrollPane selectedScroll,
      JButton addButton,
      JButton removeButton)
  {
    formBuilder.appendUnrelatedComponentsGapRow();
    formBuilder.nextLine();

    label.setHorizontalAlignment(SwingConstants.LEFT);

    final JComponent separator = DefaultComponentFactory.getInstance()
                                                        .createSeparator(label);
    formBuilder.unindent();
    formBuilder.append(separator, 8);
    formBuilder.indent();
    formBuilder.appendRelatedComponentsGapRow();
    formBuilder.nextLine(2);

    // A centred row with grow weight 1.0 gives each section's lists a share of any extra height.
    formBuilder.appendRow(new RowSpec(RowSpec.CENTER,
        Sizes.DEFAULT, 1.0));

    // The two growing rows push Add to the bottom of the top half and Remove to the top of the
    // bottom half, which keeps the pair centred with an 8dlu gap between them.
    PanelBuilder pb = new PanelBuilder(
        new FormLayout("fill:max(50dlu;pref)", "bottom:pref:grow, 8dlu, top:pref:grow"));
    
    addButton.setText("Add >>");
    pb.add(addButton, new CellConstraints(1, 1));
    removeButton.setText("<< Remove");
    pb.add(removeButton, new CellConstraints(1, 3));

    formBuilder.append(availableScroll);
    formBuilder.append(pb.getPanel());
    formBuilder.appendLine(selectedScroll);

    return separator;
  }

  /**
   * Hides or shows every widget of the inside section. insideSeparator is null if initLayout
   * failed before building that section, hence the check.
   */
  public void setInsideVisible(boolean visible) {
    if(insideSeparator != null) insideSeparator.setVisible(visible);

    insideVlanLabel.setVisible(visible);
    insideAvailableScroll.setVisible(visible);
    insideSelectedScroll.setVisible(visible);
    insideAddButton.setVisible(visible);
    insideRemoveButton.setVisible(visible);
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

