/*
 * Builds a form for choosing among no address translation, PAT and NAT with three mutually
 * exclusive radio buttons, and enables the PAT and NAT address editors to match the choice. Both
 * editors start disabled, and item listeners on the inherited radios switch them on and off. When
 * the firewall supports a PAT address choice, a second pair of radios picks between the hidden
 * option and a specified IP. In that case the PAT editor is enabled only while both PAT and the
 * specify option are selected. The constructor ends by selecting no translation.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.address.editor.ServiceEditor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public final class AddressTranslationPanel2 extends AddressTranslationPanel {
    /**
     * Joins the inherited PAT and NAT radios in one group, so selecting any one of the three
     * clears the others.
     */
    final JRadioButton noTranslationButton = new JRadioButton("No Address Translation");
    final ServiceEditor patAddressField;
    /**
     * Returned by the sub-builder's appendLabeled and kept so the label greys out together with
     * its editor.
     */
    final JLabel patAddressLabel;
    final ServiceEditor natAddressRangeField;
    final JLabel natAddressRangeLabel;

    public AddressTranslationPanel2(final Firewall firewall, final ManagerApplet services) {
        super();
        patAddressField = new ServiceEditor(firewall, services);
        patAddressField.setAllowedFlags(48);
        patAddressField.setColumns(15);
        patAddressField.setName("PAT IP Address");
        
        natAddressRangeField = new ServiceEditor(firewall, services);
        natAddressRangeField.setAllowedFlags(64);
        natAddressRangeField.setColumns(15);
        natAddressRangeField.setName("NAT IP Address Range");
        
        final ButtonGroup translationGroup = new ButtonGroup();
        translationGroup.add(noTranslationButton);
        translationGroup.add(patRadio);
        translationGroup.add(natRadio);
        
        // The hidden/specify pair only forms its own group when the firewall supports the choice;
        // otherwise neither radio is laid out.
        if(firewall.supportsPatAddressChoice()) {
            final ButtonGroup patIpGroup = new ButtonGroup();
            patIpGroup.add(hiddenRadio);
            patIpGroup.add(specifyIpRadio);
        }

        final ExtendedFormBuilder translationBuilder = new ExtendedFormBuilder("indent, indent, , filler", this, true);
        translationBuilder.newRow();
        translationBuilder.appendSpanning(this.titleLabel, 5);
        translationBuilder.appendGap();
        translationBuilder.nextLine();
        translationBuilder.appendSpanning(this.descriptionNote, 3);
        translationBuilder.appendGap();
        translationBuilder.appendSpanning(this.detailNote, 3);
        
        
        translationBuilder.appendSpanning(this.outsideConfigNote, 3);
        translationBuilder.appendSpanning(noTranslationButton, 3);
        translationBuilder.appendSpanning(patRadio, 3);
        translationBuilder.nextLine();
        // Nested form of label, gap and growing editor; its panel is placed into the outer layout
        // as a single cell.
        final ExtendedFormBuilder addrBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow");
        patAddressLabel = addrBuilder.appendLabeled("IP Address:", patAddressField);
        // With the choice supported, the two sub-radios take a row of their own and the address
        // panel goes on the next line; without it, the address panel sits directly under the PAT
        // radio.
        if(firewall.supportsPatAddressChoice()) {
            translationBuilder.appendSpanning(hiddenRadio, 2);
            translationBuilder.appendSpanning(specifyIpRadio, 2);
            translationBuilder.nextLine();
            translationBuilder.appendLine(addrBuilder.getPanel());
            translationBuilder.skipColumns(2);
        } else {
            translationBuilder.appendSpanning(addrBuilder.getPanel(), 2);
            translationBuilder.newRow();
        }
        
        translationBuilder.appendSpanning(natRadio, 3);
        translationBuilder.nextLine();
        final ExtendedFormBuilder natAddrBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow");
        natAddressRangeLabel = natAddrBuilder.appendLabeled("IP Address Range:", natAddressRangeField);
        translationBuilder.appendSpanning(natAddrBuilder.getPanel(), 2);
        translationBuilder.newRow();
        
        
        // Dependent controls start disabled because the final default selection only fires
        // listeners on buttons whose state actually changes.
        hiddenRadio.setEnabled(false);
        specifyIpRadio.setEnabled(false);
        patAddressLabel.setEnabled(false);
        patAddressField.setEnabled(false);
        natAddressRangeLabel.setEnabled(false);
        natAddressRangeField.setEnabled(false);
        
        // With the choice supported, the sub-radios follow patRadio and the editor also needs
        // specifyIpRadio, so PAT on with hidden selected keeps the editor off; otherwise the
        // editor follows patRadio alone.
        patRadio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                final boolean selected = (e.getStateChange() == ItemEvent.SELECTED);
                if (firewall.supportsPatAddressChoice()) {
                    hiddenRadio.setEnabled(selected);
                    specifyIpRadio.setEnabled(selected);
                    final boolean specificIpSelected = specifyIpRadio.isSelected();
                    patAddressLabel.setEnabled(selected && specificIpSelected);
                    patAddressField.setEnabled(selected && specificIpSelected);
                } else {
                    patAddressLabel.setEnabled(selected);
                    patAddressField.setEnabled(selected);
                }
            }
        });
        
        // This radio can only be clicked while PAT is selected, because patRadio's listener
        // controls whether it is enabled.
        specifyIpRadio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                final boolean selected = (e.getStateChange() == ItemEvent.SELECTED);
                patAddressLabel.setEnabled(selected);
                patAddressField.setEnabled(selected);
            }
        });
        
        this.natRadio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                final boolean selected = (e.getStateChange() == ItemEvent.SELECTED);
                natAddressRangeLabel.setEnabled(selected);
                natAddressRangeField.setEnabled(selected);
            }
        });
        
        // Defaults are set after the listeners are attached, and hiddenRadio gets one only when
        // the pair is shown, so the PAT editor stays off until a specific IP is requested.
        noTranslationButton.setSelected(true);
        if(firewall.supportsPatAddressChoice()) {
            hiddenRadio.setSelected(true);
        }
    }

}
