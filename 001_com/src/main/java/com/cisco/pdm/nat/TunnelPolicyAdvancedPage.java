/*
 * Advanced page of the IPsec rule dialog, editing the dialog's crypto map entry. It covers
 * security association lifetime and volume, NAT-T, reverse route and ESP settings, plus IKE mode,
 * DH group, certificate trustpoint and pre-shared key for static entries. activate2 copies the
 * entry obtained from context.getUserGroup() into the form, canDeactivate validates the form, and
 * deactivate writes it back to the same entry. itemStateChanged keeps the DH group and CA chain
 * controls in step with the IKE mode and certificate combos. updateServiceFields decides whether
 * deactivate later saves a DH group.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.acl.CryptoMap;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.vpn.sitetosite.DfBitBinding;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TunnelPolicyAdvancedPage implements Panel, ItemListener {
    private CryptoMapAdvancedPanel form = new CryptoMapAdvancedPanel();

    private IpsecRuleDialog context;
    
    private static final int DEFAULT_FLAG = 1;

    /**
     *
     * @param c the owning dialog
     */
    TunnelPolicyAdvancedPage(IpsecRuleDialog c) {
        context = c;
        // Items are added before the listener, so filling the combo does not reach
        // itemStateChanged. The order main then aggressive makes index 1 the aggressive mode.
        form.ikeModeCombo.addItem("main");
        form.ikeModeCombo.addItem("aggressive");
        form.ikeModeCombo.addItemListener(this);
        
    	com.cisco.pdm.cert.ui.CertTrustPoints.fillIdentityCombo(2, form.deviceCertificateCombo);
    	form.deviceCertificateCombo.addItemListener(this);        
    }
    
    @Override
    public void activate2() {
        DynamicCryptoMapEntry e = context.getUserGroup();
        
        // The lifetime in seconds is split for display. Example: 3725 gives 1 hour, 2 minutes (125
        // / 60) and 5 seconds.
        int h = e.getSaLifetime()/3600;
        int m = (e.getSaLifetime() % 3600)/60;			
        int s = (e.getSaLifetime() % 60);
        
        form.hoursField.setText(h + "");
        form.minutesField.setText(m + "");
        form.secondsField.setText(s + "");
        
        // With unlimited volume the volume field is disabled and left unfilled.
        if (e.isSaVolumeUnlimited()) {
            form.unlimitedCheckBox.setSelected(true);
            form.trafficVolumeField.setEnabled(false);
        } else {
            form.trafficVolumeField.setText(e.getSaVolume() + "");
        }
        
        form.enableNatTCheckBox.setSelected(!e.getDisableNat());
        
        CryptoMap rule = context.getTemplate().findInterfaceMap(e.getName());
        
        // Reverse route cannot be toggled when the entry's interface map spans more than one
        // interface, though the saved value is still shown.
        if (rule != null && rule.getInterfaceNames().size() > 1)
        	form.reverseRouteCheckBox.setEnabled(false);
        
        form.reverseRouteCheckBox.setSelected(e.getEnableReverseRoute());
        form.buildForm(e instanceof CryptoMapStaticEntry);
        
        // Static-only fields follow. Setting the IKE mode combo here can fire itemStateChanged,
        // and updateServiceFields then sets the DH group from the entry.
        if (e instanceof CryptoMapStaticEntry) {
            CryptoMapStaticEntry ce = (CryptoMapStaticEntry) e;
            
            String dhg = ce.getIkeNegotiationGroup();
            
            form.ikeModeCombo.setSelectedItem(ce.getIkeNegotiationMode());
            updateServiceFields(dhg);
            
            String trustpoint = ce.getTrustpoint();
            com.cisco.pdm.cert.ui.CertTrustPoints.selectBestEntry(trustpoint, form.deviceCertificateCombo);
            // Sending the CA chain is offered only when the entry has a trustpoint, and its saved
            // value is loaded only then.
            form.sendCaChainCheckBox.setEnabled(trustpoint != null);
            if(form.sendCaChainCheckBox.isEnabled())
                form.sendCaChainCheckBox.setSelected(ce.isSendCertificateChain());
            form.preSharedKeyField.setText(ce.getPreSharedKey());
            form.preSharedKeyField.setRevealMode(ce.getIkev2KeyId());
        }

        form.espV3Field.icmpErrorCheckBox.setSelected(e.getValidateIcmpErrorsSetting().getValue().booleanValue());
        DfBitBinding.loadDfBit(e, form.espV3Field.dfPolicyCheckBox, form.espV3Field.dfButtonGroup);
        
        // TFC can be enabled only when the entry has IKEv1 proposals.
        boolean disable = context.getUserGroup().getIkev1ProposalSet().isEmpty();
        form.espV3Field.tfcSettings.tfcCheckBox.setEnabled(!disable);
        form.espV3Field.tfcSettings.loadFrom(e.getTfcPacketsSetting());
    }

    @Override
    public void deactivate() {        
        DynamicCryptoMapEntry entry = context.getUserGroup();
        
        entry.setDisableNat(!form.enableNatTCheckBox.isSelected());
        
        entry.setEnableReverseRoute(form.reverseRouteCheckBox.isSelected());

        int hours = 0, minutes = 0, seconds = 0, volume = 0;
        
        // When the volume is not unlimited, unparsable text is ignored and the entry keeps its
        // previous volume; canDeactivate is where bad input is rejected.
        if (form.unlimitedCheckBox.isSelected())
            entry.setSaVolumeUnlimited(true);
        else {
            try {
                volume = Integer.parseInt(form.trafficVolumeField.getText());
                
                entry.setSaVolume(volume);
            } catch (NumberFormatException e) {
            }
        }
        
        // The lifetime is the sum of the three fields in seconds, e.g. 1 h 2 min 5 s gives 3725.
        // If any field fails to parse, the lifetime is not changed.
        try {
            hours = Integer.parseInt(form.hoursField.getText());
            minutes = Integer.parseInt(form.minutesField.getText());
            seconds = Integer.parseInt(form.secondsField.getText());
            
            int lifetime = hours*3600 + minutes*60 + seconds; 
            
            entry.setSaLifetime(lifetime);
        } catch(NumberFormatException e) {
        }

        // "Advanced" page
        if (form.isStaticCryptoMap) {
            CryptoMapStaticEntry e = (CryptoMapStaticEntry) entry;
            CertificateEnrollment enrollment = com.cisco.pdm.cert.ui.CertTrustPoints.getSelectedEntry(form.deviceCertificateCombo);
            String trustpoint = null;
            boolean sendca = false;
            // With no certificate selected the trustpoint stays null; otherwise the best
            // trustpoint for the enrollment supplies the name.
            if (enrollment != null) {
            	trustpoint = com.cisco.pdm.cert.ui.CertTrustPoints.findBestTrustpoint(enrollment, 16).getTrustpointName();
            } 
            
            if (form.sendCaChainCheckBox.isEnabled()) {
            	sendca = form.sendCaChainCheckBox.isSelected();
            }
            e.setTrustpointWithChain(trustpoint, sendca);
            
            String mode = form.ikeModeCombo.getSelectedItem().toString();
            String group = null;
            
            // The DH group is saved only while its combo is enabled, so main mode stores a null
            // group.
            if (form.dhGroupCombo.isEnabled())
                group = form.dhGroupCombo.getSelectedItem().toString();
            
            e.setIkeNegotiation(mode, group);
            
            String psk = new String(form.preSharedKeyField.getPassword());
            
            e.setPreSharedKey(psk);
            e.setIkev2KeyId(form.preSharedKeyField.getRevealMode());
        }
        
        entry.getValidateIcmpErrorsSetting().setValue(form.espV3Field.icmpErrorCheckBox.isSelected());
        DfBitBinding.saveDfBit(entry, form.espV3Field.dfPolicyCheckBox, form.espV3Field.dfButtonGroup);
        
        form.espV3Field.tfcSettings.saveTo(entry.getTfcPacketsSetting());
    }

    /**
     *
     * @return boolean
     */
    @Override
    public boolean canDeactivate() {
        form.hoursField.setName("value of hours");
        form.minutesField.setName("value of minutes");
        form.secondsField.setName("value of seconds");
        form.trafficVolumeField.setName("traffic volume");
        
        // The hours limit is Integer.MAX_VALUE / 3600 = 596523, matching the message below. The
        // default hours come from the device's SA lifetime.
        int maxSecs = Integer.MAX_VALUE;         

        if (!FormValidator.validateIntegerRangeWithDefault(
                form, form.hoursField, 0, maxSecs / 3600,
                MainFrameController.currentDevice().getFeatureConfig().getSecurityAssociation().getLifetimeInSeconds() / 3600)) {
            return false;
        }

        if (!FormValidator.validateRange(form, form.minutesField, 0, 59))
            return false;

        if (!FormValidator.validateRange(form, form.secondsField, 0, 59))
            return false;

        // The volume must be at least 10 unless unlimited is selected.
        if (!form.unlimitedCheckBox.isSelected() && !FormValidator.validateIntegerRangeWithDefault(
                form, form.trafficVolumeField, 10, Integer.MAX_VALUE,
                MainFrameController.currentDevice().getFeatureConfig().getSecurityAssociation().getLifetimeInKBytesValue())) {
            return false;
        }

        // Values are parsed into longs so the total cannot overflow. For example, 596523 h 59 min
        // 59 s is 2147486399 seconds, above Integer.MAX_VALUE, and the check below rejects it.
        long hours = 0, minutes = 0, seconds = 0;

        try {
            hours = Integer.parseInt(form.hoursField.getText());
            minutes = Integer.parseInt(form.minutesField.getText());
            seconds = Integer.parseInt(form.secondsField.getText());
        } catch (NumberFormatException e) {
            return false;
        }

        long lifetime = hours * 3600 + minutes * 60 + seconds;
        // Lifetimes under 120 seconds are also rejected, with focus moved to the seconds field.
        if (lifetime > maxSecs|| lifetime < 120) {
            com.cisco.pdm.ui.db.StandardDialog2.showMessage(form, "Security Association Life time must be between 2 minutes and 596523 hours.",
                    2);
            form.secondsField.selectAll();
            form.secondsField.requestFocus();
            return false;
        } 
        
        if (!form.espV3Field.tfcSettings.validateFields()) {
            return false;
        }

        return true;
    }

    /**
     *
     * @return boolean
     */
    @Override
    public boolean canActivate() {
        return true;
    }

    /**
     *
     * @return Component
     */
    @Override
    public Component getComponent() {
        return form;
    }

    /**
     *
     * @return String
     */
    @Override
    public String getHelpTopic() {
        return "tunnel_policy_advanced";
    }

    /**
     *
     * @return Searchable2[]
     */
    @Override
    public Searchable2[] getSubItems() {
        return null;
    }

    /**
     *
     * @return ManagerApplet
     */
    @Override
    public ManagerApplet getContext() {
        return context.getContext2();
    }

    /**
     * @param e The <code>ItemEvent</code> instance.
     * handles item state changes.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        // A combo change fires a deselect and then a select; only the select is handled.
        if(e.getStateChange() == ItemEvent.DESELECTED)
        	return;

        // The entry is cast to CryptoMapStaticEntry for both combos.
        CryptoMapStaticEntry en = (CryptoMapStaticEntry) context.getUserGroup();
        
        if (e.getSource() == form.ikeModeCombo) {
            String group = null;
            
            // Aggressive mode enables the DH group, taking the entry's group or "group2" when it
            // has none. Main mode passes null, which disables it.
            if (form.ikeModeCombo.getSelectedIndex() == 1) {
                group = en.getIkeNegotiationGroup();
                
                if (group == null)
                    group = "group2";
            }
            
            updateServiceFields(group);
        } else if (e.getSource() == form.deviceCertificateCombo) {
        	// isNullItem is true when anything other than "-- None --" is selected. The CA chain
        	// box is then enabled and restored from the entry.
        	boolean isNullItem = !("-- None --".equals(form.deviceCertificateCombo.getSelectedItem()));
        	form.sendCaChainCheckBox.setEnabled(isNullItem);
        	if(isNullItem)
        		form.sendCaChainCheckBox.setSelected(en.isSendCertificateChain());        	
        }
    }

    private void updateServiceFields(String group) {
        if (group != null) {
            form.dhGroupCombo.setEnabled(true);
            form.dhGroupLabel.setEnabled(true);
            form.dhGroupCombo.setSelectedItem(group);
        } else {
            form.dhGroupCombo.setEnabled(false);
            form.dhGroupLabel.setEnabled(false);
        }
    }

}
