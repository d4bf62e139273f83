/*
 * Add/edit page for one BFD map, which ties a multi-hop template name to IPv4 or IPv6 source and
 * destination prefixes. The constructor lists only multi-hop templates of the current device in
 * the combo and wires the address-family radios to updateFieldStates, which enables only the
 * chosen family's prefix fields. initialize stores the mode and the existing maps and, in mode 2,
 * copies the edited map into the form. validateInput checks emptiness, duplicates and
 * address/prefix syntax for the selected family. commit builds a new BfdMap, adds it to the
 * device's map collection and keeps it as the result that isModified compares with the original.
 */
package com.cisco.pdm.auth2;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.bfd.BfdMap;
import com.cisco.pdm.pdmdata.bfd.BfdMaps;
import com.cisco.pdm.pdmdata.bfd.BfdTemplate;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JOptionPane;

/**
 * Class for adding and editing maps
 */
public class MapEditor implements ConfigPage, ActionListener {

  /**
   * Existing maps scanned for duplicates; set by initialize, so validateInput depends on
   * initialize having run first.
   */
  private BfdMaps entries;
  /**
   * Map built by commit; null until then, which getResult returns as is.
   */
  private BfdMap pending;
  /**
   * Map being edited; set only in mode 2 and skipped by reference identity during the duplicate
   * checks.
   */
  private BfdMap original;
  /**
   * 0 gives an "Add" title, any other value "Edit", and 2 also loads the original into the form.
   */
  private int mode;

  private final TemplatePrefixPanel form;
  /**
   * Only its slowTimersField reports to this listener, and actionPerformed takes no action for
   * that source.
   */
  private final BfdMapPanel options;

  public MapEditor(ManagerApplet parent) {
    form = new TemplatePrefixPanel();
    options = new BfdMapPanel();

    form.ipv4Button.addActionListener(this);
    form.ipv6Button.addActionListener(this);
    // IPv4 is preselected before updateFieldStates so the IPv4 prefix fields start enabled.
    form.ipv4Button.setSelected(true);
    options.slowTimersField.addActionListener(this);
    loadTemplates();
    updateFieldStates();

  }

  @Override
  public boolean validateInput() {

    if (form.ipv4Button.isSelected() && form.ipv4Button.isEnabled()) {

      if (form.ipv4Button.isSelected() && (form.templateCombo.getSelectedItem() == null
          || "".equals(form.templateCombo.getSelectedItem()))) {
        MessageDialogs.showMessage(form, "Template Name cannot be empty", JOptionPane.WARNING_MESSAGE);
        form.templateCombo.requestFocus();
        return false;
      }

      if (form.destIpv4Prefix.isBlank()) {
        MessageDialogs.showMessage(form, "Destination Address cannot be empty", JOptionPane.WARNING_MESSAGE);
        form.destIpv4Prefix.requestFocus();
        return false;
      }

      if (form.sourceIpv4Prefix.isBlank()) {
        MessageDialogs.showMessage(form, "Source Address cannot be empty", JOptionPane.WARNING_MESSAGE);
        form.destIpv4Prefix.requestFocus();
        return false;
      }
      String destIp = form.destIpv4Prefix.getText().trim();
      String sourceIp = form.sourceIpv4Prefix.getText().trim();

      // The destination text is compared with the stored ipv4Source and the source text with
      // ipv4Destination, the same pairing commit uses when storing. The map being edited is
      // excluded so that saving it unchanged passes.
      for (BfdMap entry : entries) {

        if (entry.getIpv4Source().equals(destIp) && entry.getIpv4Destination().equals(sourceIp)
            && entry != original) {
          MessageDialogs.showMessage(this, "An entry already exists for the IP address entered.",
              JOptionPane.WARNING_MESSAGE);
          return false;
        }
      }

      String[] destArr = form.destIpv4Prefix.getText().trim().split("/");
      String[] sourceArr = form.sourceIpv4Prefix.getText().trim().split("/");

      if ((!IpAddress.isValidIpv4(destArr[0]) || destArr[0].equals("0.0.0.0")
          || destArr[0].equals("0"))) {

        MessageDialogs.showMessage(this, "Destination IP address is not valid.", JOptionPane.WARNING_MESSAGE);
        form.destIpv4Prefix.requestFocus();
        form.sourceIpv4Prefix.requestFocus();
        return false;
      } else if ((!IpAddress.isValidIpv4(sourceArr[0]) && !sourceArr[0].isEmpty())
          || sourceArr[0].equals("0.0.0.0") || sourceArr[0].equals("0")) {

        MessageDialogs.showMessage(this, "Source IP address is not valid.", JOptionPane.WARNING_MESSAGE);
        form.destIpv4Prefix.requestFocus();
        form.sourceIpv4Prefix.requestFocus();
        return false;
      } else if (IpAddress.isValidIpv4(destIp)) {
        MessageDialogs.showMessage(this, "Destination IP length is missing.", JOptionPane.WARNING_MESSAGE);
        form.destIpv4Prefix.requestFocus();
        form.sourceIpv4Prefix.requestFocus();
        return false;
      } else if (IpAddress.isValidIpv4(sourceIp) || destIp.isEmpty()) {
        MessageDialogs.showMessage(this, "Source IP length is missing", JOptionPane.WARNING_MESSAGE);
        form.destIpv4Prefix.requestFocus();
        form.sourceIpv4Prefix.requestFocus();
        return false;
      } else if (!IpAddress.isValidIPv4Prefix(destArr[1])) {
        MessageDialogs.showMessage(this, "Range of the Destination Prefix should be between 0 and 32",
            JOptionPane.WARNING_MESSAGE);
        form.destIpv4Prefix.requestFocus();
        form.sourceIpv4Prefix.requestFocus();
        return false;
      } else if (!IpAddress.isValidIPv4Prefix(sourceArr[1])) {
        MessageDialogs.showMessage(this, "Range of the Source Prefix should be between 0 and 32",
            JOptionPane.WARNING_MESSAGE);
        form.destIpv4Prefix.requestFocus();
        form.sourceIpv4Prefix.requestFocus();
        return false;
      }


    }

    if (form.ipv6Button.isSelected() && form.ipv6Button.isEnabled()) {

      if (form.ipv6Button.isSelected() && (form.templateCombo.getSelectedItem() == null
          || "".equals(form.templateCombo.getSelectedItem()))) {
        MessageDialogs.showMessage(form, "Template Name cannot be empty", JOptionPane.WARNING_MESSAGE);
        form.templateCombo.requestFocus();
        return false;
      }
      if (form.destIpv6Prefix.isBlank()) {
        MessageDialogs.showMessage(form, "Destination Address cannot be empty", JOptionPane.WARNING_MESSAGE);
        form.destIpv6Prefix.requestFocus();
        return false;
      }

      if (form.sourceIpv6Prefix.isBlank()) {
        MessageDialogs.showMessage(form, "Source Address cannot be empty", JOptionPane.WARNING_MESSAGE);
        form.sourceIpv6Prefix.requestFocus();
        return false;
      }


      String destIp = form.destIpv6Prefix.getText().trim();
      String sourceIp = form.sourceIpv6Prefix.getText().trim();

      String[] destArr = form.destIpv6Prefix.getText().trim().split("/");
      String[] sourceArr = form.sourceIpv6Prefix.getText().trim().split("/");

      // Uses the same crosswise pairing as the IPv4 check, with equals called on the typed text so
      // that a stored null value never matches.
      for (BfdMap entry : entries) {

        if (destIp.equals(entry.getIpv6Source()) && sourceIp.equals(entry.getIpv6Destination())
            && entry != original) {
          MessageDialogs.showMessage(this, "An entry already exists for the IP address entered.",
              JOptionPane.WARNING_MESSAGE);
          return false;
        }
      }


      if (!IPv6Utils.isIPv6Address(destArr[0])) {
        MessageDialogs.showMessage(this, "The IP Address is not a valid IPv6 address. ",
            JOptionPane.WARNING_MESSAGE);
        return false;
      } else if (!IPv6Utils.isIPv6Address(sourceArr[0]) || (sourceArr[0].isEmpty())) {
        MessageDialogs.showMessage(this, "The IP Address is not a valid IPv6 address. ",
            JOptionPane.WARNING_MESSAGE);
        return false;
      } else if (destArr.length < 2 || !IpAddress.isValidIPv6Prefix(destArr[1])) {
        MessageDialogs.showMessage(this, "Range of the Destination Prefix should be between 0 and 128",
            JOptionPane.WARNING_MESSAGE);
        form.destIpv6Prefix.requestFocus();
        form.sourceIpv6Prefix.requestFocus();
        return false;
      } else if (sourceArr.length < 2 || !IpAddress.isValidIPv6Prefix(sourceArr[1])) {
        MessageDialogs.showMessage(this, "Range of the Source Prefix should be between 0 and 128",
            JOptionPane.WARNING_MESSAGE);
        form.destIpv4Prefix.requestFocus();
        form.sourceIpv4Prefix.requestFocus();
        return false;
      }


    }

    return true;

  }

  @Override
  public boolean isReady() {
    return true;
  }

  @Override
  public String getHelpId() {
    return "ae_bfd_map"; //$NON-NLS-1$
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    if (ae.getSource() == form.ipv4Button || ae.getSource() == form.ipv6Button
        || ae.getSource() == form.templateCombo) {
      updateFieldStates();
    }

  }

  @Override
  public String getTitle() {
    // Mode 0 yields "Add Map"; any other mode yields "Edit Map".
    return (mode == 0 ? "Add" : "Edit") + " Map";
  }

  @Override
  public Component getComponent() {
    return form;
  }

  @Override
  public void initialize(int mode, Object original, Object entries) {
    this.mode = mode;
    this.entries = (BfdMaps) entries;
    // mode 2 edits an existing map
    if (mode == 2) {
      this.original = (BfdMap) original;

      // Stored destinations go into the source fields and stored sources into the destination
      // fields, the inverse of commit, so a round trip keeps each value in place.
      form.templateCombo.setSelectedItem(this.original.getVrf());
      form.ipv4Button.setSelected(this.original.isIpv4());
      form.ipv6Button.setSelected(!this.original.isIpv4());
      form.sourceIpv4Prefix.setText(this.original.getIpv4Destination());
      form.destIpv4Prefix.setText(this.original.getIpv4Source());

      form.sourceIpv6Prefix.setText(this.original.getIpv6Destination());
      form.destIpv6Prefix.setText(this.original.getIpv6Source());

      // The template choice is locked once the map has an IPv4 or IPv6 source; a map with both
      // empty leaves it editable.
      if ((this.original.getIpv4Source().isEmpty()) && (this.original.getIpv6Source().isEmpty())) {

      } else {
        form.templateCombo.setEnabled(false);
      }

      // Radio setSelected fires no ActionEvent, so the field states are refreshed here explicitly.
      updateFieldStates();
    }
  }

  @Override
  public void commit() {

    // Always builds a fresh map instead of changing original; isModified then compares this new
    // object with original.
    pending = new BfdMap();

    boolean ipv4 = form.ipv4Button.isSelected();
    boolean ipv6 = form.ipv6Button.isSelected();
    String sourceIpv4 = form.sourceIpv4Prefix.getText();
    String destIpv4 = form.destIpv4Prefix.getText();
    String sourceIpv6 = form.sourceIpv6Prefix.getText();
    String destIpv6 = form.destIpv6Prefix.getText();

    pending.setIpv4(ipv4);
    pending.setIpv4Destination(sourceIpv4);
    pending.setIpv4Source(destIpv4);
    pending.setIpv6Destination(sourceIpv6);
    pending.setIpv6Source(destIpv6);
    pending.setVrf((String) form.templateCombo.getSelectedItem());

    // The new map is added straight to the current device's map collection, independently of the
    // entries passed to initialize.
    MainFrameController.currentDevice().getBfdConfig().getMaps().addMap(pending);
  }

  private BfdTemplate findTemplate(String name) {
    return MainFrameController.currentDevice().getBfdConfig().getTemplates().getEntry(name);
  }

  public void updateFieldStates() {
    // All four prefix fields are disabled first, so if neither radio is selected they stay
    // disabled.
    FormBuilder.setComponentEnabled(form.sourceIpv6Prefix, false);
    FormBuilder.setComponentEnabled(form.destIpv6Prefix, false);
    FormBuilder.setComponentEnabled(form.sourceIpv4Prefix, false);
    FormBuilder.setComponentEnabled(form.destIpv4Prefix, false);

    boolean ipv4 = form.ipv4Button.isSelected();
    boolean ipv6 = form.ipv6Button.isSelected();

    if (ipv4) {
      FormBuilder.setComponentEnabled(form.sourceIpv4Prefix, true);
      FormBuilder.setComponentEnabled(form.destIpv4Prefix, true);
      FormBuilder.setComponentEnabled(form.sourceIpv6Prefix, false);
      FormBuilder.setComponentEnabled(form.destIpv6Prefix, false);
    } else if (ipv6) {
      FormBuilder.setComponentEnabled(form.sourceIpv6Prefix, true);
      FormBuilder.setComponentEnabled(form.destIpv6Prefix, true);
      FormBuilder.setComponentEnabled(form.sourceIpv4Prefix, false);
      FormBuilder.setComponentEnabled(form.destIpv4Prefix, false);
    }

  }

  private void loadTemplates() {
    form.templateCombo.removeAllItems();
    // Template keys are read as a raw Enumeration; each key is cast to String, looked up, and
    // listed only when its hop type equals "multi-hop", ignoring case.
    Enumeration keys = MainFrameController.currentDevice().getBfdConfig().getTemplates().getKeyEnumeration();
    while (keys.hasMoreElements()) {
      BfdTemplate key = findTemplate((String) keys.nextElement());
      if (key.getHopType().equalsIgnoreCase("multi-hop")) {
      form.templateCombo.addItem(key.getObjectKey());
      }
      }
    
    
  }

  @Override
  public Object getResult() {
    return pending;
  }

  @Override
  public boolean isModified() {
    // Reports a change whenever ObjectComparator finds the committed map and the original unequal.
    return !ObjectComparator.areEqual(pending, original);
  }
}
