/*
 * Edits one interface-to-certificate entry through the table editor calls. initialize fills the
 * combos from the item and the table's collection, and isActive checks the picks. reset then
 * builds a new or cloned SslTrustPoint from them, and getEditedValue and isModified3 hand that
 * result back. The edited entry exists only after reset, so the calls must come in that order.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.SslTrustPoint;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Add/Edit dialog of KeyPairSelectionPanel's table: the interface, its primary enrolled
 * certificate and, when load balancing is shown, the load-balancing certificate, picked as
 * pdm.ui's CertificateTrustpointEditor picks them. reset() builds the edited entry from the form.
 */
class SslTrustpointEditor implements EditableItem
{
  private static final String NONE = "-- None --";

  private final boolean loadBalancing;
  private final JPanel panel = new JPanel();
  private final JComboBox interfaceCombo = new JComboBox();
  private final JComboBox primaryCertCombo = new JComboBox();
  private final JComboBox lbCertCombo = new JComboBox();

  /**
   * Set by initialize; only MODE_EDIT gives the Edit title and fixes the interface combo.
   */
  private int mode;
  private SslTrustPoint original;
  /**
   * Null from initialize until reset, so isModified3 is false until reset runs.
   */
  private SslTrustPoint edited;

  SslTrustpointEditor(boolean loadBalancing)
  {
    this.loadBalancing = loadBalancing;
    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow", panel);
    builder.appendLabelledLine("Interface:", interfaceCombo);
    builder.appendLabelledLine("Primary Enrolled Certificate:", primaryCertCombo);
    JLabel lbLabel = builder.appendLabelledLine("Load Balancing Enrolled Certificate:", lbCertCombo);
    // Both the label and the combo are hidden; hiding only the combo would leave its label
    // showing.
    lbLabel.setVisible(loadBalancing);
    lbCertCombo.setVisible(loadBalancing);
  }

  @Override
  public String getTitle()
  {
    return mode == MODE_EDIT ? "Edit SSL Certificate" : "Add SSL Certificate";
  }

  @Override
  public Component getComponent2()
  {
    return panel;
  }

  /** Editing fixes the interface; adding offers the named interfaces that have no entry yet. */
  @Override
  public void initialize(int mode, Object item, Object model)
  {
    this.mode = mode;
    original = (SslTrustPoint) item;
    edited = null;

    interfaceCombo.removeAllItems();
    if (mode == MODE_EDIT && original != null) {
      interfaceCombo.addItem(original.getInterfaceName());
    } else {
      // In add mode the model is read as the table's entries keyed by interface name, and a null
      // model offers every named interface. For example, with interfaces inside, outside and dmz
      // and an entry for inside, the combo offers outside and dmz.
      KeyedCollection entries = (KeyedCollection) model;
      for (FirewallInterface iface : MainFrameController.currentDevice().getNamedInterfaces()) {
        String name = iface.getNameIf();
        if (entries == null || !entries.containsKey(name))
          interfaceCombo.addItem(name);
      }
    }
    interfaceCombo.setEnabled(mode != MODE_EDIT);

    // With no original, both combos fall back to the None entry.
    fillCombo(primaryCertCombo, original != null ? original.getTrustPoint() : null);
    fillCombo(lbCertCombo, original != null ? original.getVpnlbTrustPoint() : null);
  }

  private static void fillCombo(JComboBox combo, String trustpoint)
  {
    combo.removeAllItems();
    combo.addItem(NONE);
    CertTrustPoints.fillIdentityCombo(2, combo);
    // None is added first, so it heads the list; a null or empty trustpoint selects it.
    if (trustpoint != null && trustpoint.length() > 0)
      CertTrustPoints.selectBestEntry(trustpoint, combo);
    else
      combo.setSelectedItem(NONE);
  }

  /** An interface and a primary certificate are required. */
  @Override
  public boolean isActive()
  {
    // A null selection comes from an empty combo, as when add mode found every interface already
    // in the table.
    if (interfaceCombo.getSelectedItem() == null) {
      FormValidator.showErrorAndFocus(panel, interfaceCombo, "Every interface already has an SSL certificate.");
      return false;
    }
    if (CertTrustPoints.getSelectedEntry(primaryCertCombo) == null) {
      FormValidator.showErrorAndFocus(panel, primaryCertCombo, "Select a primary enrolled certificate.");
      return false;
    }
    return true;
  }

  @Override
  public void reset()
  {
    // Editing starts from original.clone() and adding from a new entry for the chosen interface;
    // isModified3 later compares the result with original.
    edited = original != null ? (SslTrustPoint) original.clone()
        : new SslTrustPoint((String) interfaceCombo.getSelectedItem());
    edited.setTrustPoint(trustpointName(primaryCertCombo));
    // While the load-balancing row is hidden, the entry's load-balancing trustpoint is cleared,
    // even if the original had one.
    edited.setVpnlbTrustPoint(loadBalancing ? trustpointName(lbCertCombo) : null);
  }

  /** The trustpoint of the certificate picked in the combo, or null for "-- None --". */
  private static String trustpointName(JComboBox combo)
  {
    CertificateEnrollment cert = CertTrustPoints.getSelectedEntry(combo);
    if (cert == null)
      return null;
    // A picked certificate whose trustpoint lookup gives null also yields null.
    Trustpoint trustpoint = CertTrustPoints.findBestTrustpoint(cert, 2);
    return trustpoint != null ? trustpoint.getTrustpointName() : null;
  }

  @Override
  public Object getEditedValue()
  {
    return edited;
  }

  @Override
  public boolean isModified3()
  {
    // True only after reset and when the result is not equal to the original; in add mode original
    // is null, so any reset entry counts as modified.
    return edited != null && !edited.equals(original);
  }

  @Override
  public boolean isCancelAllowed()
  {
    return true;
  }

  @Override
  public String getCaption()
  {
    return "edit_ssl_trustpoint";
  }
}
