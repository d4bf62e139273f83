/*
 * Builds the ICMP rules panel: a description, an optional address-family filter, and a toolbar
 * with Add, Edit and Delete above a rules table. Below these sits a separate block for the
 * unreachable-message rate limit and burst size. The constructor decides once, from the primary
 * state or feature 139, whether the panel is dual stack. That flag controls both the filter radios
 * and the "IPv4 " prefix on the limits title.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.swing.field.NumberField;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class IcmpUnreachablePanel extends JPanel {
  private final boolean dualStack;

  EnhancedTable rulesTable = new EnhancedTable();
  private final JScrollPane rulesTableScroll = new JScrollPane(rulesTable);
  JideSplitButton addSplitButton = new JideSplitButton("Add");
  JButton editButton = new JideButton("Edit");
  JButton deleteButton = new JideButton("Delete");

  NumberField rateLimitField = new NumberField();
  NumberField burstSizeField = new NumberField();

  private final String title;
  private final JLabel rateLimitLabel = new JLabel("messages per second (range 1-100)");
  private final JLabel burstSizeLabel = new JLabel("maximum (range 1-10)");
  JRadioButton bothRadio;
  JRadioButton ipv4Radio;
  JRadioButton ipv6Radio;

  public IcmpUnreachablePanel() {
    final Firewall config = MainFrameController.getFirewallConfig();
    // The radio buttons are created only when dualStack is true. Otherwise bothRadio, ipv4Radio
    // and ipv6Radio stay null, and initLayout skips the filter row that uses them.
    dualStack = config.isPrimaryState() || config.supportsFeature(139);
    title = (dualStack ? "IPv4 " : "") + "ICMP Unreachable Message Limits";

    if (dualStack) {
      final ButtonGroup buttonGroup = new ButtonGroup();
      bothRadio = new JRadioButton("Both");
      ipv4Radio = new JRadioButton("IPv4 only");
      ipv6Radio = new JRadioButton("IPv6 only");

      buttonGroup.add(bothRadio);
      buttonGroup.add(ipv4Radio);
      buttonGroup.add(ipv6Radio);

      // Both starts selected, and the ButtonGroup allows at most one of the three to be selected
      // at a time.
      bothRadio.setSelected(true);
    }

    try {
      initLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void initLayout() throws Exception {
    // Both limit fields get the same fixed preferred size of 40 by 20 pixels.
    rateLimitField.setPreferredSize(new Dimension(40, 20));
    burstSizeField.setPreferredSize(new Dimension(40, 20));

    ExtendedFormBuilder limitBuilder = new ExtendedFormBuilder("pref, lgap, pref," +
        "urgap,pref,lgap,pref,lgap,pref,filler", false);
    limitBuilder.appendSeparator(title);
    // The empty label lines add a spacer row before each labelled limit row.
    limitBuilder.appendLabelLine("");
    // The ranges 1–100 and 1–10 appear only as label text; nothing in this panel enforces them.
    limitBuilder.appendLabelledLinePair("  Rate Limit  ", rateLimitField, rateLimitLabel);
    limitBuilder.appendLabelLine("");
    limitBuilder.appendLabelledLinePair("  Burst Size  ",  burstSizeField, burstSizeLabel);

    ExtendedFormBuilder rulesBuilder = new ExtendedFormBuilder("pref, filler", this, true);
    rulesBuilder.appendLabel(MessageDialogs.formatMessage("Specify rules allowing or denying ICMP messages " +
        "destined for a {0} interface."), 2);
    rulesBuilder.appendParagraphGap();
    if (dualStack) {
      final ExtendedFormBuilder filterBuilder = new ExtendedFormBuilder(
          "pref, lgap, pref, rgap, pref, rgap, pref, filler");
      filterBuilder.appendLabelledLineTriple("Filter:", bothRadio, ipv4Radio, ipv6Radio);
      rulesBuilder.appendLineWithSpan(filterBuilder.getPanel(), 2);
    }
    // The toolbar row is appended before the table, so it sits directly above it.
    rulesBuilder.appendLine(new ButtonToolBar(addSplitButton, editButton, deleteButton));
    rulesBuilder.append(rulesTableScroll, 2);
    // The growing row spec is set right after the table is appended, so the table row takes extra
    // height while the rows added later keep their natural size.
    rulesBuilder.setLastRowSpec(FormSpecs.growDefaultRow);
    rulesBuilder.appendLabelLine("");
    rulesBuilder.append(limitBuilder.getPanel(), 2);
  }
}
