/*
 * Provides the add/edit form for an IPsec profile in the EditableItem dialog flow. The constructor
 * fills the PFS group list according to the device's reported features and wires listeners that
 * enable or clear related fields as checkboxes and combos change. initialize must run next: it
 * fills the trustpoint combo and, when a profile is given, copies its values into the form.
 * isActive then validates the form and, if the checks pass, builds a new IpsecProfile into
 * editedProfile, which getEditedValue returns and isModified3 compares with the original. The
 * static email and domain checkers serve isActive's local identity validation.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.crypto.IkePolicyList2;
import com.cisco.pdm.pdmdata.crypto.IkeProposalSet;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.vpn.IpsecProfile;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Enumeration;

/**
 * Holds the IpsecSaPanel form and the profiles around it; editedProfile is assigned only inside
 * isActive, so callers read results after that call.
 */
public class IpsecProfilePanel implements EditableItem {
  /**
   * The profile handed to initialize; null when a new profile is being added.
   */
  private IpsecProfile originalProfile;
  private IpsecProfile editedProfile;
  private int mode;
  /**
   * True only when initialize received mode 2. It selects the dialog title, locks the name field
   * and skips the duplicate-name lookup in isActive.
   */
  private boolean editing;
  IpsecSaPanel form;
  int counter = 0;

  /**
   * Only the PFS and local identity combos are filled here; trustpoint names depend on the
   * registry and are added in initialize.
   */
  public IpsecProfilePanel() {
    form = new IpsecSaPanel();

    // Listed first so it is the default; isActive turns it into an empty PFS group.
    form.pfsCombo.addItem("-- None --");
    if (!MainFrameController.currentDevice().isFeatureSupported(442))
      form.pfsCombo.addItem("group1");
    // With feature 472 the list ends with group31 and never offers group2 or group24. Otherwise
    // group31 is absent and group2/group24 appear unless feature 473 is reported. Example: with
    // none of 442, 472 or 473 the list is None, group1, group2, group24, group5, group14, 15, 16,
    // group19, group20, group21.
    if (MainFrameController.currentDevice().isFeatureSupported(472)) {
      form.pfsCombo.addItem("group5");
      form.pfsCombo.addItem("group14");
      form.pfsCombo.addItem(IpsecProfile.DH_GROUP15);
      form.pfsCombo.addItem(IpsecProfile.DH_GROUP16);
      form.pfsCombo.addItem("group19");
      form.pfsCombo.addItem("group20");
      form.pfsCombo.addItem("group21");
      form.pfsCombo.addItem("group31");
    } else {
      if (!MainFrameController.currentDevice().isFeatureSupported(473)) {
        form.pfsCombo.addItem("group2");
        form.pfsCombo.addItem("group24");
      }
      form.pfsCombo.addItem("group5");
      form.pfsCombo.addItem("group14");
      form.pfsCombo.addItem(IpsecProfile.DH_GROUP15);
      form.pfsCombo.addItem(IpsecProfile.DH_GROUP16);
      form.pfsCombo.addItem("group19");
      form.pfsCombo.addItem("group20");
      form.pfsCombo.addItem("group21");
    }
    // Unchecking clears both lifetime fields, so isActive sees blank text, skips the range checks
    // and stores an empty seconds value.
    form.lifetimeCheckBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent event) {
        if (form.lifetimeCheckBox.isSelected()) {
          form.kilobytesField.setEnabled(true);
          form.unlimitedCheckBox.setEnabled(true);
          form.secondsField.setEnabled(true);
        } else {
          form.kilobytesField.setText("");
          form.kilobytesField.setEnabled(false);
          form.unlimitedCheckBox.setEnabled(false);
          form.secondsField.setText("");
          form.secondsField.setEnabled(false);
        }
      }
    });

    // 1 is ItemEvent.SELECTED. The kilobytes text is only disabled, not cleared; isActive ignores
    // it while unlimited is selected.
    form.unlimitedCheckBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == 1) {
          form.kilobytesField.setEnabled(false);
        } else {
          form.kilobytesField.setEnabled(true);
        }
      }
    });

    form.certificateCheckBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent event) {
        form.trustpointLabel.setEnabled(1 == event.getStateChange());
        form.trustpointCombo.setEnabled(1 == event.getStateChange());
        form.chainCheckBox.setEnabled(1 == event.getStateChange());
      }
    });

    // Devices with feature 396 use the combo; others use three radio buttons, and every toggle, on
    // or off, resets the choice to group1.
    form.pfsCheckBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent event) {
        if (event.getSource() == form.pfsCheckBox) {
          if (MainFrameController.currentDevice().isFeatureSupported(396)) {
            form.pfsCombo.setEnabled(1 == event.getStateChange());
          } else {
            setDhGroupsEnabled(form.pfsCheckBox.isSelected());
            form.group1Radio.setSelected(true);
            form.group2Radio.setSelected(false);
            form.group5Radio.setSelected(false);
          }
        }
      }
    });
    // The same feature test guards local identity in isActive and initialize, so the combo is
    // filled and read only on such devices.
    if (MainFrameController.currentDevice().isFeatureSupported(517)) {
      /* Local Identity */
      form.localIdentityCombo.addItem("-- None --");
      form.localIdentityCombo.addItem("address");
      form.localIdentityCombo.addItem("auto");
      form.localIdentityCombo.addItem("hostname");
      form.localIdentityCombo.addItem("email-id");
      form.localIdentityCombo.addItem("key-id");

      // JComboBox fires DESELECTED for the old item before SELECTED for the new one, so switching
      // identity types clears the value; the field is editable only for email-id and key-id.
      form.localIdentityCombo.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent event) {
          if (event.getStateChange() == 1) {
            form.localIdentityField.setEnabled(event.getItem() == "email-id" || event.getItem() == "key-id");
          } else {
            form.localIdentityField.setText("");
            form.localIdentityField.setEnabled(false);
          }
        }
      });

    }

  }

  /**
   * Null until isActive has succeeded or at least reached the build step.
   */
  @Override
  public Object getEditedValue() {
    return editedProfile;
  }

  @Override
  public String getTitle() {
    return editing ? "Edit IPsec Profile" : "Add IPsec Profile";
  }

  @Override
  public Component getComponent2() {
    return form;
  }

  /**
   * Compares the profile built by isActive with the one given to initialize, so it relies on
   * isActive having run first.
   */
  @Override
  public boolean isModified3() {
    return !editedProfile.equals(originalProfile);
  }

  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  @Override
  public String getCaption() {
    return "Add_IPsec_Profile";
  }

  /**
   * Checks run in a fixed order and stop at the first failure after showing a message: trustpoint,
   * lifetimes, name, local identity, duplicate name, IKEv1 list, IKEv2 list. Then the profile is
   * built and the PFS group is checked last.
   */
  @Override
  public boolean isActive() {
    // "NONE" is the placeholder that initialize puts first in the trustpoint combo, so it counts
    // as no trustpoint.
    if (MainFrameController.currentDevice().isFeatureSupported(383)) {
      if (form.certificateCheckBox.isSelected() && (form.trustpointCombo.getSelectedItem().equals("NONE"))) {
        MessageDialogs.showMessage(form, "Trustpoint Name is Mandatory to send the Certificate.", 2);
        return false;
      }
    }

    // Blank lifetimes pass; non-blank ones must be integers of at least 10 kilobytes or 120
    // seconds, up to Integer.MAX_VALUE.
    if (!form.kilobytesField.getText().trim().equals("")) {
      if (! InputValidator.validateIntRequired(form, form.kilobytesField,
              10, Integer.MAX_VALUE)) {
        return false;
      }
    }
    if (!form.secondsField.getText().trim().equals("")) {
      if ( !InputValidator.validateIntRequired(form, form.secondsField,
              120, Integer.MAX_VALUE)) {
        return false;
      }
    }

    if (form.nameField.getText().trim().equals("")) {
      MessageDialogs.showMessage(form, "Profile name should not be empty.", 2);
      return false;
    }
    // The trimmed-name emptiness test comes first so a blank name gets its own message before this
    // generic check with 65.
    if (!InputValidator.validateInputFieldDefault(form, form.nameField, 65))
      return false;

    if (MainFrameController.currentDevice().isFeatureSupported(517)) {
      String localIdentityType = (String) form.localIdentityCombo.getSelectedItem();
      if (!"-- None --".equals(localIdentityType)) {
        if ("email-id".equals(localIdentityType)) {
          String email = form.localIdentityField.getText().trim();

          // Result codes from checkEmailAddress: 0 ok, 1 empty, 2 too long, 3 bad domain, 4 no
          // '@', 5 whitespace. Example: "a@b..c" has domain "b..c", whose second '.' starts a
          // section, so the result is 3.
          int result = checkEmailAddress(email);

          if (result != 0) {
            if (result == 1) {
              MessageDialogs.showMessage(form, "E-Mail ID cannot be empty.", 2);
              return false;
            } else if (result == 2) {
              MessageDialogs.showMessage(form, MessageFormat.format("E-Mail ID should be less than {0} characters.", 
                      Integer.toString(128)), 2);
              return false;
            } else if (result == 4) {
              MessageDialogs.showMessage(form, MessageFormat.format("Illegal mail address {0}", email), 2);
              return false;
            } else if (result == 5) {
              MessageDialogs.showMessage(form, "Invalid input detected. E-Mail ID cannot contain spaces.", 2);
              return false;
            } else if (result == 3) {
              MessageDialogs.showMessage(form,
                      "The Domain Name is not valid.\n"
                              + "The Domain Name can contain only letters, digits, and the characters '.' or '-'."
                              + "  It can consist of multiple sections, each separated by a '.'."
                              + "  Each section must start and end with a letter or digit.",
                      2);
              return false;
            } else {
              MessageDialogs.showMessage(form, "Source E-Mail Address is invalid.", 2);
              return false;
            }
          }
        }
        // Key ID must be non-empty, at most 64 characters and free of whitespace; since it is
        // trimmed, only inner spaces such as "ab cd" reach the last test.
        if ("key-id".equals(localIdentityType)) {
          String keyid = form.localIdentityField.getText().trim();
          if ("".equals(keyid)) {
            MessageDialogs.showMessage(form, "Key ID cannot be empty.", 2);
            return false;
          } else if (!"".equals(keyid) && (keyid.length() >= 65)) {
            MessageDialogs.showMessage(form, MessageFormat.format("Key ID should be less than {0} characters.", 
                    Integer.toString(65)), 2);
            return false;
          } else if ((keyid.matches(".*\\s.*"))) {
            MessageDialogs.showMessage(form, "Invalid input detected. Key ID cannot contain spaces.", 2);
            return false;
          }
        }
      }
    }

    // Looks up the trimmed name in the device's profile map; editing skips this because the name
    // field is read-only.
    if (!editing) {
      // see if profile name already exists
      IpsecProfile existing = MainFrameController.currentDevice().getVpnOptions().getIpsecProfiles()
              .get(form.nameField.getText().trim());
      if (existing != null) {
        MessageDialogs.showMessage(form, "Profile name " + existing.getName() + " already exist.", 2);
        return false;
      }
    }

    // Both lists are space-separated names. An empty field splits into one empty token, so it
    // passes the count limit and the lookup is skipped by the emptiness test.
    String ikev1 = form.ikeV1Field.getText().trim();
    String[] pitikev1 = null;

    String ikev2 = form.ikeV2Field.getText().trim();

    if (form.ikeV1Field.getText() != null) {
      pitikev1 = ikev1.split(" ");
      if (pitikev1.length > 11) {
        MessageDialogs.showMessage(form, "Exceeded maximum of 11 transform sets for IPsec " + " profile.", 2);
        return false;
      }
      if (!ikev1.equals("")) {
        IkePolicyList2 proreg = MainFrameController.currentDevice().getVpnOptions().getIkePolicyList();
        for (int i = 0; i < pitikev1.length; i++) {
          // Each IKEv1 name must resolve in the device's IKE policy list; the first unknown name
          // is reported.
          if (proreg.findPolicy(pitikev1[i]) == null) {
            MessageDialogs.showMessage(form, "Invalid IKE v1 proposal " + pitikev1[i] + ".", 2);
            return false;
          }
        }
      }
      // A profile may carry IKEv1 transform sets or IKEv2 proposals, not both.
      if (!ikev1.equals("") && !ikev2.equals("")) {
        MessageDialogs
                .showMessage(form,
                        "Unconfigure ikev1 transform-set before configuring ikev2 ipsec-proposal (OR) Unconfigure ikev2 transform-set before configuring ikev1 ipsec-proposal.",
                        2);
        return false;
      }
    }

    if (form.ikeV2Field.getText() != null) {
      // The array is reused for the IKEv2 names, each of which must be a key in the device's
      // crypto options.
      pitikev1 = ikev2.split(" ");
      if (pitikev1.length > 11) {
        MessageDialogs.showMessage(form, "Exceeded maximum of 11 ipsec proposals for IPsec " + " profile.", 2);
        return false;
      }
      if (!ikev2.equals("")) {
        IkeProposalSet ikev2reg = MainFrameController.currentDevice().getVpnOptions().getCryptoOptions();
        for (int i = 0; i < pitikev1.length; i++) {
          if (ikev2reg.containsKey(pitikev1[i]) == false) {
            MessageDialogs.showMessage(form, "Invalid IKE v2 Proposal " + pitikev1[i] + ".", 2);
            return false;
          }
        }
      }
    }

    if (editing)
      editedProfile = (IpsecProfile) originalProfile.clone();

    // A fresh profile is always built from the form, so every field it should carry has to be set
    // below.
    editedProfile = new IpsecProfile(form.nameField.getText());

    // Both lists are stored as the raw field text, with their separating spaces.
    editedProfile.setTransformSet(form.ikeV1Field.getText());
    editedProfile.setProposal(form.ikeV2Field.getText());
    // The kilobyte lifetime is stored only when text is present and unlimited is off; when
    // unlimited is on only that flag is set; with neither, no kilobyte value is set.
    if ((form.kilobytesField.getText() != null) && (!form.kilobytesField.getText().isEmpty())
            && !form.unlimitedCheckBox.isSelected()) {
      editedProfile.setLifetimeKb(form.kilobytesField.getText());
    } else if (form.unlimitedCheckBox.isSelected()) {
      editedProfile.setLifetimeKbUnlimited(form.unlimitedCheckBox.isSelected());
    }
    editedProfile.setLifetimeSeconds(form.secondsField.getText());
    editedProfile.setResponderOnly(form.responderOnlyCheckBox.isSelected());

    // The combo path maps "-- None --" to an empty group; the radio path stores the selected
    // radio's text as the group name.
    if (form.pfsCheckBox.isSelected()) {
      if (MainFrameController.currentDevice().isFeatureSupported(396)) {
        if (form.pfsCombo.getSelectedItem() == "-- None --") {
          editedProfile.setPfsGroup("");
        } else {
          editedProfile.setPfsGroup((String) (form.pfsCombo.getSelectedItem()));
        }
      } else {
        if (form.group1Radio.isSelected()) {
          editedProfile.setPfsGroup(form.group1Radio.getText());
        } else if (form.group2Radio.isSelected()) {
          editedProfile.setPfsGroup(form.group2Radio.getText());
        } else if (form.group5Radio.isSelected()) {
          editedProfile.setPfsGroup(form.group5Radio.getText());
        }
      }
      // When IKEv1 transform sets are present, only a PFS group of group5 or group14 passes.
      // This check runs after editedProfile has already been filled in above.
      if (!ikev1.equals("") && !"group14".equals(editedProfile.getPfsGroup())
              && !"group5".equals(editedProfile.getPfsGroup())) {
        MessageDialogs.showMessage(form, "group5 and group14 can only be configured for IKEv1.", 2);
        return false;
      }

    } else {
      // Turning PFS off is stored as an empty group string.
      editedProfile.setPfsGroup("");
    }

    // The trustpoint name is copied only while its combo is enabled; the chain flag follows its
    // checkbox.
    if (form.certificateCheckBox.isSelected()) {
      if (form.trustpointCombo.isEnabled()) {
        editedProfile.setTrustpoint(form.trustpointCombo.getSelectedItem() + "");
      }
      editedProfile.setTrustpointEnabled(true);

      editedProfile.setChain(form.chainCheckBox.isSelected());
    } else {
      form.trustpointLabel.setEnabled(false);
      form.trustpointCombo.setEnabled(false);
      form.chainCheckBox.setEnabled(false);
    }
    // "-- None --" is stored as an empty type; the value is stored as typed, untrimmed.
    if (MainFrameController.currentDevice().isFeatureSupported(517)) {
      editedProfile.setLocalIdentityType("-- None --".equals((String) form.localIdentityCombo.getSelectedItem()) ? ""
              : (String) form.localIdentityCombo.getSelectedItem());
      editedProfile.setLocalIdentityValue(form.localIdentityField.getText());

    }
    return true;
  }

  /**
   * isActive has already built the edited profile.
   */
  @Override
  public void reset() {
  }

  /**
   * Each call appends "NONE" plus every trustpoint with an enrolled identity. A null profile
   * returns after this, leaving the form blank for adding.
   */
  @Override
  public void initialize(int mode, Object profile, Object spi) {
    Enumeration e = MainFrameController.currentDevice().getTrustpointRegistry().getValueEnumeration();
    form.trustpointCombo.addItem("NONE");
    while (e.hasMoreElements()) {
      Trustpoint trustpoint = (Trustpoint) e.nextElement();
      if (trustpoint.hasEnrolledIdentity()) {
        form.trustpointCombo.addItem(trustpoint.getTrustpointName());
      }
    }
    this.editing = mode == 2;
    this.originalProfile = (IpsecProfile) profile;
    form.nameField.setEditable(mode != 2);

    if (originalProfile == null)
      return;

    originalProfile = (IpsecProfile) profile;
    form.nameField.setText(originalProfile.getName());
    form.ikeV1Field.setText(originalProfile.getTransformSet());
    form.ikeV2Field.setText(originalProfile.getProposal());
    form.responderOnlyCheckBox.setSelected(originalProfile.isResponderOnly());
    form.pfsCheckBox.setSelected(originalProfile.getPfsGroup() != null && originalProfile.getPfsGroup() != "");
    // Feature 396 devices select the stored group in the combo; others select a radio only for
    // group1, group2 or group5.
    if (MainFrameController.currentDevice().isFeatureSupported(396)) {
      form.pfsCombo.setSelectedItem(originalProfile.getPfsGroup());
    } else {
      if (originalProfile.getPfsGroup() != null && !originalProfile.getPfsGroup().equals("")) {
        form.pfsCheckBox.setSelected(true);
        if (originalProfile.getPfsGroup().equals("group1")) {
          form.group1Radio.setSelected(true);
        } else if (originalProfile.getPfsGroup().equals("group2")) {
          form.group2Radio.setSelected(true);
        } else if (originalProfile.getPfsGroup().equals("group5")) {
          form.group5Radio.setSelected(true);
        }
      }
    }
    // An empty or "0" kilobyte lifetime counts as unset, so the form falls back to the unlimited
    // flag. Example: "4608000" is shown and the lifetime box is checked.
    if (originalProfile.getLifetimeKb() != null
            && (!originalProfile.getLifetimeKb().equals("") && !originalProfile.getLifetimeKb().equals("0"))) {
      form.kilobytesField.setText(originalProfile.getLifetimeKb());
      form.lifetimeCheckBox.setSelected(true);
    } else {
      // Selecting the lifetime box fires its listener, which changes the unlimited box's enabled
      // state, so the next line sets the final state after it.
      form.lifetimeCheckBox.setSelected(originalProfile.isLifetimeKbUnlimited());
      form.unlimitedCheckBox.setEnabled(originalProfile.isLifetimeKbUnlimited());
      form.unlimitedCheckBox.setSelected(originalProfile.isLifetimeKbUnlimited());
    }

    // A stored seconds value also turns on the lifetime box and enables the unlimited option.
    if (originalProfile.getLifetimeSeconds() != null && !originalProfile.getLifetimeSeconds().equals("")) {
      form.secondsField.setText(originalProfile.getLifetimeSeconds());
      form.lifetimeCheckBox.setSelected(true);
      form.unlimitedCheckBox.setEnabled(true);
    }

    // A null trustpoint leaves the certificate controls as they are; "NONE" turns them off; any
    // other non-empty name checks the certificate box, which enables the combo and chain box
    // through its listener.
    if(originalProfile.getTrustpoint() != null) {
      if (!(originalProfile.getTrustpoint().equals("NONE"))) {
        form.certificateCheckBox.setSelected((!originalProfile.getTrustpoint().isEmpty()));
        form.trustpointCombo.setSelectedItem(originalProfile.getTrustpoint());
        form.chainCheckBox.setEnabled(form.certificateCheckBox.isSelected());
        form.chainCheckBox.setSelected(originalProfile.isChain());
      } else {
        form.certificateCheckBox.setSelected(false);
        form.trustpointCombo.setSelectedItem("NONE");
        form.chainCheckBox.setEnabled(false);
        form.chainCheckBox.setSelected(false);
      }
    }


    if (MainFrameController.currentDevice().isFeatureSupported(517)) {
      // The text is set after the selection because the combo's deselect listener clears the field
      // when the selection changes.
      form.localIdentityCombo
              .setSelectedItem("".equals(originalProfile.getLocalIdentityType()) ? "-- None --" : originalProfile.getLocalIdentityType());
      form.localIdentityField.setText(originalProfile.getLocalIdentityValue());
    }

  }

  /**
   * Enables or disables the three DH group radios together for devices without feature 396.
   */
  private void setDhGroupsEnabled(boolean enabled) {
    ExtendedFormBuilder.setEnabled(form.group1Radio, enabled);
    ExtendedFormBuilder.setEnabled(form.group2Radio, enabled);
    ExtendedFormBuilder.setEnabled(form.group5Radio, enabled);
  }

  static int checkEmailAddress(String email) {
    /* an empty or null email ID is not accepted */
    if (null == email || email.trim().length() == 0)
      return 1;

    /* check for email length */
    if (email.trim().length() >= 128)
      return 2;

    /*
     * Check for illegal or unexpected input(whitespaces not allowed)
     */
    if ((email.matches(".*\\s.*")))
      return 5;

    int pos = -1;
    String localEmail = "";

    /* check for @ */
    pos = email.indexOf('@');

    if (pos == -1)
      /* there is no valid mail address */
      return 4;

    if (!isValidDomainName(email.substring(pos + 1)))
      return 3;

    return 0;
  }

  /*
   * Domain names can contain only letters, digits, and the characters '.' or '-'. Domain names cannot start or
   * end with a '.' character. Domain names that consist of multiple sections, each separated by a '.', must
   * start and end with a letter or digit. A domain name must be shorter than 128 characters.
   */
  static boolean isValidDomainName(String s) {
    int len = s.length();

    if (len == 0)
      return false;

    if (len >= 128)
      return false;

    boolean start = true;

    for (int i = 0; i < len; i++) {
      char c = s.charAt(i);

      if (start) {
        if (!Character.isLetterOrDigit(c))
          return false;
        start = false;
      } else if (c == '.') {
        start = true;

        if (!Character.isLetterOrDigit(s.charAt(i - 1)))
          return false;
      } else {
        // Character.isLetterOrDigit also accepts non-ASCII letters and digits.
        if (!Character.isLetterOrDigit(c) && c != '-')
          return false;
      }
    }
    // Catches a trailing '.' or '-', which the loop lets through; for example, "host." ends with
    // '.' and is rejected.
    if (!Character.isLetterOrDigit(s.charAt(len - 1)))
      return false;

    return true;
  }
}
