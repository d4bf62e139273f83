/*
 * Builds a dialog that shows a caller-supplied group table in a scroll form with one button beside
 * it, above a centered refresh button bar. The table and the button, which gets no text here, are
 * package fields so other code in this package can fill the table and wire the button.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.BaseDialog;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.factories.ButtonBarFactory;

import javax.swing.JButton;
import javax.swing.JScrollPane;

public class ActivatedGroupsPanel extends BaseDialog {

  final EnhancedTable groupTable;
  final JButton activateButton;

  public ActivatedGroupsPanel(EnhancedTable groupTable) {
    this.groupTable = groupTable;
    this.activateButton = new JButton();

    this.content.setText("Activated Groups");

    ScrollPaneFormBuilder sfb;
    sfb = new ScrollPaneFormBuilder(new JScrollPane(groupTable), activateButton);
    sfb.setGrowRow();

    ExtendedFormBuilder e;
    e = new ExtendedFormBuilder("default:grow", this);
    e.appendLine(this.content);
    e.appendParagraphGap();
    e.append(sfb.getPanel());
    e.setCurrentRowSpec(FormSpecs.growDefaultRow);
    e.nextLine();
    e.appendLine(ButtonBarFactory.buildCenteredBar(this.getRefreshButton()));
  }
}
