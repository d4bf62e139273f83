/*
 * Drives the settings page built by UmbrellaConfigPanel. It loads the current device's global
 * settings object into the widgets, validates the edited text, and writes the values back. It also
 * keeps the enabled state of the widgets in step with three checkboxes. The base class receives
 * factories for the settings, a RegexTableModel for the table and a RegexEditModel for the add and
 * edit dialog. regexSettings is shared state: loadFromSettings and saveToSettings fetch it again,
 * and validateInput relies on one of them having set it already.
 */
package com.cisco.pdm.b.kb.domainbypass;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.trafficmatch.regex.RegexClassHelper;
import com.cisco.pdm.ui.trafficmatch.regex.RegexTableHelper;
import com.cisco.pdm.ui.trafficmatch.classes.editor.ClassEditorHost;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.dns.DnsInspectMap;
import com.cisco.pdm.pdmdata.inspect.InspectMapCollection;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.UmbrellaGlobal;
import com.cisco.pdm.pdmdata.settings.TimeUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;

public class UmbrellaConfigController extends SettingsPanelBase
        implements ItemListener, ActionListener {

    private UmbrellaConfigPanel panel;
    
    /**
     * Last fetched by loadFromSettings or saveToSettings; validateInput updates its in-use flag.
     */
    private UmbrellaGlobal regexSettings;
    /**
     * actionPerformed shows this editor only when it is non-null and the combo selection is
     * accepted by regexClassHelper.
     */
    ClassEditorHost.ClassEditor classEditor;
    /**
     * The same helper instance is passed to regexClassHelper in the constructor, so the two share
     * it.
     */
    RegexTableHelper regexTableHelper = new RegexTableHelper();
    RegexClassHelper regexClassHelper;
    
    @Override
    protected UmbrellaGlobal createSettings() {
        // Returns the same object that loadFromSettings and saveToSettings fetch from the current
        // device.
        return MainFrameController.currentDevice().getUmbrellaGlobal();
    }

    @Override
    protected AbstractTableModel createTableModel() {
        return new RegexTableModel();
    }

    @Override
    protected ConfigPage createEditor() {
        return new RegexEditModel(configContext);
    }
    
    /**
     * The new panel is handed to the base class, and registerListeners then reaches it through
     * getPanel.
     */
    public UmbrellaConfigController(PageHost host, ManagerApplet context) {
        super(host, context, new UmbrellaConfigPanel());
        registerListeners();
        regexClassHelper = new RegexClassHelper(regexTableHelper, context);
    }

    @Override
    public void loadFromSettings() {
        regexSettings =  MainFrameController.currentDevice().getUmbrellaGlobal();
        UmbrellaConfigPanel panel = (UmbrellaConfigPanel) getPanel();

        // When enabled, the checkboxes and the token come from the settings. When disabled, the
        // enable box is cleared and the dependent inputs are switched off, and the token field
        // keeps whatever text it already had.
        if (regexSettings.isEnabled()) {
            panel.enableUmbrellaBox.setSelected(regexSettings.isEnabled());
            panel.regexClassBox.setSelected(regexSettings.localDomainBypassEnabled);
            
            // A null token and an empty token both leave the field empty.
            if (regexSettings.getToken() != null && !regexSettings.getToken().equals("")) {
                panel.tokenField.setText(regexSettings.getToken());
            } else {
                panel.tokenField.setText("");
            }

        } else {
            panel.enableUmbrellaBox.setSelected(false);
            setInputsEnabled(panel,false);
        }

        // The public key and both resolvers are loaded whether or not the feature is enabled; null
        // and empty both give an empty field.
        if (regexSettings.getPublicKey() != null && !regexSettings.getPublicKey().equals("")) {
            panel.publicKeyField.setText(regexSettings.getPublicKey());
        } else{
            panel.publicKeyField.setText("");
        }

        if (regexSettings.getResolverIpv4() != null && !regexSettings.getResolverIpv4().equals("")) {
            panel.ipv4Field.setText(regexSettings.getResolverIpv4());
        } else{
            panel.ipv4Field.setText("");
        }

        if (regexSettings.getResolverIpv6() != null && !regexSettings.getResolverIpv6().equals("")) {
            panel.ipv6Field.setText(regexSettings.getResolverIpv6());
        } else{
            panel.ipv6Field.setText("");
        }

        panel.ednsTimeoutField.setText(regexSettings.getTimeoutEdns());
        // When compareDurations reports 0 against 0:02:00, the value saveToSettings writes for an
        // unticked box, the box is cleared and the field disabled. Any other stored value, for
        // example 0:05:00, ticks the box and enables the field.
        boolean box = TimeUtils.compareDurations(regexSettings.getTimeoutEdns(), "0:02:00") == 0;
        if (!box) {
        panel.ednsTimeoutBox.setSelected(true);
        panel.ednsTimeoutField.setEnabled(true);
        } else {
            panel.ednsTimeoutBox.setSelected(false);
            panel.ednsTimeoutField.setEnabled(false);
        }

        //Populate Regex Class fields in Umbrella Configuration page
        populateRegexClasses();
        Object temp = null;
        // The combo has just been refilled, so setSelectedItem can find the stored name; on an
        // uneditable JComboBox, a name that is not in the list leaves the selection unchanged.
        // When bypass is disabled the selection is cleared first, but a non-empty stored name
        // still selects its class. The stored name must be non-null here.
        if (!regexSettings.localDomainBypassEnabled) panel.regexClassCombo.setSelectedItem(temp);
        if (!regexSettings.getLocalDomainBypassRegex().equals(""))
            panel.regexClassCombo.setSelectedItem(regexSettings.getLocalDomainBypassRegex());

        super.loadFromSettings();
    }
    
   
    public void refreshRegexClasses(RegexClass regexClass) {
        populateRegexClasses();
        
    }
    /**
     * Rebuilds the combo list from the device's model container. The combo uses Swing's default
     * model, so the first class added becomes selected. If bypass is enabled and the stored name
     * is empty, that first class stays selected after loadFromSettings. The selection changes fire
     * item events to itemStateChanged, which enables the apply button.
     */
    private void populateRegexClasses() {
        UmbrellaConfigPanel panel = (UmbrellaConfigPanel) getPanel(); 
        
        Enumeration regexEnum = MainFrameController.currentDevice().
                getDevice().getModelContainer().valueEnumeration();
        panel.regexClassCombo.removeAllItems();
        while (regexEnum.hasMoreElements()) {
            // Every value in the model container must be a RegexClass, or the cast fails.
            RegexClass regexClass = (RegexClass) regexEnum.nextElement();
            panel.regexClassCombo.addItem(regexClass.getClassName());
        }        
    }
    @Override
    public boolean validateInput() {
        UmbrellaConfigPanel panel = (UmbrellaConfigPanel) getPanel();
        String tokenNum = panel.tokenField.getText().trim();
        String publicKey = panel.publicKeyField.getText().trim();
        String timeoutEdns = panel.ednsTimeoutField.getText().trim();
        // Null when the combo has no selection; this is checked at the end against the bypass
        // checkbox.
        String regexClass = (String) panel.regexClassCombo.getSelectedItem();
        boolean field = panel.regexClassBox.isSelected();

        //check if DNS inspect has umbrella configured.
        regexSettings.setInUse(false);
        // The in-use flag is recomputed before any field is checked, so it changes even when
        // validation later fails. It becomes true only if addIssues adds something to
        // umbrellaWarning for a DNS inspect map with the connector enabled.
        InspectMapCollection mapCollection = MainFrameController.currentDevice().getInspectMapCollection("dns");
        Vector umbrellaWarning = new Vector<>();
        // The raw collection is cast, so its keys must be strings and its values DnsInspectMap
        // objects.
        for (String mapname : (Set<String>)mapCollection.getKeys()) {
            DnsInspectMap map = (DnsInspectMap)mapCollection.get(mapname);
            if (map.isUmbrellaConnectorEnable()){
                MainFrameController.currentDevice().addIssues(14, 
                    map.getName(), umbrellaWarning);            }
        }

        if (!umbrellaWarning.isEmpty()) {
            regexSettings.setInUse(true);
        }
        
        // An empty token passes. Otherwise inner spaces are rejected, since outer ones were
        // trimmed, and the length must be under 64; a 63-character token passes and a 64-character
        // one fails.
        if (tokenNum.contains(" ")) {
            MessageDialogs.showMessage(panel, "Token cannot contain spaces.", 2);
            return false;
        }
        if (tokenNum.length() >= 64) {
            MessageDialogs.showMessage(panel, "Token cannot be more than 63 characters.", 2);
            return false;
        }
        // An empty key skips all of these checks. Otherwise exactly 79 characters are required,
        // which is sixteen 4-digit groups plus 15 colons (16*4+15=79).
        if (!publicKey.isEmpty()) {
            if (publicKey.contains(" ")) {
                MessageDialogs.showMessage(panel, "Public-key cannot contain spaces.", 2);
                return false;
            } else if (publicKey.length()  < 79) {
                MessageDialogs.showMessage(panel, "Public-key too short must be 64 hexdecimal digits.", 2);
                return false;
            } else if (publicKey.length() > 79) {
                MessageDialogs.showMessage(panel, "Public-key should be less than 80 characters.", 2);
                return false;
            }else if (publicKey.endsWith(":")) {
                MessageDialogs.showMessage(panel, "Please enter a valid Public-key in hex format. For example xxxx:xxxx:xxxx where x can be a hex value from 0 to F.", 2);
                return false;
            }
            StringTokenizer tokens = new StringTokenizer(publicKey, ":");
            while (tokens.hasMoreTokens()) {
                String curVal = tokens.nextToken();
                // Each group must be four characters and must not start with a plus sign, which
                // Integer.parseInt would otherwise accept.
                if (curVal.length() != 4 || curVal.startsWith("+")) {
                    MessageDialogs.showMessage(panel, "Please enter a valid Public-key in hex format.  For example xxxx:xxxx:xxxx where x can be a hex value from 0 to F.", 2);
                    return false;                
                }
                try {
                    int value = Integer.parseInt(curVal, 16);
                    // Four hex digits cannot exceed 65535, so in practice this catches only signed
                    // input; for example -FFF parses to -4095 and is rejected.
                    if (value < 0 || value > 65535) {
                        MessageDialogs.showMessage(panel, "Please enter a valid Public-key in hex format. For example xxxx:xxxx:xxxx where x can be a hex value from 0 to F.", 2);
                        return false;
                    }
                } catch (NumberFormatException nfe) {
                    MessageDialogs.showMessage(panel, "Please enter a valid Public-key in hex format. For example xxxx:xxxx:xxxx where x can be a hex value from 0 to F.", 2);
                    return false;
                }
            }
        }
        /*
         * Edns Timeout
         */
        int duration = parseTimeout(timeoutEdns);
        int minTime = parseTimeout("0:01:00");
        // minTime is 60 and maxTime is 4294800 seconds, the same bound parseTimeout uses for -3,
        // so both give the same message.
        int maxTime = parseTimeout("1193:00:00");

        if(duration == -1) {
            MessageDialogs.showMessage(panel,
                "Edns Timeout. Please check the format of your fields - HH:MM:SS.", 2);
            return false;

        } else if (panel.ednsTimeoutBox.isSelected()) {
            if(duration == -2) {
                MessageDialogs.showMessage(panel, "seconds or minutes can not be more than59", 2);
                return false;

            } else if(duration == -3 || duration > maxTime) {
                MessageDialogs.showMessage(panel, "Edns Timeout value cannot be greater than 1193:00:00", 2);
                return false;

            } else if(duration < minTime) {
                MessageDialogs.showMessage(panel, "Edns Timeout value cannot be less than 0:01:00", 2);
                return false;
            }
        }

        /*
         *  IPV4 Resolver
         */
        String ipv4Resolver = panel.ipv4Field.getText().trim();
        String ipv6Resolver = panel.ipv6Field.getText().trim();
        // An empty resolver is allowed. Otherwise it must pass IpAddress.isValidIpv4 and must not
        // be 0.0.0.0.
        if (!ipv4Resolver.isEmpty() && ipv4Resolver != null) {
            if (!IpAddress.isValidIpv4(ipv4Resolver) || ipv4Resolver.equals("0.0.0.0")){
                MessageDialogs.showMessage(this,
                    "IPV4 Resovler is not a valid IPV4 address.", 2);
                return false;
            }
        }
        /*
         * IPV6 Resolver
         */
        if (!ipv6Resolver.isEmpty() && ipv6Resolver != null) {
            // An empty resolver is allowed. Otherwise it must pass IPv6Utils.isValid and must not
            // be the unspecified forms :: or 0::.
            if(!IPv6Utils.isValid(ipv6Resolver) || ipv6Resolver.equals("::") || ipv6Resolver.equals("0::")){
                MessageDialogs.showMessage(this,
                    "IPV6 Resolver is not a valid IPV6 address.", 2);
                return false;
            }
        }
        
        // A ticked bypass checkbox requires a selected class; the checkbox is read even when the
        // enable box is cleared.
        if (regexClass == null && field == true) {
            MessageDialogs.showMessage(this,
                    "Regex class should not be empty", 2);
                return false;
        }
        return true;
    }

    @Override
    public void saveToSettings() {
        // Fetched again so the values go into the device's current settings object.
        regexSettings =  MainFrameController.currentDevice().getUmbrellaGlobal();
        UmbrellaConfigPanel panel = (UmbrellaConfigPanel) getPanel();
      
        // Resolver addresses are written only in this branch; the disabled branch leaves the
        // stored resolvers as they were.
        if (panel.enableUmbrellaBox.isSelected()) {
            
            regexSettings.setEnabled(panel.enableUmbrellaBox.isSelected());
            regexSettings.setLocalDomainBypassEnabled(panel.regexClassBox.isSelected());
            String token = panel.tokenField.getText().trim();
            // Token and timeout are trimmed as during validation; other values are stored as typed.
            if (token !=null && !token.equals("")) regexSettings.setToken(token);
                else  regexSettings.setToken("");
            
            String pubKey = panel.publicKeyField.getText();
            if (pubKey != null && !pubKey.equals("")) regexSettings.setPublicKey(pubKey);
                else  regexSettings.setPublicKey("");

            // An unticked box stores 0:02:00, the value loadFromSettings maps back to an unticked
            // box, so the setting round-trips.
            if (!panel.ednsTimeoutBox.isSelected())
                regexSettings.setTimeoutEdns("0:02:00");
            else    regexSettings.setTimeoutEdns(panel.ednsTimeoutField.getText().trim());

            String ipv4Addr = panel.ipv4Field.getText();
            if (!ipv4Addr.equals(null) && !ipv4Addr.equals("")) regexSettings.setResolverIpv4(ipv4Addr);
                else  regexSettings.setResolverIpv4("");

            String ipv6Addr = panel.ipv6Field.getText();
            if (ipv6Addr != null && !ipv6Addr.equals("")) regexSettings.setResolverIpv6(ipv6Addr);
                else  regexSettings.setResolverIpv6("");

            String regex = (String) panel.regexClassCombo.getSelectedItem();
            // A null or empty selection is stored as an empty name, which loadFromSettings treats
            // as no stored class.
            if (regex != null && !regex.equals("")) regexSettings.setLocalDomainBypassRegex(regex);
            else  regexSettings.setLocalDomainBypassRegex("");

        } else {
            //enableUmbrellaBox is not selected , so setting all values to default
            regexSettings.setEnabled(false);
            regexSettings.setLocalDomainBypassEnabled(false);
            regexSettings.setToken("");
            // The public key is reset to this fixed value rather than cleared; because it is
            // non-empty, loadFromSettings shows it in the field.
            regexSettings.setPublicKey("B735:1140:206F:225D:3E2B:D822:D7FD:691E:A1C3:3CC8:D666:8D0C:BE04:BFAB:CA43:FB79");
            regexSettings.setTimeoutEdns("0:02:00");
            regexSettings.setLocalDomainBypassRegex("");
        }
    }

    private void registerListeners() {
        UmbrellaConfigPanel panel = (UmbrellaConfigPanel) getPanel();
        // Each text field is handed the base class's apply button. The checkboxes and the combo
        // report to itemStateChanged, and the buttons report to actionPerformed, which reacts only
        // to manageButton.
        panel.publicKeyField.setApplyButton(getApplyButton());
        panel.tokenField.setApplyButton(getApplyButton());
        panel.ednsTimeoutField.setApplyButton(getApplyButton());
        panel.ipv4Field.setApplyButton(getApplyButton());
        panel.ipv6Field.setApplyButton(getApplyButton());
        panel.enableUmbrellaBox.addItemListener(this);
        panel.ednsTimeoutBox.addItemListener(this);
        panel.regexClassBox.addItemListener(this);
        panel.manageButton.addActionListener(this);
        panel.regexClassCombo.addItemListener(this);
        panel.addButton.addActionListener(this);
        panel.editButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);
    }
    
    @Override
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        
        UmbrellaConfigPanel panel = (UmbrellaConfigPanel) getPanel();
        // Toggling the enable box marks the page changed and switches every dependent input to
        // match the box.
        if (panel.enableUmbrellaBox == source) {
            getApplyButton().setEnabled(true);
            setInputsEnabled(panel,((JCheckBox)source).isSelected());
        } else if (panel.ednsTimeoutBox == source) {
            getApplyButton().setEnabled(true);
            panel.ednsTimeoutField.setEnabled(panel.ednsTimeoutBox.isSelected());
            panel.ednsTimeoutField.setEditable(panel.ednsTimeoutBox.isSelected());
            // Clearing the box restores 0:02:00, so the field holds a well-formed value, and
            // validateInput checks only the format while the box is clear.
            if (e.getStateChange() == ItemEvent.DESELECTED) {
                panel.ednsTimeoutField.setText("0:02:00");
            }
        }

        // Unticking the bypass box disables the combo and Manage button and clears the selection.
        // Clearing the selection fires another item event from the combo, which is handled by the
        // branch below.
        if (panel.regexClassBox == source) {
            getApplyButton().setEnabled(true);
            panel.regexClassCombo.setEnabled(panel.regexClassBox.isSelected());
            panel.manageButton.setEnabled(panel.regexClassBox.isSelected());
            String  regexClassName = (String) panel.regexClassCombo.getSelectedItem();
            if (!panel.regexClassBox.isSelected()) {
                panel.regexClassCombo.setSelectedItem(null);
            }
        }
        if (panel.regexClassCombo == source) {
            // Any combo selection change enables the apply button when one exists, including
            // changes made by populateRegexClasses and by the clearing above.
            if (getApplyButton() != null) getApplyButton().setEnabled(true);
        } else if (panel.manageButton == source) {
            if (getApplyButton() != null) getApplyButton().setEnabled(true);
        }
        
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        UmbrellaConfigPanel umbrellaConfigPanel =
                (UmbrellaConfigPanel) getPanel();
        String  regexClassName = (String) umbrellaConfigPanel.regexClassCombo.getSelectedItem();
        if (e.getSource() == umbrellaConfigPanel.manageButton) {
            umbrellaConfigPanel.regexClassCombo.setSelectedItem(regexClassName);
        }


        // The class editor opens only for the Manage button, only when regexClassHelper accepts
        // the combo selection, and only when an editor has been set.
        if (e.getSource() == umbrellaConfigPanel.manageButton && 
                regexClassHelper.isValidSelection(umbrellaConfigPanel.regexClassCombo) &&
                (classEditor != null)) {
           classEditor.show(); 
        }
    }

    /**
     * Switches every input below the enable box together. When enabling, the timeout field follows
     * its own checkbox, and the combo and Manage button follow the bypass box, so an unticked
     * timeout box keeps its field greyed; when disabling, all of them are turned off.
     */
    private void setInputsEnabled (UmbrellaConfigPanel panel,boolean enabled) {
        panel.tokenLabel.setEnabled(enabled);
        panel.tokenField.setEnabled(enabled);
        panel.tokenField.setEditable(enabled);

        panel.publicKeyLabel.setEnabled(enabled);
        panel.publicKeyField.setEnabled(enabled);
        panel.publicKeyField.setEditable(enabled);
        
        panel.ednsTimeoutBox.setEnabled(enabled);
        panel.regexClassBox.setEnabled(enabled);
        panel.bypassLabel.setEnabled(enabled);
        panel.regexClassCombo2.setEnabled(enabled);
        panel.manageButton2.setEnabled(enabled);
        panel.addButton.setEnabled(enabled);
        panel.editButton.setEnabled(enabled);
        panel.deleteButton.setEnabled(enabled);
        panel.table.setEnabled(enabled);
        panel.ipv4Label.setEnabled(enabled);
        panel.ipv4Field.setEnabled(enabled);
        panel.ipv4Field.setEditable(enabled);
        panel.ipv6Label.setEnabled(enabled);
        panel.ipv6Field.setEnabled(enabled);
        panel.ipv6Field.setEditable(enabled);        

        if (enabled) {
            panel.ednsTimeoutField.setEnabled(panel.ednsTimeoutBox.isSelected());
            panel.ednsTimeoutField.setEditable(panel.ednsTimeoutBox.isSelected());
            panel.regexClassCombo.setEnabled(panel.regexClassBox.isSelected());
            panel.manageButton.setEnabled(panel.regexClassBox.isSelected());
        } else {
            panel.ednsTimeoutField.setEnabled(enabled);
            panel.ednsTimeoutField.setEditable(enabled);
            panel.regexClassCombo.setEnabled(enabled);
            panel.manageButton.setEnabled(enabled);
        }

    }
   
    // Returns the duration in seconds, -1 for a bad format, -2 for minutes or seconds above 59, -3 when too large
    private  int parseTimeout(String timeout){
        String hourStr = "";
        String minStr = "";
        String secStr = "";

        // Any plus or minus sign is a format error, which also keeps Integer.parseInt from
        // accepting signed parts.
        if (!timeout.contains("+") && !timeout.contains("-")) {
            int hours = 0, min = 0, seconds = 0;
            // The single string 0 means zero seconds without an H:M:S split; with the box ticked
            // it then fails the 0:01:00 minimum.
            if (!timeout.equalsIgnoreCase("0")) {
                String[] p = timeout.split(":");

                // String.split drops trailing empty parts, so 1:00: gives two parts and returns
                // -1.
                if (p.length != 3) {
                    return -1;
                }

                hourStr = p[0];
                minStr = p[1];
                secStr = p[2];

                // Hours allow at most four digits, and minutes and seconds at most two, so
                // 12345:00:00 fails here; an empty part such as 1::00 fails in parseInt instead.
                if (hourStr.length() > 4 || minStr.length() > 2 || secStr.length() > 2) {
                    return -1;
                }

                try {
                    hours = Integer.parseInt(hourStr);
                    min = Integer.parseInt(minStr);
                    seconds = Integer.parseInt(secStr);
                } catch (NumberFormatException err) {
                    return -1;
                }
            }

            // Checked after parsing, so 1:60:00 returns -2 rather than a duration.
            if (min > 59 || seconds > 59) {
                return -2;
            }

                int duration = hours * 60 * 60 + min * 60 + seconds;
            // 4294800 seconds is 1193 hours, so 1193:00:01 gives 4294801 and returns -3. The
            // largest input, 9999:59:59, is 35999999, which still fits in an int.
            if (duration > 4294800) {
                return -3;
            } else {
                return duration;
            }
        } else{
            return -1;
        }
    }
    
}
