/*
 * Edits the local and remote protected networks of a site-to-site profile through an
 * AddressSelectionBase whose policy hooks read and write the profile's map entry. Saving, loading
 * and validation all delegate to that helper, so the ExtendedAccessRule passed in is not used
 * directly.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;

import javax.swing.JComponent;
import javax.swing.JRadioButton;

public class ProtectedNetworksItem extends CryptoMapRowBase {
  private AddressSelectionBase protectedNetworks;

  public ProtectedNetworksItem(JRadioButton ipv4Radio, JRadioButton ipv6Radio,
                               ServiceEditor localNetworkField,
                               ServiceEditor remoteNetworkField,
                               final IpsecL2lProfile profile) {
    super(profile);
    // The anonymous subclass routes createPolicy and applyPolicy to the profile, so load reads the
    // map entry stored in the profile and save replaces it.
    protectedNetworks = new AddressSelectionBase(ipv4Radio, ipv6Radio,
                                                 localNetworkField, remoteNetworkField) {
          @Override
          protected ExtendedAccessRule createPolicy() {
            return profile.getMapEntry();
          }

          @Override
          protected void applyPolicy(ExtendedAccessRule r) {
            profile.setMapEntry(r);
          }
        };
    addComponent(localNetworkField);
    addComponent(remoteNetworkField);
    addComponent(ipv4Radio);
    addComponent(ipv6Radio);
  }

  @Override
  public void saveToMapEntry(ExtendedAccessRule entry) {
    protectedNetworks.save();
  }

  @Override
  public void loadFromMapEntry(ExtendedAccessRule entry) {
    protectedNetworks.load();
  }

  @Override
  public String[] getKeywords() {
    return new String[] {
        getMapPrefix() + " match address", "access-list", "Protected Networks"};
  }

  @Override
  protected JComponent getAnchor() {
    // Each call also registers the label attached to the local selector. The anchor is the local
    // selector's combo editor component, not the selector itself.
    addComponent(findLabelFor(protectedNetworks.getLocalSelector()));
    return (JComponent)protectedNetworks.getLocalSelector().
        getEditor().getEditorComponent();
  }

  @Override
  protected boolean isMapEntryValid(ExtendedAccessRule entry) {
    return protectedNetworks.validate();
  }
}
