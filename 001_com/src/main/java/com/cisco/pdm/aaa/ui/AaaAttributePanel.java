/*
 * Collects one or more AAA attribute conditions from a form whose rows depend on the chosen
 * protocol (Cisco, LDAP or RADIUS), and hands them back as a list. initialize sets add or edit
 * mode and shapes the form: in edit mode it shows and unlocks only the row that matches the stored
 * attribute. isActive validates the entries, builds an AaaAttribute for each filled row into
 * instance fields, and rejects duplicates found in the shared attributes collection. reset then
 * copies those fields into resultList, which getAttributes returns, so reset only gives useful
 * output after an isActive call that returned true. The AD groups button fills the LDAP value
 * field with ';'-joined group names, which isActive later splits back into one attribute per name.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.accesspolicy.AaaAttribute;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTable;

/* Panel class with Aaa attribute panel view */

public class AaaAttributePanel implements EditableItem,ActionListener {
  /**
   * Existing attributes that new entries are checked against for duplicates; null disables the
   * duplicate check entirely.
   */
  private KeyedCollection attributes = null;
  private AaaAttribute currentAttribute = null;
  /**
   * Holds every widget this class reads and toggles; it is created in the constructor before
   * initComponents wires listeners to it.
   */
  private AaaAttributePanel2 panel = null;
  /**
   * 0 means add and 2 means edit, as set by initialize; it picks the dialog title, the form
   * layout, and whether Cisco and RADIUS entries are duplicate-checked.
   */
  private int mode;

  /**
   * The attribute fields from here down are rebuilt by each isActive call and read by reset; a
   * null field means its row was not checked or validation stopped before reaching it.
   */
  private AaaAttribute groupPolicyAttribute;
  private AaaAttribute ipAddressAttribute;
  private AaaAttribute ipv6AddressAttribute;
  private AaaAttribute tunnelGroupAttribute;
  private AaaAttribute usernameAttribute;
  private AaaAttribute ldapAttr;
  private AaaAttribute radiusAttr;
  private AaaAttribute sceAttr;
  /**
   * One LDAP attribute per ';'-separated value typed in the value field, in typed order.
   */
  private Vector ldapAttributeList = new Vector();
  private EnhancedTable table;

  /**
   * Pixel widths for the table's two columns, applied with automatic resizing turned off so the
   * widths stay as given.
   */
  static final int[] columnWidths = { 90, 205 };

  /** Constructor */
  public AaaAttributePanel(KeyedCollection attributes, EnhancedTable table) {
    currentAttribute = null;
    this.attributes = attributes;
    this.table = table;
    panel = new AaaAttributePanel2();
    // Must run after the panel is created, because it attaches this object as listener to the
    // panel's protocol combo and AD groups button.
    initComponents();
  }

  /** Initialize controls for the panel. */
  protected void initComponents() {

    panel.protocolSelector.getComboBox().addActionListener(this);
    panel.getAdGroupsButton.addActionListener(this);
    table.setColumnWidths(columnWidths);
	  table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);    
    //Load the remote-access connection profiles.
		for (Enumeration enumeration = MainFrameController.currentDevice().getFeatureConfig().getAuthSettings().getValueEnumeration(); enumeration.hasMoreElements();) {
			TunnelGroup entry = (TunnelGroup) enumeration.nextElement();
			// Only tunnel groups whose type is exactly "remote-access" are offered as connection
			// profiles; the combo is filled once, at construction.
			if (entry.getTunnelType().equals("remote-access")) {
        panel.connectionProfileValue.addItem(entry.getGroupName());
      }
		}
  }

  /**
   * @return the dialog title.
   */
  @Override
  public String getTitle() {
    //0 = add mode
    if (mode == 0)
      return "Add AAA Attribute";
    // Any mode other than 0 gets the edit title, including values other than 2.
    return "Edit AAA Attribute";
  }

  /**
   * @return the panel component.
   */
  @Override
  public Component getComponent2() {
    return panel;
  }

  /**
   * Called by the dialog to ask the panel if it's ok to close. We don't want to
   * hide the dialog unless all the values entered by the user are valid.
   *
   * @return true if the current values are ok, false otherwise.
   */
  @Override
  public boolean isActive() {

    // Clearing first keeps attributes from an earlier, rejected attempt from reaching reset when
    // this attempt leaves a row unchecked.
    groupPolicyAttribute = null;
    ipAddressAttribute = null;
    ipv6AddressAttribute = null;
    tunnelGroupAttribute = null;
    usernameAttribute = null;
    sceAttr = null;
    ldapAttributeList.removeAllElements();

    // The protocol text selects the branch; a value matching none of the three builds nothing and
    // the method still returns true.
    if (panel.protocolSelector.getValue().equals("Cisco")) {
      if (panel.groupPolicyCheck.isSelected()) {
        if (!MessageDialogs.validateField(this, panel.groupPolicyValue, 64, 3)) {
          return false;
        }

        // The attribute name comes from the current device, and the value is the selected item's
        // toString, so a null selection would fail here if validateField let it through.
        groupPolicyAttribute = new AaaAttribute("Cisco", AaaAttribute.getPolicyAttributeName(MainFrameController.currentDevice()),
            panel.groupPolicyValue.getSelectedItem().toString(),
            (String) panel.groupPolicyOperator.getSelectedItem());
        // Duplicates are only looked for in add mode; in edit mode the attribute is accepted
        // without this check.
        if ((mode == 0) && checkDuplicate(groupPolicyAttribute))
          return false;
      }

      if (panel.ipv4Check.isSelected()) {
			if( !MessageDialogs.validateField(this,panel.ipv4Field,64,2) ) {
				return false;
			}
			// The error shows only when the address check returns null and the text contains a
			// colon, i.e. an IPv6-style entry in the IPv4 field; input failing the check without a
			// colon passes this step.
			if( (AsdmDeviceUtils.validateIpAddress(panel.ipv4Field.getText().trim(), false) == null &&
				panel.ipv4Field.getText().trim().indexOf(':') != -1) ) {
				StandardDialog2.showMessage(this, "IPv4 address is incorrect. ", 2);
				return false;
			}

          ipAddressAttribute = new AaaAttribute("Cisco", "cisco.ipaddress",
              panel.ipv4Field.getText().trim(),
              (String) panel.ipv4Operator.getSelectedItem());
          if ((mode == 0) && checkDuplicate(ipAddressAttribute))
            return false;
      }

      if (panel.ipv6Check.isSelected()) {
			if( !MessageDialogs.validateField(this,panel.ipv6Field,64,2) ) {
					return false;
			}
			// Mirrors the IPv4 rule: the entry is refused only when the check returns null and the
			// text contains a dot.
			if( (AsdmDeviceUtils.validateIpAddress(panel.ipv6Field.getText().trim(), false) == null &&
				panel.ipv6Field.getText().trim().indexOf('.') != -1) ) {
				StandardDialog2.showMessage(this, "IPv6 address is incorrect. ", 2);
				return false;
			}

        ipv6AddressAttribute = new AaaAttribute("Cisco", "cisco.ipv6address",
            panel.ipv6Field.getText().trim(),
            (String) panel.ipv6Operator.getSelectedItem());
        if ((mode == 0) && checkDuplicate(ipv6AddressAttribute))
          return false;
      }

      if (panel.connectionProfileCheck.isSelected()) {
        if (!MessageDialogs.validateField(this, panel.connectionProfileValue, 64, 3)) {
          return false;
        }

        // The selected connection profile is cast to String and trimmed before becoming the value.
        tunnelGroupAttribute = new AaaAttribute("Cisco", "cisco.tunnelgroup",
            ((String) panel.connectionProfileValue.getSelectedItem()).trim(),
            (String) panel.connectionProfileOperator.getSelectedItem());
        if ((mode == 0) && checkDuplicate(tunnelGroupAttribute))
          return false;
      }

      if (panel.usernameCheck.isSelected()) {
        if (!MessageDialogs.validateField(this, panel.usernameField, 64, 3)) {
          return false;
        }

        // Stored in usernameAttribute, which the cisco.username2 row below also writes.
        usernameAttribute = new AaaAttribute("Cisco", "cisco.username",
            panel.usernameField.getText().trim(),
            (String) panel.usernameOperator.getSelectedItem());
        if ((mode == 0) && checkDuplicate(usernameAttribute))
          return false;
      }

      if (panel.username2Check.isSelected()) {
        if (!MessageDialogs.validateField(this, panel.username2Field, 64, 3)) {
          return false;
        }

        // Reuses usernameAttribute, so when both username rows are checked this cisco.username2
        // attribute replaces the cisco.username one before reset reads it.
        usernameAttribute = new AaaAttribute("Cisco", "cisco.username2",
            panel.username2Field.getText().trim(),
            (String) panel.username2Operator.getSelectedItem());
        if ((mode == 0) && checkDuplicate(usernameAttribute))
          return false;
      }

      // The SCEP row takes its value straight from a combo, so it has no field validation step.
      if (panel.sceRequiredCheck.isSelected()) {
        sceAttr = new AaaAttribute("Cisco", "cisco.sceprequired",
            (String) panel.sceValueCombo.getSelectedItem(),
            (String) panel.sceOperator.getSelectedItem());
        if ((mode == 0) && checkDuplicate(sceAttr))
          return false;
      }
    } else if (panel.protocolSelector.getValue().equals("LDAP")) {
      //validate the text fields.
			if( !MessageDialogs.validateField(this,panel.attributeIdField,64,3) ) {
				return false;
			}

			if( !MessageDialogs.validateField(this,panel.valueField,128,3) ) {
				return false;
			}

      // The raw text is split without trimming, so spaces around a ';' stay in the values.
      String values = panel.valueField.getText();

      //look for multiple values delimited by ';'
      StringTokenizer st = new StringTokenizer(values, ";");
      // StringTokenizer skips empty tokens: "a;;b" yields "a" and "b", giving two attributes named
      // "ldap.<id>"; text of only ';' yields none and the method still returns true.
      while (st.hasMoreTokens()) {
        String value = st.nextToken();

        ldapAttr = new AaaAttribute("LDAP",
            "ldap." + panel.attributeIdField.getText().trim(),
            value, (String) panel.operatorCombo.getSelectedItem());

        // Unlike the other branches, LDAP values are duplicate-checked in both add and edit mode,
        // and the first duplicate stops the loop and rejects the whole entry.
        if (checkDuplicate(ldapAttr)) {
          return false;
        } else {
          ldapAttributeList.addElement(ldapAttr);
        }
      }
    } else if (panel.protocolSelector.getValue().equals("RADIUS")) {
      // The RADIUS attribute ID must be a number from 1 to 65535, checked before the value field.
      if( !MessageDialogs.validateRange(panel,panel.attributeIdField,1,65535) ) {
        return false;
      }
			if( !MessageDialogs.validateField(this,panel.valueField,128,3) ) {
				return false;
			}

      // The stored name is "radius." plus the trimmed ID, e.g. ID "25" becomes "radius.25".
      radiusAttr = new AaaAttribute("RADIUS",
          "radius." + panel.attributeIdField.getText().trim(),
          panel.valueField.getText().trim(),
          (String) panel.operatorCombo.getSelectedItem());

      if ((mode == 0) && checkDuplicate(radiusAttr)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Check to see if the Aaa attribute already exists in the collection
   */
  public boolean checkDuplicate(final AaaAttribute aaaAttribute) {
    // Without a collection nothing can clash, so every attribute is accepted.
    if (attributes == null)
      return false;

    for (Enumeration enumeration = attributes.getValueEnumeration(); enumeration.hasMoreElements();) {
      AaaAttribute attribute = (AaaAttribute) enumeration.nextElement();

      // Equality is by object key only; the first match reports the new attribute's type, name,
      // operation and value to the user and stops the search.
      if (aaaAttribute.getObjectKey().equals(attribute.getObjectKey())) {
        StringBuilder msg = new StringBuilder();
        msg.append("The following AAA attribute already exists.\n");
        msg.append("Type     : " + aaaAttribute.getType() + "\n");
        msg.append("ID       : " + aaaAttribute.getAttributeName() + "\n");
        msg.append("Operation: " + aaaAttribute.getOperation() + "\n");
        msg.append("Value    : " + aaaAttribute.getValue() + "\n");

        StandardDialog2.showMessage(this, msg.toString() ,2);
        return true;
      }
    }

    return false;
  }

  /** @return true if the panel is read-only. */
  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  /** @return Key to context-sensitive help text */
  @Override
  public String getCaption() {
    return "ae_dap_aaa_aatribute";
  }

  /**
   * @return represents the current value/values of this panel as a structure of some type, or null if not valid.
   */
  @Override
  public Object getEditedValue() {
    // Always null; the edited attributes are read through getAttributes after reset instead.
    return null;
  }

  /**
   * Initialize the panel.
   * @param mode 0 to add, 2 to edit.
   * @param row the data row we're editing
   * @param rowToEdit not used
   */
  @Override
  public void initialize(int mode, Object row, Object rowToEdit) {
    this.mode = mode;
    // In edit mode the row must be a non-null AaaAttribute, because its type and name are read
    // straight away.
    currentAttribute = (AaaAttribute) row;
    //reset list
    resultList.removeAllElements();

    //disable protocol selection when editing (2 = edit mode).
    if (mode == 2) {
      // Edit mode first disables everything, then shows only the row matching the stored attribute
      // and re-enables just that row below.
      setFieldsEnabled(false);
      // The protocol comes from the stored attribute and is locked, so an edit cannot move an
      // attribute to another protocol.
      panel.protocolSelector.setValue(currentAttribute.getType());
      panel.protocolSelector.setEnabled(false);

      // Hides every row except the one for this attribute name; LDAP and RADIUS names fall through
      // to the generic ID/operator/value row.
      showFieldsFor(currentAttribute.getAttributeName());

      if (panel.protocolSelector.getValue().equals("Cisco")) {
        // Group policy attributes are recognised by AaaAttribute.isPolicyAttribute rather than a
        // fixed name, matching the device-dependent name used when building them in isActive.
        if (AaaAttribute.isPolicyAttribute(currentAttribute.getAttributeName())) {
          panel.groupPolicyCheck.setEnabled(false);
          panel.groupPolicyCheck.setSelected(true);

          panel.groupPolicyOperator.setEnabled(true);
          panel.groupPolicyValue.setEnabled(true);

          // Any operation other than "=" is shown as "!=", so the operator combo only ever offers
          // those two.
          if (currentAttribute.getOperation().equals("=")) {
            panel.groupPolicyOperator.setSelectedItem("=");
          } else {
            panel.groupPolicyOperator.setSelectedItem("!=");
          }

          // The combo is selected by GroupPolicy object, so the stored policy name is first turned
          // into that object.
          panel.groupPolicyValue.setSelectedItem(lookupAttributeType(currentAttribute.getValue()));
        } else if (currentAttribute.getAttributeName().equalsIgnoreCase("cisco.username")) {
          panel.usernameCheck.setEnabled(false);
          panel.usernameCheck.setSelected(true);

          panel.usernameOperator.setEnabled(true);
          panel.usernameField.setEnabled(true);
          panel.usernameField.setEditable(true);

          if (currentAttribute.getOperation().equals("=")) {
            panel.usernameOperator.setSelectedItem("=");
          } else {
            panel.usernameOperator.setSelectedItem("!=");
          }

          panel.usernameField.setText(currentAttribute.getValue());
        } else if (currentAttribute.getAttributeName().equalsIgnoreCase("cisco.username2")) {
          panel.username2Check.setEnabled(false);
          panel.username2Check.setSelected(true);

          panel.username2Operator.setEnabled(true);
          panel.username2Field.setEnabled(true);
          panel.username2Field.setEditable(true);

          if (currentAttribute.getOperation().equals("=")) {
            panel.username2Operator.setSelectedItem("=");
          } else {
            panel.username2Operator.setSelectedItem("!=");
          }

          panel.username2Field.setText(currentAttribute.getValue());
        } else if (currentAttribute.getAttributeName().equalsIgnoreCase("cisco.ipaddress")) {
          panel.ipv4Check.setEnabled(false);
          panel.ipv4Check.setSelected(true);

          panel.ipv4Operator.setEnabled(true);
          panel.ipv4Field.setEnabled(true);
          panel.ipv4Field.setEditable(true);

          if (currentAttribute.getOperation().equals("=")) {
            panel.ipv4Operator.setSelectedItem("=");
          } else {
            panel.ipv4Operator.setSelectedItem("!=");
          }

          panel.ipv4Field.setText(currentAttribute.getValue());
        } else if (currentAttribute.getAttributeName().equalsIgnoreCase("cisco.ipv6address")) {
          panel.ipv6Check.setEnabled(false);
          panel.ipv6Check.setSelected(true);

          panel.ipv6Operator.setEnabled(true);
          panel.ipv6Field.setEnabled(true);
          panel.ipv6Field.setEditable(true);

          if (currentAttribute.getOperation().equals("=")) {
            panel.ipv6Operator.setSelectedItem("=");
          } else {
            panel.ipv6Operator.setSelectedItem("!=");
          }

          panel.ipv6Field.setText(currentAttribute.getValue());
        } else if (currentAttribute.getAttributeName().equalsIgnoreCase("cisco.tunnelgroup")) {
          panel.connectionProfileCheck.setEnabled(false);
          panel.connectionProfileCheck.setSelected(true);

          panel.connectionProfileOperator.setEnabled(true);
          panel.connectionProfileValue.setEnabled(true);

          if (currentAttribute.getOperation().equals("=")) {
            panel.connectionProfileOperator.setSelectedItem("=");
          } else {
            panel.connectionProfileOperator.setSelectedItem("!=");
          }
          panel.connectionProfileValue.setSelectedItem(currentAttribute.getValue());

        } else if (currentAttribute.getAttributeName().equalsIgnoreCase("cisco.sceprequired")) {
          panel.sceRequiredCheck.setEnabled(false);
          panel.sceRequiredCheck.setSelected(true);

          panel.sceOperator.setEnabled(true);
          panel.sceValueCombo.setEnabled(true);

          if (currentAttribute.getOperation().equals("=")) {
            panel.sceOperator.setSelectedItem("=");
          } else {
            panel.sceOperator.setSelectedItem("!=");
          }

          panel.sceValueCombo.setSelectedItem(currentAttribute.getValue());
        }
      } else if (panel.protocolSelector.getValue().equals("LDAP") || panel.protocolSelector.getValue().equals("RADIUS")) {
        // LDAP and RADIUS share one set of ID, operator and value widgets.
        panel.attributeIdField.setEnabled(true);
        panel.operatorCombo.setEnabled(true);
        panel.valueField.setEnabled(true);

        //reset value field if RADIUS
        if (panel.protocolSelector.getValue().equals("RADIUS")) {
          // RADIUS edits start with an empty value field, while LDAP edits show the stored value.
          panel.valueField.setText("");
        } else {
          panel.valueField.setText(currentAttribute.getValue());
        }

        //get rid of ldap. or radius. prefix for ID
        String id = currentAttribute.getAttributeName();
        // Only the leading protocol prefix is removed, e.g. "ldap.memberOf" shows as "memberOf"
        // and "radius.25" as "25".
        if (id.startsWith("ldap.")) {
          id = id.substring("ldap.".length());
        } else if (id.startsWith("radius.")) {
          id = id.substring("radius.".length());
        }

        panel.attributeIdField.setText(id);
        //can't change the id.
        panel.attributeIdField.setEnabled(false);
        panel.attributeIdField.setEditable(false);

        if (currentAttribute.getOperation().equals("=")) {
          panel.operatorCombo.setSelectedItem("=");
        } else {
          panel.operatorCombo.setSelectedItem("!=");
        }
      }
    } else {
      // Add mode, and any mode other than 2: everything is disabled and unchecked, then only the
      // Cisco checkboxes and the LDAP/RADIUS fields are re-enabled; Cisco operator and value
      // widgets stay disabled here.
      setFieldsEnabled(false);

      panel.groupPolicyCheck.setEnabled(true);
      panel.ipv4Check.setEnabled(true);
      panel.ipv6Check.setEnabled(true);
      panel.usernameCheck.setEnabled(true);
      panel.username2Check.setEnabled(true);
      panel.connectionProfileCheck.setEnabled(true);
      panel.sceRequiredCheck.setEnabled(true);

      //allow fields for LDAP or RADIUS to be editable
      panel.attributeIdField.setEnabled(true);
      panel.operatorCombo.setEnabled(true);
      panel.valueField.setEnabled(true);
    }
  }

  /**
   * setFieldsEnabled(true) to enable, false to disable the attribute fields
   * when adding/editing.
   */
  public void setFieldsEnabled(boolean enabled) {

    //Cisco VPN Attribute fields
    panel.groupPolicyCheck.setEnabled(enabled);
    // Besides enabling, the flag also sets the checked state of every row's checkbox except the
    // group policy one, so passing false unchecks all boxes but that one.
    panel.groupPolicyOperator.setEnabled(enabled);
    panel.groupPolicyValue.setEnabled(enabled);
    panel.ipv4Check.setEnabled(enabled);
    panel.ipv4Check.setSelected(enabled);
    panel.ipv4Operator.setEnabled(enabled);
    panel.ipv4Field.setEnabled(enabled);
    panel.ipv4Field.setEditable(enabled);
    panel.ipv6Check.setEnabled(enabled);
    panel.ipv6Check.setSelected(enabled);
    panel.ipv6Operator.setEnabled(enabled);
    panel.ipv6Field.setEnabled(enabled);
    panel.ipv6Field.setEditable(enabled);
    panel.usernameCheck.setEnabled(enabled);
    panel.usernameCheck.setSelected(enabled);
    panel.usernameOperator.setEnabled(enabled);
    panel.usernameField.setEnabled(enabled);
    panel.usernameField.setEditable(enabled);
    panel.username2Check.setEnabled(enabled);
    panel.username2Check.setSelected(enabled);
    panel.username2Operator.setEnabled(enabled);
    panel.username2Field.setEnabled(enabled);
    panel.username2Field.setEditable(enabled);
    panel.connectionProfileCheck.setEnabled(enabled);
    panel.connectionProfileCheck.setSelected(enabled);
    panel.connectionProfileOperator.setEnabled(enabled);
    panel.connectionProfileValue.setEnabled(enabled);

    //LDAP/RADIUS attribute fields
    panel.attributeIdField.setEnabled(enabled);
    panel.operatorCombo.setEnabled(enabled);
    panel.valueField.setEnabled(enabled);

    //LDAP attribute map combo
    panel.ldapAttributes.setEnabled(enabled);

    //sce required fields.
    panel.sceRequiredCheck.setEnabled(enabled);
    panel.sceRequiredCheck.setSelected(enabled);
    panel.sceOperator.setEnabled(enabled);
    panel.sceValueCombo.setEnabled(enabled);
  }

  /**
   * Shows the fields for a selected attribute.
   */
  public void showFieldsFor(String attribute) {

    // Every row is hidden first so that exactly one group is visible afterwards.
    panel.groupPolicyCheck.setVisible(false);
    panel.groupPolicyOperator.setVisible(false);
    panel.groupPolicyValue.setVisible(false);
    panel.ipv4Check.setVisible(false);
    panel.ipv4Operator.setVisible(false);
    panel.ipv4Field.setVisible(false);
    panel.ipv6Check.setVisible(false);
    panel.ipv6Operator.setVisible(false);
    panel.ipv6Field.setVisible(false);
    panel.usernameCheck.setVisible(false);
    panel.usernameOperator.setVisible(false);
    panel.usernameField.setVisible(false);
    panel.username2Check.setVisible(false);
    panel.username2Operator.setVisible(false);
    panel.username2Field.setVisible(false);
    panel.connectionProfileCheck.setVisible(false);
    panel.connectionProfileOperator.setVisible(false);
    panel.connectionProfileValue.setVisible(false);
    panel.sceRequiredCheck.setVisible(false);
    panel.sceOperator.setVisible(false);
    panel.sceValueCombo.setVisible(false);

    panel.attributeIdField.setVisible(false);
    panel.operatorCombo.setVisible(false);
    panel.valueField.setVisible(false);

    // Checked in this order; the first matching name wins and sets its checkbox as checked.
    if (AaaAttribute.isPolicyAttribute(attribute)) {
      panel.groupPolicyCheck.setVisible(true);
      panel.groupPolicyCheck.setSelected(true);

      panel.groupPolicyOperator.setVisible(true);
      panel.groupPolicyValue.setVisible(true);
    } else if ( attribute.equals( "cisco.ipaddress" ) ) {
      panel.ipv4Check.setVisible(true);
      panel.ipv4Check.setSelected(true);

      panel.ipv4Operator.setVisible(true);
      panel.ipv4Field.setVisible(true);
    } else if ( attribute.equals( "cisco.ipv6address" ) ) {
      panel.ipv6Check.setVisible(true);
      panel.ipv6Check.setSelected(true);

      panel.ipv6Operator.setVisible(true);
      panel.ipv6Field.setVisible(true);
    } else if (attribute.equals("cisco.tunnelgroup")) {
      panel.connectionProfileCheck.setVisible(true);
      panel.connectionProfileCheck.setSelected(true);

      panel.connectionProfileOperator.setVisible(true);
      panel.connectionProfileValue.setVisible(true);
    } else if (attribute.equals("cisco.username")) {
      panel.usernameCheck.setVisible(true);
      panel.usernameCheck.setSelected(true);

      panel.usernameOperator.setVisible(true);
      panel.usernameField.setVisible(true);
    } else if (attribute.equals("cisco.username2")) {
      panel.username2Check.setVisible(true);
      panel.username2Check.setSelected(true);

      panel.username2Operator.setVisible(true);
      panel.username2Field.setVisible(true);
    } else if (attribute.equals("cisco.sceprequired")) {
      panel.sceRequiredCheck.setVisible(true);
      panel.sceRequiredCheck.setSelected(true);

      panel.sceOperator.setVisible(true);
      panel.sceValueCombo.setVisible(true);
    } else {
      // Any name not matching a Cisco row, such as "ldap.*" or "radius.*", shows the generic ID,
      // operator and value fields.
      panel.attributeIdField.setVisible(true);
      panel.operatorCombo.setVisible(true);
      panel.valueField.setVisible(true);
    }
  }

  /**
   * Cleared by initialize and reset, filled by reset, and returned as the same object by
   * getAttributes.
   */
  public Vector resultList = new Vector();
   /**
    * Replaced by a new retriever on each AD groups button press that passes the memberOf check.
    */
   public AdGroupRetriever adGroupChooser;
  public Vector otherAttributes = new Vector();

  /**
   * @return the updated collection.
   */
	public Vector getAttributes() {
		// Returns the live list rather than a copy, so a later reset or initialize changes what
		// the caller holds.
		return this.resultList;
	}

  @Override
  public void reset() {
    // Rebuilt from scratch from the fields the last isActive call filled.
    resultList.removeAllElements();

    // Cisco results are added in a fixed order: group policy, IPv4, IPv6, connection profile,
    // username, then SCEP.
    if (panel.protocolSelector.getValue().equals("Cisco")) {
      if (groupPolicyAttribute != null) {
        resultList.addElement(groupPolicyAttribute);
      }

      if (ipAddressAttribute != null) {
        resultList.addElement(ipAddressAttribute);
      }

      if (ipv6AddressAttribute != null) {
        resultList.addElement(ipv6AddressAttribute);
      }

      if (tunnelGroupAttribute != null) {
        resultList.addElement(tunnelGroupAttribute);
      }

      if (usernameAttribute != null) {
        resultList.addElement(usernameAttribute);
      }

      if (sceAttr != null) {
        resultList.addElement(sceAttr);
      }
    } else if (panel.protocolSelector.getValue().equals("LDAP")) {
      // Keeps the order in which the ';'-separated values were typed.
      if (!ldapAttributeList.isEmpty()) {
        for (int i = 0; i < ldapAttributeList.size(); i++) {
          resultList.addElement(ldapAttributeList.elementAt(i));
        }
      }
    } else if (panel.protocolSelector.getValue().equals("RADIUS")) {
      if (radiusAttr != null) {
        resultList.addElement(radiusAttr);
      }
    }
  }

  /** Check whether or not this panel has been modified. */
  @Override
  public boolean isModified3() {
    return true;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();

    //setup for protocol that was selected.
    if (source == panel.protocolSelector.getComboBox()) {
      // Switching protocol lets the panel rearrange its rows for that protocol.
      panel.updateForProtocol();
    }
      if (source == panel.getAdGroupsButton) {
      
      // AD groups can only be fetched for the LDAP attribute "memberOf", compared ignoring case.
      if (!panel.attributeIdField.getText().equalsIgnoreCase("memberOf")) {
        StandardDialog2.showMessage(panel, "Attribute Name should be set to 'memberOf' to retrieve AD Groups", 2);
        return;
      }
      adGroupChooser = new AdGroupRetriever();
      int answer = FrameDialog.showDialog(adGroupChooser.getTitle(),
          adGroupChooser.getPanel(),adGroupChooser);
      //1 = confirmed
      if (answer == FrameDialog.RESULT_OK) {
        // Relies on the retriever's panel being an AdGroupPanel so its group list selection can be
        // read.
        Object[] values = ((AdGroupPanel) adGroupChooser.getPanel()).groupList.getSelectedValues();
        String adgroups = "";
        if (values.length > 0) {
          for (int i = 0; i < values.length; i++) {
            String adgroup = (String) (values[i]);

            // Names are joined with ';' and none follows the last, e.g. "A" and "B" give "A;B",
            // the form isActive splits back into separate LDAP attributes.
            adgroups = adgroups + adgroup;
            if(i != values.length-1)
              adgroups = adgroups + ';';
          }
         // With nothing selected the value field keeps its old text.
         panel.valueField.setEnabled(true);
          panel.valueField.setText(adgroups);
       }
      }

          }

  }

  /** Obtain a GroupPolicy object associated with the specified group policy name */
  private static GroupPolicy lookupAttributeType(final String name) {
    // Resolves a policy name to the device's GroupPolicy object so the combo can select it; the
    // result is whatever getGroupPolicy returns for that name.
    return MainFrameController.currentDevice().getVpnOptions().getGroupPolicies().getGroupPolicy(name);
  }
}
