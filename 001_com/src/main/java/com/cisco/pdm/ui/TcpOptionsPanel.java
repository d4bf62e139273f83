/*
 * Lays out a Swing form for TCP connection options: checkboxes, two segment-size number fields
 * and, in the outbound variant only, a reset table with an Edit button. The constructor flag picks
 * the variant and decides which rows buildLayout appends. The widgets are package-private fields,
 * so code in the same package can read and set them; the panel adds no listeners of its own.
 */
package com.cisco.pdm.ui;

import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingCheckBox;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TcpOptionsPanel extends JPanel {
  WrappingCheckBox maxMssField = new WrappingCheckBox();
  NumberField maxMssSpinner = new NumberField(5);
  WrappingCheckBox minMssField = new WrappingCheckBox();
  NumberField minMssSpinner = new NumberField(5);
  WrappingCheckBox timeWaitCheck = new WrappingCheckBox();
  /**
   * Every checkbox is created in both variants, but each is added to the form only when the
   * inbound flag and the device features call for it.
   */
  JCheckBox denyResetCheck  = new JCheckBox();
  JCheckBox resetInboundCheck = new JCheckBox();
  JCheckBox resetDeletedCheck = new JCheckBox();
  JCheckBox resetNonSynCheck = new JCheckBox();
  JCheckBox dropArpUdpCheck = new JCheckBox();
  WrappingLabel tcpDescription = new WrappingLabel();
  JLabel minBytesLabel = new JLabel("bytes");
  JLabel maxBytesLabel = new JLabel("bytes");
  EnhancedTable resetTable = new EnhancedTable();
  JScrollPane resetScrollPane = new JScrollPane(resetTable);
  JButton editButton = new JButton("Edit");
  /**
   * Set once in the constructor before buildLayout reads it, so changing it later does not rebuild
   * the form.
   */
  boolean inbound = false;

  public TcpOptionsPanel() {
    // The no-argument form builds the inbound variant.
    this(true);
  }

  public TcpOptionsPanel(boolean inbound) {
    super();
    this.inbound = inbound;
    // Any exception from buildLayout is printed and swallowed, which can leave the panel with only
    // the rows appended before the failure.
    try {
      buildLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void buildLayout() throws Exception {
    maxMssField.setText("Force maximum segment size for TCP connection to be");
    minMssField.setText("Force minimum segment size for TCP connection to be");
    timeWaitCheck.setText(
        "Force TCP connection to linger in TIME_WAIT state for at least 15 seconds after TCP close-down.");
    denyResetCheck.setText(
        "Send reset reply for denied outside TCP packets");
    resetInboundCheck.setText(
        "Reset Inbound");
    resetDeletedCheck.setText(
        "Send Reset for Connections marked for deletion");
    resetNonSynCheck.setText(
        "Send reset to non-SYN TCP packet dropped in fastpath");
    dropArpUdpCheck.setText(
        "Drop ARP unresolved UDP Packets");
    tcpDescription.setText(
        "Specify parameters for TCP connections.");

    ScrollPaneFormBuilder scrollBuilder = new ScrollPaneFormBuilder(
        resetScrollPane, new JButton[] {editButton});

    // The spec lists six columns (three pref, two gaps, one filler), which is why the full-width
    // rows below use a span of 6.
    ExtendedFormBuilder builder = new ExtendedFormBuilder(
        "pref, lgap, pref, lgap, pref, filler", this, !inbound);

    builder.appendLineWithSpan(tcpDescription, 6);
    if (!inbound) {
      builder.appendSeparator(
          "Inbound and Outbound Reset");
      builder.appendLineWithSpan(scrollBuilder.getPanel(), 6);
      builder.appendSeparator(
          "Other Options");
      builder.appendLineWithSpan(denyResetCheck, 6);
    }
    // Each segment-size row puts its checkbox, number field and "bytes" label on one line.
    builder.appendLineTriple(maxMssField, maxMssSpinner, maxBytesLabel);
    builder.appendLineTriple(minMssField, minMssSpinner, minBytesLabel);
    builder.appendLineWithSpan(timeWaitCheck, 6);
    if (inbound) {
      builder.appendLineWithSpan(resetInboundCheck, 6);
      // Each inbound extra is appended only if the current device reports its feature, so these
      // rows keep a fixed order but any of them may be absent.
      if (MainFrameController.currentDevice().isFeatureSupported(190))
        builder.appendLineWithSpan(dropArpUdpCheck, 6);
      if (MainFrameController.currentDevice().isFeatureSupported(199))
        builder.appendLineWithSpan(resetDeletedCheck, 6);
      if (MainFrameController.currentDevice().isFeatureSupported(192))
        builder.appendLineWithSpan(resetNonSynCheck, 6);
    }
  }

}
