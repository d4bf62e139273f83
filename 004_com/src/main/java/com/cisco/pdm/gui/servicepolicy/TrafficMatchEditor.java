/*
 * Implements a wizard page where the user picks a match or do-not-match action, source and
 * destination endpoints, services, an optional time range and a description for a rule. load
 * resets the widgets and, in edit mode, fills them from the rule held in the global data holder.
 * canAdvance reads and checks every choice, computes the translated addresses and services, and
 * caches them in fields; commit later passes those cached values to the navigator, so canAdvance
 * must succeed first. A nested handler keeps the flow diagram in step with the address, mask, name
 * and group fields as the user edits them.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.EndpointPair;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.GroupChoiceHandler;
import com.cisco.pdm.gui.ServicePortEditor;
import com.cisco.pdm.gui.widgets.DataHolder;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.ManagedItem;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.ServiceGroup;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * Defines the traffic match wizard page.
 */
public class TrafficMatchEditor extends WizardPage {
    private RuleMatchPanel panel = new RuleMatchPanel();
    private MatchActionListener matchActionListener = new MatchActionListener();
    /**
     * Time-range chooser built on the panel's right action panel; isRefreshNeeded reports whether
     * it changed.
     */
    private GroupChoiceHandler timeRange = new GroupChoiceHandler(panel.rightActionPanel);
    /**
     * Wraps the panel's source and destination selectors: canAdvance reads the endpoints from it
     * and setSelectorsFromRule writes them.
     */
    private EndpointPair endpoints = new EndpointPair(panel);
    /**
     * One handler instance serves both key and item events for the host fields, and tells the
     * fields apart by the event source.
     */
    private ItemEventHandler itemEventHandler = new ItemEventHandler(this);
    private ServicePortEditor serviceSelector = new ServicePortEditor(panel.protocolServiceEditor);
    private boolean editMode;
    /**
     * These strings must equal the items of the action choice, because select and
     * MatchActionListener compare against them.
     */
    final static String MATCH = "match";
    final static String DO_NOT_MATCH = "do not match";
    /**
     * Values computed by canAdvance and read by commit; those set before a failing check keep
     * their values until canAdvance runs again.
     */
    private int action;
    private String timeRangeName;
    private Object translatedDestination;
    private Object destinationObject;
    private Object sourceObject; 
    private Object translatedSource;
    private ManagedItem destinationService;
    private ManagedItem sourceService;
    private ManagedItem translatedService;
    private ManagedItem translatedSourceService;

    /**
     * Only listeners are registered here; load fills in the values. The mask fields get both key
     * and item listeners, the address fields only key listeners, and the name and group fields
     * only item listeners.
     */
    public TrafficMatchEditor() {
        super();
        title = "Traffic Match - Source and Destination Address";
        helpKey = "arwiz_source_and_destination_address";
        requiredFlags = 1;

        panel.actionChoice.addItemListener(matchActionListener);
        endpoints.setEnabled(true);
        panel.sourceHostPanel.ipAddressField.addKeyListener(itemEventHandler);
        panel.sourceHostPanel.maskField.addKeyListener(itemEventHandler);
        panel.destinationHostPanel.ipAddressField.addKeyListener(itemEventHandler);
        panel.destinationHostPanel.maskField.addKeyListener(itemEventHandler);
        panel.sourceHostPanel.maskField.addItemListener(itemEventHandler);
        panel.destinationHostPanel.maskField.addItemListener(itemEventHandler);
        panel.sourceHostPanel.nameField.addItemListener(itemEventHandler);
        panel.destinationHostPanel.nameField.addItemListener(itemEventHandler);
        panel.sourceHostPanel.groupField.addItemListener(itemEventHandler);
        panel.destinationHostPanel.groupField.addItemListener(itemEventHandler);

    }

    public Panel getPanel() {
        return panel;
    }

    public void clearFlags() {
        super.clearFlags();
        serviceSelector.reset();
    }

    public boolean isRefreshNeeded() {
        return timeRange.isChanged();
    }

    /**
     * Must be set before load, which reads it to decide whether to fill the page from an existing
     * rule.
     */
    public void setEditMode(boolean active) {
        editMode = active;
    }

    /**
     * Resets every widget first, so that in edit mode loadRule lays the saved rule over a clean
     * page. The endpoints are seeded with the navigator's name.
     */
    public void load() {
        super.load();
        panel.actionChoice.select(MATCH);
        timeRange.setModel(AppContext.getDevice());
        endpoints.setEndpoints(navigator.getName(), null);
        serviceSelector.reset();
        panel.descriptionField.setText("");
        if (editMode) {
            loadRule(DataHolder.getGlobalData());
        }
    }

    /**
     * Returns false at the first failing check. A missing endpoint or service, or a translation
     * result of 0, returns without a message from this method; most other failures show one.
     */
    public boolean canAdvance() {
        // The first choice item maps to action 1 and any other to 2, the same coding loadRule
        // reads back.
        action = panel.actionChoice.getSelectedIndex() == 0 ? 1 : 2;
        // The time-range name is kept only when the user changed it; otherwise it is null.
        timeRangeName = timeRange.isModified() ? timeRange.getValue() : null;
        sourceObject = endpoints.getSource();
        if (sourceObject == null) {
            return false;
        }
        Interface srcTree = null;
        // The source interface comes from a group's tree or from a node's owner; the code expects
        // sourceObject to be one of these two types.
        if (sourceObject instanceof NetworkObjectGroup) {
            srcTree = ((NetworkObjectGroup)sourceObject).getTree();
        } else {
            srcTree = ((NetworkObjectNode)sourceObject).getOwner();
        }
        destinationObject = endpoints.getDestination();
        // When no destination was picked directly, a destination record is looked up relative to
        // the source's interface.
        if (destinationObject == null) {
            destinationObject = endpoints.getDestinationRecord(srcTree, true);
        }
        if (destinationObject == null) {
            return false;
        }

        boolean srcGroup = (destinationObject instanceof NetworkObjectGroup);
        Interface destTree = null;
        if (srcGroup) {
            destTree = ((NetworkObjectGroup)destinationObject).getTree();
        } else {
            destTree = ((NetworkObjectNode)destinationObject).getOwner();
        }
        // The source must sit on the interface the navigator names. For example, if the navigator
        // is "inside" and the source is on "outside", the user is told to select inside.
        if (!srcTree.getNameIf().equals(navigator.getName())) {
            String msg;
            msg = new StringBuffer().append("Please select ").append(navigator.getName()).
                append(" as the Source ").append("interface.\n\nSource interface ").
                append("must be same as the interface ").append("on which you are applying the new rule.").toString();
            PromptDialog.displayMessage(panel, msg, 2);
            return false;
        }

        // Using one interface for both ends is refused unless the device's connection options
        // return true from getSameSecurityIntraInterface.
        if ((srcTree.getNameIf().equals(destTree.getNameIf())) && 
            (!AppContext.getDevice().getReferences().getConnectionOptions().getSameSecurityIntraInterface())) {
            String msg = "A rule cannot use the same interface as both the source "
                         + "and the destination.  Please select a different interface for either "
                         + "the source or the destination.";
            PromptDialog.displayMessage(panel, msg, 2);
            return false;
        }
        
        Object nonMgmt = null;

        Interface mgmt = null;
        // The source is checked before the destination, so when both are management-only the
        // message names the source.
        if (srcTree.isMgmtOnly()) {
            mgmt = srcTree;
        } else if (destTree.isMgmtOnly()) {
            mgmt = destTree;
        } 
        
        if (mgmt != null) {
            String msg = (new StringBuffer().append(" The interface ").
                append(mgmt.getNameIf()).
                append(" is a management only interface.  You cannot select management only interfaces for the traffic match criteria.").toString());

            PromptDialog.displayMessage(panel, msg, 2);
            return false;
        }
        // The service selector signals bad input with IllegalArgumentException, and its message is
        // shown as is.
        try {
            sourceService = serviceSelector.getSourceItem();
            destinationService = serviceSelector.getDestinationItem();
        } catch (IllegalArgumentException e) {
            PromptDialog.displayMessage(panel, e.getMessage(), 2);
            return false;
        }

        if ((sourceService == null) || (destinationService == null)) {
            return false;
        }
        
        // A service item whose isDeletable returns true is refused with an empty-group message.
        if ((sourceService != null) && sourceService.isDeletable()) {
            PromptDialog.displayMessage(panel, "The source service group is empty and cannot be used in a rule.", 2);
            return false;
        }
        
        if ((destinationService != null) && destinationService.isDeletable()) {
            PromptDialog.displayMessage(panel, "The destination service group is empty and cannot be used in a rule.", 2);
            return false;
        }
        
        // A result of 0 stops the page. srcGroup is set from the destination's type, so a group
        // destination combined with result 3072 is refused.
        int typ = FeatureFlags.computeTranslationResult(sourceObject, destinationObject, 
            sourceService, destinationService, srcTree, destTree, true, true,
            true, false, true, false);
        if (typ == 0) {
            return false;
        }
        if (srcGroup && (typ == 3072)) {
            String msg = new StringBuffer().append(FirewallUtils.getProductName()).append(" does not support " +
                                                                                          "object " +
                                                                                          "grouping with " +
                                                                                          "static PAT.").toString();
            PromptDialog.displayMessage(panel, msg, 2);
            return false;
        }
        // The translated fields start as copies of the chosen values, so they hold the originals
        // wherever nothing adjusts them. Only the destination address and service are adjusted
        // below.
        translatedDestination = destinationObject;
        translatedService = destinationService;
        translatedSource = sourceObject;
        translatedSourceService = sourceService;
        try {
            translatedDestination = 
                    FeatureFlags.adjustRuleAddress(destinationObject, sourceObject, 
                                                   sourceService, destinationService, 
                                                   typ);
        } catch (IllegalArgumentException e) {
            PromptDialog.displayMessage(panel, e.getMessage(), 2);
            return false;
        }
        translatedService = 
                FeatureFlags.adjustServiceForNat(destinationService, destinationObject, srcTree, 
                                                 typ);
        // The duplicate and access-list checks run only when the class map already has an access
        // list, and they use the translated values to look up an existing rule.
        AccessControlList acl = policy.getClassMap().getAccessControlList();
        if (acl != null) {
            int index = 
                acl.findRuleIndex(action, translatedSource, translatedDestination, translatedSourceService, 
                                  translatedService);
            if (!FeatureFlags.checkDuplicateRule(index, acl, false, null)) {
                return false;
            }
            if (!FeatureFlags.confirmNewAccessList(acl)) {
                return false;
            }
        }
        // The description is checked last; a non-null result is an error message to show.
        String err = FirewallUtils.validateDescription(panel.descriptionField.getText());
        if (err != null) {
            PromptDialog.displayMessage(this, err, 2);
            return false;
        }
        return true;
    }

    /**
     * Passes the values cached by the latest canAdvance rather than the widgets' current state;
     * only the description is read again from its field.
     */
    public void commit() {
        navigator.setRuleObjects(action, timeRangeName, sourceObject, destinationObject, 
                                translatedSource, translatedDestination, 
                                sourceService, destinationService, translatedSourceService, 
                                translatedService);
        navigator.setComment(panel.descriptionField.getText());
    }

    public void onHide() {
        navigator.resetState();
    }

    /**
     * Fills the widgets from an existing rule, which must be an AccessControlRule for the cast.
     * Action 1 selects match; any other value selects do not match.
     */
    private void loadRule(Rule rule) {
        AccessControlRule row = (AccessControlRule)rule;
        String choice = (row.action == 1) ? MATCH : DO_NOT_MATCH;
        panel.actionChoice.select(choice);
        ManagedItem srcServiceInfo;
        ManagedItem dstServiceInfo;
        timeRange.select(row.getTimeRangeName());
        setSelectorsFromRule(rule);
        srcServiceInfo = row.getSrcService();
        dstServiceInfo = row.getServiceInfoForTable();
        // For a destination service group, the protocol picked from both services is set on the
        // group object itself before the selector shows it.
        if (dstServiceInfo instanceof ServiceGroup) {
            String protocol = row.pickProtocol(srcServiceInfo, dstServiceInfo);
            ((ServiceGroup)dstServiceInfo).setProtocolFromName(protocol);
        }
        serviceSelector.setItem(srcServiceInfo, dstServiceInfo);
        panel.descriptionField.setText(row.getRemark());
    }

    /**
     * Prefers the row's direct source and destination objects and falls back to the rule objects
     * when either is null. Groups go to the value setters, and anything else is cast to a node
     * record.
     */
    private void setSelectorsFromRule(Rule row) {
        Object src = row.getSrcObj();
        Object dst = row.getDstObj();
        if (src == null) {
            src = row.getSrcRuleObj();
        }
        if (dst == null) {
            dst = row.getDstRuleObj();
        }
        if (src instanceof NetworkObjectGroup) {
            endpoints.setSourceValue((NetworkObjectGroup)src);
        } else {
            endpoints.setSourceRecord((NetworkObjectNode)src);
        }
        if (dst instanceof NetworkObjectGroup) {
            endpoints.setDestinationValue((NetworkObjectGroup)dst);
        } else {
            endpoints.setDestinationRecord((NetworkObjectNode)dst);
        }
    }

    /**
     * Returns a node only when the name is non-empty and collectRulesByName finds exactly one
     * match. Zero or several matches give null, and the caller then leaves the diagram unchanged.
     */
    NetworkObjectNode lookupObjectByName(String name) {
        if ((name == null) || (name.length() == 0)) {
            return null;
        }
        Vector matches = new Vector();
        AppContext.getDevice().collectRulesByName(name, matches);
        if ((matches.size() == 0) || (matches.size() > 1)) {
            return null;
        }
        return (NetworkObjectNode)matches.firstElement();
    }

    /**
     * Static nested class that holds the editor explicitly and reaches the editor's panel through
     * that reference.
     */
    static class ItemEventHandler extends KeyAdapter implements ItemListener {
        private final TrafficMatchEditor editor;

        ItemEventHandler(TrafficMatchEditor editor) {
            this.editor = editor;
        }

        /**
         * A key released in a source address or mask field redraws the source address from both
         * fields' current text; the destination fields do the same with the flag set to false.
         */
        public void keyReleased(KeyEvent event) {
            Object source = event.getSource();

            if (source == editor.panel.sourceHostPanel.ipAddressField || source == 
                editor.panel.sourceHostPanel.maskField) {
                String val = editor.panel.sourceHostPanel.ipAddressField.getText();
                String mask = editor.panel.sourceHostPanel.maskField.getSelectedText();
                editor.panel.flowDiagram.setAddress(val, mask, true /*
                                                   * source
                                                   */);
            } else if (source == editor.panel.destinationHostPanel.ipAddressField || 
                       source == editor.panel.destinationHostPanel.maskField) {
                String val = editor.panel.destinationHostPanel.ipAddressField.getText();
                String mask = editor.panel.destinationHostPanel.maskField.getSelectedText();
                editor.panel.flowDiagram.setAddress(val, mask, false /*
                                                    * destination
                                                    */);
            }
        }

        /**
         * A mask selection redraws the address. A name selection looks the object up and shows its
         * address, name and owning interface, using a blank name when it has no owner. A group
         * selection shows a group label and the group name. A null or unresolved name changes
         * nothing.
         */
        public void itemStateChanged(ItemEvent event) {
            Object source = event.getSource();
            if (source == editor.panel.sourceHostPanel.maskField) {
                String val = editor.panel.sourceHostPanel.ipAddressField.getText();
                String mask = editor.panel.sourceHostPanel.maskField.getSelectedText();
                editor.panel.flowDiagram.setAddress(val, mask, true);
            } else if (source == editor.panel.destinationHostPanel.maskField) {
                String val = editor.panel.destinationHostPanel.ipAddressField.getText();
                String mask = editor.panel.destinationHostPanel.maskField.getSelectedText();
                editor.panel.flowDiagram.setAddress(val, mask, false);
            } else if (source == editor.panel.sourceHostPanel.nameField) {
                String key = editor.panel.sourceHostPanel.nameField.getSelectedText();
                if (key == null) {
                    return;
                }
                key = key.trim();
                NetworkObjectNode obj = editor.lookupObjectByName(key);
                if (obj == null) {
                    return;
                }
                String val = obj.getSourceAddress().toString();
                String mask = obj.getRuleKey().toString();
                editor.panel.flowDiagram.setAddress(val, mask, true);
                editor.panel.flowDiagram.setName(obj.getName(), true);
                Interface _if = obj.getOwner();
                String ifName = _if != null ? _if.getNameIf() : "";
                editor.panel.flowDiagram.setSourceInterface(ifName);
            } else if (source == editor.panel.destinationHostPanel.nameField) {
                String key = editor.panel.destinationHostPanel.nameField.getSelectedText();
                if (key == null) {
                    return;
                }
                key = key.trim();
                NetworkObjectNode obj = editor.lookupObjectByName(key);
                if (obj == null) {
                    return;
                }
                String val = obj.getSourceAddress().toString();
                String mask = obj.getRuleKey().toString();
                editor.panel.flowDiagram.setAddress(val, mask, false);
                editor.panel.flowDiagram.setName(obj.getName(), false);
                Interface _if = obj.getOwner();
                String ifName = _if != null ? _if.getNameIf() : "";
                editor.panel.flowDiagram.setDestInterface(ifName);
            } else if (source == editor.panel.sourceHostPanel.groupField) {
                String key = editor.panel.sourceHostPanel.groupField.getSelectedText();
                editor.panel.flowDiagram.setName("Group:", true);
                editor.panel.flowDiagram.setSourceGroup(key);
            } else if (source == editor.panel.destinationHostPanel.groupField) {
                String key = editor.panel.destinationHostPanel.groupField.getSelectedText();
                editor.panel.flowDiagram.setName("Group:", false);
                editor.panel.flowDiagram.setDestGroup(key);
            }
        }
    }

    /**
     * Inner class that uses the outer panel: the flow diagram's centre shows the match icon when
     * the selected item equals MATCH, and the do-not-match icon otherwise.
     */
    class MatchActionListener implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            if (panel.actionChoice.getSelectedItem().equals(TrafficMatchEditor.MATCH)) {
                panel.flowDiagram.setCenter(PDMImages.tbl_match16, TrafficMatchEditor.MATCH);
            } else { // "do not match"
                panel.flowDiagram.setCenter(PDMImages.tbl_match_donot16, TrafficMatchEditor.DO_NOT_MATCH);
            }
        }
    }
}
