/*
 * Edits the basic mapping rule of a MAP domain as a ConfigPage. The owning dialog, which must be a
 * MapDomainPanel2, supplies the rule under edit and the list of configured domain rules;
 * loadFromRule and saveToRule each refresh the rule and domains fields from it. loadFromRule
 * copies the rule's IPv4 prefix and mask, IPv6 prefix and length, sharing ratio and start port
 * into the RulePrefixPanel2 fields. validateInput checks those fields against each other and
 * against other domains and reads the rule field, so one of the load or save methods must run
 * first. saveToRule writes the fields back and adds the rule to the domain list when it has a
 * domain name.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.pages.BaseDialog;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.Container;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class BasicMappingPanel implements ConfigPage, ListSelectionListener {

    private final RulePrefixPanel2 panel = new RulePrefixPanel2();
    private final MapDomainPanel mapDomainPanel = new MapDomainPanel();
    private final MapDomainPanel2 domainPanel;
    private MapDomainRule rule;
    private MapDomainOwner domains;
    /**
     * Casting owner to MapDomainPanel2 throws ClassCastException for any other dialog type.
     */
    public BasicMappingPanel(BaseDialog owner) {
        this.panel.setName("Basic Mapping Rule");
        this.panel.setBorder(Borders.DIALOG_BORDER);
        
        domainPanel = (MapDomainPanel2)owner;

       
    }

    public Container getPanel() {
        return this.panel;
    }
    
    private MapDomainRule getRule(){
        return (MapDomainRule) this.domainPanel.getEditedObject();
    }

    /**
     * Only non-empty strings and non-zero numbers are copied, so a blank or zero value in the rule
     * leaves that field's current contents unchanged; a null rule leaves every field alone.
     */
    public void loadFromRule() {
        rule = getRule();
        domains = this.domainPanel.getDomainList();
        if (rule == null)
            return;
        
        if (rule.getIpv4PrefixAddress() != null && rule.getIpv4PrefixAddress() != "") {
            this.panel.ipv4PrefixField.setText(rule.getIpv4PrefixAddress());
        }
        if (rule.getIpv6PrefixAddress() != null && rule.getIpv6PrefixAddress() != "") {
            this.panel.ipv6PrefixField.setText(rule.getIpv6PrefixAddress());
        }
        if (rule.getShareRatio() != 0) {
            this.panel.sharingRatioField.setIntValue(rule.getShareRatio());
        }
        if (rule.getStartPort() != 0) {
            this.panel.startPortField.setIntValue(rule.getStartPort());
        }
        if (rule.getIpv4PrefixLength() != null && !rule.getIpv4PrefixLength().equals("")) {
            this.panel.ipv4MaskField.setText(rule.getIpv4PrefixLength());
        }
        if(rule.getIpv6PrefixLength()!=0){
            this.panel.ipv6LengthField.setIntValue(rule.getIpv6PrefixLength());
        }

    }

    public void saveToRule() {
        rule = getRule();
       
        if(rule ==null)
            return;
        
        rule.setIpv4PrefixAddress(this.panel.ipv4PrefixField.getText());
        rule.setIpv6PrefixAddress(this.panel.ipv6PrefixField.getText());
        rule.setShareRatio(this.panel.sharingRatioField.getIntValue());
        rule.setStartPort(this.panel.startPortField.getIntValue());
        String ipv4Mask = this.panel.ipv4MaskField.getText();
        rule.setIpv4PrefixLength(ipv4Mask);
        
        String ipv4Prefix = this.panel.ipv4PrefixField.getText()+" "+ipv4Mask;
        String ipv6Length = this.panel.ipv6LengthField.getText();
        if (ipv6Length != null && !ipv6Length.equals("")) {
            rule.setIpv6PrefixLength(Integer.parseInt(ipv6Length));
        }
        
        rule.setIpv4Prefix(ipv4Prefix);
        // Builds address, slash, length, for example 2001:db8:: and 32 give 2001:db8::/32; when
        // both fields are empty only a slash is left, and the stored IPv6 prefix is not changed.
        String ipv6Prefix = this.panel.ipv6PrefixField.getText() + "/" + ipv6Length;
        if(!ipv6Prefix.equals("/"))
            rule.setIpv6Prefix(ipv6Prefix);       
        // Adds the rule to the domain list only when its domain name is not blank; getDomainName
        // must not return null here.
        if(!rule.getDomainName().trim().equals("")){
            domains.addItem(rule);
        }

    }
    
    /**
     * Halves y while it is even and above 1, failing on the first odd value above 1: 8 goes 4, 2,
     * 1 and passes, 12 goes 6 then 3 and fails, 1 passes as two to the power zero, and zero or
     * negatives fail.
     */
    private boolean isPowerOfTwo(int y) {
        int p = 0;
        
        if (y <= 0){     
            return false;
        }    
        else
        {
            while(y > 1) {
              if( (y%2) == 0) 
              {
                  y = y/2;
              }
              else 
              {
                 return false;
              }
            }
        }
         return true;
    }
    
    /**
     * Runs checks in a fixed order and returns false at the first failure, after showing a message
     * on the field at fault. The order is port values, IPv4 prefix and mask, IPv4 overlap, IPv6
     * prefix and length, IPv6 duplicates, then whether the IPv4 prefix fits its mask. A rule that
     * passes but leaves some values empty is still accepted, with only a logged warning.
     */
    public boolean validateInput() {
       
        String rulev4Prefix = this.panel.ipv4PrefixField.getText();       
        String rulev4NetMask = this.panel.ipv4MaskField.getText();        
        String rulev6Prefix = this.panel.ipv6PrefixField.getText();
        String rulev6PrefixLength = this.panel.ipv6LengthField.getText();
        String startPort = this.panel.startPortField.getText();
        String shareRatio = this.panel.sharingRatioField.getText();
        // A null or blank mask counts as empty; this flag drives the mask checks and the
        // network-address check near the end.
        boolean ruleNetMaskIsEmpty = ((rulev4NetMask == null) || rulev4NetMask.trim().isEmpty());
        int intShareRatio= -1;
        int intStartPort= -1;
        // Empty text leaves the value at -1, meaning unset, so the pairing rules below apply only
        // when both values are given; text that is not an integer makes parseInt throw
        // NumberFormatException out of this method.
        if(!shareRatio.equals("")){
            Integer.parseInt(shareRatio);
            intShareRatio = Integer.parseInt(shareRatio);
           if(! this.isPowerOfTwo(intShareRatio)){
               InputValidator.showErrorAndFocus(this.panel, this.panel.sharingRatioField,"Sharing Ratio value should be a power of 2");
               return  false;
           }
        }
        if(!startPort.equals("")){
            intStartPort = Integer.parseInt(startPort);
            if(! this.isPowerOfTwo(intStartPort)){
                InputValidator.showErrorAndFocus(this.panel, this.panel.startPortField,"Start Port value should be a power of 2");
                return  false;
            }    
        }
        
        // With both values set, start port 32768 limits the ratio to 1 through 32768, ratio 65536
        // forces start port 1, and start port 1 allows any ratio up to 65536. Otherwise the ratio
        // may not exceed the start port: ratio 16 with start port 1024 passes, while ratio 64 with
        // start port 32 is rejected with the message below.
        if(intStartPort != -1 && intShareRatio != -1){
            if(intStartPort ==  32768) {
                if(!InputValidator.validateIntRequired(this.panel, this.panel.sharingRatioField, 1, intStartPort)){
                    return false;
                }                   
            }
            if(intShareRatio == 65536){
                if(!InputValidator.validateIntRequired(this.panel, this.panel.startPortField, 1, 1)){
                    return false;
                }  
                             
           }
            if(intShareRatio == 1){
                if(!InputValidator.validateIntRequired(this.panel, this.panel.sharingRatioField, 1, 32768)){
                    return false;
                }                         
           }
            if( intStartPort == 1){
                if(!InputValidator.validateIntRequired(this.panel, this.panel.sharingRatioField, 1, 65536)){
                    return false;
                }                  
           }else if(intShareRatio>intStartPort){
                InputValidator.showErrorAndFocus(this.panel, this.panel.sharingRatioField,"Either Share Ratio value must be between 1 and "+intStartPort+
                                                    "\n or Start Port value must be between "+intShareRatio+" and "+32768);
               return false;
           }
            
            
        }
        if (rulev4Prefix.contains(" ") && (rulev4Prefix.trim().length() == 0)) {
            InputValidator.showErrorAndFocus(this.panel, this.panel.ipv4PrefixField, "Rule IPv4 should not be empty");
            return false;
        }
        if(rulev4Prefix.length() != 0 && ( !IpAddress.isValidIpv4(rulev4Prefix))){
            InputValidator.showErrorAndFocus(this.panel, this.panel.ipv4PrefixField, "Rule IPV4 is not valid IPv4 address");
            return false;
        }
        if (!ruleNetMaskIsEmpty){
            if(!Netmask.isValidMask(rulev4NetMask)){
                InputValidator.showErrorAndFocus(this.panel, this.panel.ipv4MaskField, "Rule IPv4 Subnet Mask is not valid IPv4 Subnet Mask");
                return false;
            }         
        }
        
        
        // An IPv4 prefix without a mask is rejected, and so is leaving both empty, so some IPv4
        // value is always required.
        if (rulev4Prefix.length() != 0 && ruleNetMaskIsEmpty){
            InputValidator.showErrorAndFocus(this.panel, this.panel.ipv4MaskField, "Rule IPv4 Netmask should not be empty");
            return false;
        }
        if (rulev4Prefix.length() == 0 && ruleNetMaskIsEmpty){
             InputValidator.showErrorAndFocus(this.panel, this.panel.ipv4PrefixField, "Rule IPv4 should not be empty");
             return false;
        }
        
        
        // Another rule with the same IPv4 address is an overlap only when its domain name differs,
        // so the rule being edited does not clash with its own entry in the list.
        if (!this.panel.ipv4PrefixField.getText().equals("")) {
            for (MapDomainRule r : domains) {
                if (r.getIpv4PrefixAddress().equals(this.panel.ipv4PrefixField.getText().trim()) && 
                        !r.getDomainName().equals(rule.getDomainName())) {
                    InputValidator.showErrorAndFocus(this.panel, this.panel.ipv4PrefixField, "Rule IPv4 Prefix overlaps with existing configured IPv4 prefix");
                    return false;
                }
            }
        }
        
        //Validates and converts to integer for Checking the range below
        
        int ipv6Length = 0;
        
        // Unparseable text sets the length to -1, which the range check below rejects.
        if(!rulev6PrefixLength.equals("")){
            try {
                ipv6Length = Integer.parseInt(rulev6PrefixLength);
            } catch (NumberFormatException ex) {            
                ipv6Length = -1;
            }
        }
        
        
        // Any space inside the IPv6 text is rejected: blank text as empty, anything else as an
        // invalid prefix.
        if (rulev6Prefix.contains(" ")) {
            if (rulev6Prefix.trim().length() == 0) {
                InputValidator.showErrorAndFocus(this.panel, this.panel.ipv6PrefixField, "Rule IPv6 should not be empty");
                return false;
            } if((rulev6Prefix.trim().length() != 0)){
                InputValidator.showErrorAndFocus(this.panel, this.panel.ipv6PrefixField, "Rule IPv6 prefix is not valid IPv6 Prefix");
                return false;
            }
        } if (ipv6Length < 0 || ipv6Length > 128) {
            // Reached for lengths outside 0 to 128, including the -1 set for unparseable text; an
            // empty length field stays 0 and passes this check.
            InputValidator.showErrorAndFocus(this.panel, this.panel.ipv6LengthField, "Basic Mapping: Rule IPv6 Prefix length must be an integer between 0 and 128.");
            return false;
        } 
        // The address must be typed without its length, since the length has its own field and the
        // two are joined below.
        if (rulev6Prefix.length() != 0 && rulev6Prefix.length() != 0) {
            Matcher rulePrefixIdMatcher = Pattern.compile("\\/").matcher(rulev6Prefix);
            if (rulePrefixIdMatcher.find()) {
                InputValidator.showErrorAndFocus(this.panel, this.panel.ipv6PrefixField, "Basic Mapping: Rule IPv6 should be without Prefix Length");
                return false;
            }
        }
        // An address needs a non-zero length, and a non-zero length must be at least 8 and needs
        // an address; a length of 0 with no address is the unset case.
        if (rulev6Prefix.length() != 0 && ipv6Length == 0) {
            InputValidator.showErrorAndFocus(this.panel, this.panel.ipv6LengthField, "Basic Mapping: Rule IPv6 Prefix length should not be empty");
            return false;
        }
        if (ipv6Length != 0) {          
            if (ipv6Length < 8) {
                InputValidator.showErrorAndFocus(this.panel, this.panel.ipv6LengthField, "Basic Mapping: Rule IPv6 Prefix length must be greater than or equal to 8");
                return false;
            } 
            
            if (rulev6Prefix.length() == 0) {
            InputValidator.showErrorAndFocus(this.panel, this.panel.ipv6PrefixField, "Basic Mapping: Rule IPv6 should not be empty");
            return false;
            }
            
        }
        
        // Joins the two fields, for example 2001:db8:100:: and 40 into 2001:db8:100::/40, for the
        // IPv6Utils checks, which run only when both parts are given.
        String ipv6Prefix = rulev6Prefix + "/" + rulev6PrefixLength;
        
        if (rulev6Prefix.length() != 0 && rulev6PrefixLength.length() != 0) {
            
            if (!IPv6Utils.isIPv6Prefix(ipv6Prefix)) {
                InputValidator.showErrorAndFocus(this.panel, this.panel.ipv6PrefixField, "Basic Mapping: Rule IPv6 is not a valid IPv6 address");
                return false;
            }

            if (!IPv6Utils.isValidPrefixLength(ipv6Prefix)) {
                InputValidator.showErrorAndFocus(this.panel, this.panel.ipv6LengthField, "Basic Mapping: Rule IPv6 is not valid IPv6 address with Prefix Length");
                return false;
            }
            if (!IPv6Utils.isValidNetworkPrefix(ipv6Prefix)) {
                InputValidator.showErrorAndFocus(this.panel, this.panel.ipv6LengthField, "Basic Mapping: Rule IPv6 Prefix length  " + rulev6PrefixLength + "  does not matches with Rule IPv6 Prefix ");
                return false;
            }

        }
        // An IPv6 rule is a duplicate only when another domain has the same address and the same
        // length text; the same address with a different length is allowed.
        if (!this.panel.ipv6PrefixField.getText().equals("")) {
            for (MapDomainRule r : domains) {
                if (r.getIpv6PrefixAddress().equals(this.panel.ipv6PrefixField.getText().trim()) 
                        && !r.getDomainName().equals(rule.getDomainName()) && Integer.toString(r.getIpv6PrefixLength()).equals(rulev6PrefixLength)) {
                    InputValidator.showErrorAndFocus(this.panel, this.panel.ipv6LengthField, "Basic Mapping: Rule IPv6 already exists");
                    return false;
                }
            }
        }
        if (!ruleNetMaskIsEmpty) {
            try {
                IpAddress ip = new IpAddress(rulev4Prefix);
                NetworkMask mask = new NetworkMask(rulev4NetMask);
                IpAddress t = ip.applyNetmask(mask);
                // the IPv4 prefix must already be the network address of its mask
                if (!ip.isSameAddress(t)) {
                    MessageDialogs.showMessage(this, "Rule IPv4 " + rulev4Prefix + " does not matches with Rule IPv4 Netmask " + rulev4NetMask, 2);
                    return false;
                }
            } catch (Exception e) {
            }
        }        
        // Any missing value (share ratio, IPv4 prefix or mask, IPv6 prefix, an IPv6 length of 0,
        // or start port) only logs a warning naming the domain; the method still returns true.
        String bmName = rule.getDomainName();
        if (shareRatio.equals("") || rulev4Prefix.equals("")
            || rulev4NetMask.equals("") || rulev6Prefix.equals("")
            || (ipv6Length == 0) || startPort.equals("")) {
            Log.addEntry("Warning: MAP Domain Configuration",
                    "Warning: MAP Domain " + bmName + " Configuration is in-complete and will not take any effect",
                    1);
        }
        return true;
    }

    /**
     * Both ConfigPage hooks delegate, so loading or saving through the dialog refreshes the rule
     * and domain list before the fields are touched.
     */
    @Override
    public void loadFromConfig() {
        loadFromRule();
    }

    @Override
    public void saveToConfig() {
        saveToRule();
    }

    @Override
    public boolean isPageEnabled() {
        return true;
    }

    @Override
    public boolean isPageComplete() {
        return true;
    }

    @Override
    public void valueChanged(ListSelectionEvent lse) {
     
    }


    @Override
    public String getHelpId() {
        return "ae_map_basic_rule";
        

    }

    @Override
    public Component getComponent() {
        return this.panel;
    }

    @Override
    public ChildPage[] getChildPages() {
        return null;
    }

    @Override
    public ManagerApplet getConfigContext() {
        return null;
    }

   
}
