/*
 * Edits one endpoint port rule as an AttributeRow: a checkbox, an = or != operator, and a panel
 * that picks one of four protocol keys plus a port number. loadFrom reads the first protocol that
 * has a value in the attribute. saveTo clears all four protocol values before writing back the
 * chosen one, so at most one protocol is set after a save.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute;
import com.cisco.pdm.widgets.MappedCellRenderer;
import com.cisco.pdm.ui.InputValidator;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

class PortNumberRuleEditor
  extends AttributeRow
{
  static final String[] OPERATORS = { "=", "!=" };
  
  PortNumberRuleEditor() {
    super("dummy", new JCheckBox("TCP/UDP Port Number:"), new JComboBox(OPERATORS), new PortNumberPanel());
    ((PortNumberPanel)this.valueComponent).portField.setName("TCP/UDP Port Number");
  }
  
  @Override
  void loadFrom(EndpointAttribute attr)
  {
    String protocol = null;
    String port = null;
    // Protocols are checked in PROTOCOLS order and the first non-empty value wins; if udp4port and
    // tcp6port both have values, udp4port is shown.
    for (int ix = 0; ix < PortNumberPanel.PROTOCOLS.length; ix++) {
      String tvalue = attr.getValue(PortNumberPanel.PROTOCOLS[ix]);
      if ((tvalue != null) && (tvalue.length() != 0)) {
        protocol = PortNumberPanel.PROTOCOLS[ix];
        break;
      }
    }
    
    // With no protocol set nothing is changed, so the row keeps its earlier state.
    if (protocol != null) {
      setChecked(true);
      port = attr.getKey(protocol);
      String operation = attr.getOperation(protocol);
      setComboValue(operation);
      ((PortNumberPanel)this.valueComponent).portField.setText(port);
      ((PortNumberPanel)this.valueComponent).protocolBox.setSelectedItem(protocol);
    }
  }
  
  @Override
  void saveTo(EndpointAttribute attr)
  {
    String[] stringArray = PortNumberPanel.PROTOCOLS;
    // Clearing every protocol first removes the old protocol when the user switches to another one
    // or unchecks the row.
    for (String name : stringArray) {
      attr.setValue(name, "");
    }
    if (isChecked()) {
      // The combo holds the raw protocol keys, and the labels come only from the renderer, so the
      // selected item is a key such as tcp6port.
      String selected = ((PortNumberPanel)this.valueComponent).protocolBox.getSelectedItem().toString();
      attr.setKey(selected, ((PortNumberPanel)this.valueComponent).portField.getText().trim());
      attr.setValue(selected, "true");
      attr.setOperation(selected, getComboValue());
    }
  }
  
  @Override
  boolean validate() {
    // An unchecked row is always valid; only a checked row needs a port that
    // InputValidator.validateIntField accepts.
    if (!this.checkBox.isSelected()) {
      return true;
    }
    JTextField portText = ((PortNumberPanel)this.valueComponent).portField;
    return InputValidator.validateIntField(this.valueComponent, portText, 0);
  }
  
  private static class PortNumberPanel extends JPanel
  {
    static final String[] PROTOCOLS = { "tcp4port", "udp4port", "tcp6port", "udp6port" };
    JComboBox protocolBox = new JComboBox(PROTOCOLS);
    JTextField portField = new JTextField(4);
    final Map<String, String> protocolLabels = new HashMap();
    
    PortNumberPanel() {
      this.protocolLabels.put("tcp4port", "TCP (IPv4)");
      this.protocolLabels.put("tcp6port", "TCP (IPv6)");
      this.protocolLabels.put("udp4port", "UDP (IPv4)");
      this.protocolLabels.put("udp6port", "UDP (IPv6)");
      // Wraps the existing renderer so the combo shows labels such as TCP (IPv6) while its items
      // stay the protocol keys.
      this.protocolBox.setRenderer(new MappedCellRenderer(this.protocolBox.getRenderer(), this.protocolLabels));
      
      new FormBuilder("pref, rgap, pref:grow", this).addComponents(this.protocolBox, this.portField);
    }
    
    @Override
    public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      this.protocolBox.setEnabled(enabled);
      this.portField.setEnabled(enabled);
    }
    
    @Override
    public void requestFocus()
    {
      this.portField.requestFocus();
    }
  }
}
