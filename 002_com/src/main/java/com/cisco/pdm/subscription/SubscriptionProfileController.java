/*
 * Binds one call-home destination to a SubscribersPanel. The constructor fills the address field,
 * the message-format box and the reference-identity box from the destination. validate checks the
 * typed address against an email or HTTP pattern, chosen by the transport. The panel's manage
 * button opens a reference-identity dialog and then rebuilds the identity box from the current
 * device.
 */
package com.cisco.pdm.subscription;

import com.cisco.pdm.pdmdata.CryptoCaReferenceIdentity;
import com.cisco.pdm.pdmdata.callhome.CallHomeDestination;
import com.cisco.pdm.pdmdata.callhome.CallHomeProfile;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.DialogUtil2;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.regex.Pattern;

public class SubscriptionProfileController
  implements OrderableListListener, ActionListener
{
  /**
   * Created and wired in the constructor, and handed out through getPanel.
   */
  private SubscribersPanel panel;
  private ManagerApplet owner;
  CallHomeDestination destination;
  /**
   * Decides which address pattern validate applies and names the transport in its error text.
   */
  private CallHomeProfile.TransportMethod transport;

  public SubscriptionProfileController(ManagerApplet owner, CallHomeDestination destination, boolean multipleTransports, CallHomeProfile.TransportMethod transport)
  {
    this.panel = new SubscribersPanel(multipleTransports);
    this.panel.manageButton.addActionListener(this);
    this.owner = owner;
    this.destination = destination;
    this.transport = transport;

    // Must run after destination is assigned, because every populate step reads it.
    populateFields();
  }

  private void populateFields() {
    this.panel.subscriberField.setText(this.destination.getAddress());
    populateFormats(this.destination.getMsgFormatName());
    populateDestinations(this.destination.getReferenceIdentity());
  }

  private void populateFormats(String selected) {
    this.panel.messageFormatBox.removeAllItems();
    this.panel.messageFormatBox.addItem("-- None --");
    for (String s : CallHomeDestination.MsgFormat.getValues()) {
      this.panel.messageFormatBox.addItem(s);
    }
    // An empty name maps to the placeholder entry; selected must be non-null, or isEmpty throws.
    this.panel.messageFormatBox.setSelectedItem(selected.isEmpty() ? "-- None --" : selected);
  }

  private void populateDestinations(String selected) {
    this.panel.referenceIdentityBox.removeAllItems();
    this.panel.referenceIdentityBox.addItem("-- None --");

    // Each key is resolved to its object, and the object's own key is listed; keys that resolve to
    // null are skipped.
    for (Enumeration e = MainFrameController.currentDevice().getReferenceIdentities().getKeys(); e.hasMoreElements(); )
    {
      String objectKey = (String)e.nextElement();
      CryptoCaReferenceIdentity obj = findManagedObject(objectKey);
      if (obj != null)
        this.panel.referenceIdentityBox.addItem(obj.getObjectKey());
    }
    this.panel.referenceIdentityBox.setSelectedItem(selected.isEmpty() ? "-- None --" : selected);
  }

  private CryptoCaReferenceIdentity findManagedObject(String objectKey)
  {
    return (CryptoCaReferenceIdentity)MainFrameController.currentDevice().getReferenceIdentities().getObject(objectKey);
  }

  @Override
  public boolean validate()
  {
    Pattern pattern;
    if (this.transport == CallHomeProfile.TransportMethod.EMAIL)
    {
      pattern = Pattern.compile("^[\\w-_\\.]+@[\\w-_]+(\\.[\\w-_]+)+$");
    }
    else
    {
      pattern = Pattern.compile("^https?://\\S+$", 2);
    }
    String address = this.panel.subscriberField.getText();
    // The ^ and $ anchors make find require the whole field to match, not a substring.
    if (!pattern.matcher(address).find()) {
      String msg = '"' + address + "\" is not a valid " + this.transport.toString() + " address.";
      InputValidator.showErrorAndFocus(this.panel, this.panel.subscriberField, msg);
      return false;
    }
    return true;
  }

  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  @Override
  public String getHelpTopic() {
    return null;
  }

  public SubscribersPanel getPanel() {
    return this.panel;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    // The dialog's returned name becomes the selection, and the box is rebuilt from the device, so
    // it shows identities as they stand after the dialog closes.
    String selAddr = DialogUtil2.manageReferenceIdentities(this.owner, "");
    populateDestinations(selAddr);
  }
}
