/*
 * Edits the criteria of a SIP inspect map: it registers the same SIP criteria as the class-map
 * editor and gives the request-method criterion an action selector that depends on the chosen
 * method. A listener on the method combo swaps that row between two TypedActionControllers, one
 * for INVITE and REGISTER with an extra option and one for every other method.
 */
package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.classmap.ui.ClassMapManagePanel;
import com.cisco.pdm.classmap.ui.MultiCriterionEditorBase;
import com.cisco.pdm.classmap.ui.TypedActionController;
import com.cisco.pdm.classmap.ui.TypedActionController.ActionConfig;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class SipRequestMethodPanel extends MultiCriterionEditorBase {

    /**
     * Four action options for methods other than INVITE and REGISTER.
     */
    private static final ActionConfig[] nonInviteOptions = {
            new ActionConfig(1, true, false),
            new ActionConfig(2, true, false),
            new ActionConfig(3, true, false),
            new ActionConfig(7, false, false) };
    /**
     * The same four options plus option 5, offered only for INVITE and REGISTER.
     */
    private static final ActionConfig[] inviteOptions    = {
            new ActionConfig(1, true, false),
            new ActionConfig(2, true, false),
            new ActionConfig(3, true, false),
            new ActionConfig(7, false, false),
            new ActionConfig(5, false, false) };

    /**
     * Also set as the default action controller in the constructor.
     */
    private TypedActionController nonInviteSelector = new TypedActionController(
            nonInviteOptions);
    private TypedActionController inviteSelector    = new TypedActionController(inviteOptions);

    /**
     * The request-method criterion; its combo box drives the selector switch.
     */
    private RequestMethodOption   methodCombo;

    @Override
    public String getSelectorTitle() {
        return "SIP";
    }

    @Override
    public ClassMapManagePanel createActionHandler() {
        return new SipInspect(getOwner());
    }

    @Override
    public String getClassMapType() {
        return "sip";
    }

    @Override
    public boolean isClassMapMode() {
        return true;
    }

    @Override
    public String getCaption() {
        return "sip_inspect_map_ae_inspect";
    }

    public SipRequestMethodPanel(ManagerApplet context) {
        super(context);
        setDefaultActionCtrl(nonInviteSelector);

        methodCombo = new RequestMethodOption();
        // Attached before the row is added, so every later change of method reaches the listener.
        methodCombo.getMethodCombo().addActionListener(
                                           new RequestMethodListener());

        // string criteria
        addCriterionByEntry(new SipCriteriaEditor("Called Party", context));
        addCriterionByEntry(new SipCriteriaEditor("Calling Party", context));
        addCriterionByEntry(new ContentLengthEditor());
        addCriterionByEntry(new ContentTypeEditor(context));
        addCriterionByEntry(new SipCriteriaEditor("IM Subscriber", context));
        addCriterionByEntry(new SipCriteriaEditor("Message Path", context));
        // The row starts with inviteSelector; the switch after buildPanel changes it to
        // nonInviteSelector.
        addCriterionWithCtrl(methodCombo, inviteSelector);
        addCriterionByEntry(new SipCriteriaEditor("Third-Party Registration",
                                           context));
        addCriterionByEntry(new UriLengthOption());

        buildPanel();
        // The row holds inviteSelector at this point, so the switch runs and the row opens with
        // the non-INVITE options and an empty action.
        switchSelector(findCriterionRow("Request Method"), nonInviteSelector);
    }

    /**
     * Swaps the row's controller only when it differs; the new controller is also shown in the
     * action panel and its action cleared.
     */
    private void switchSelector(CriterionRow row, TypedActionController ctrl) {
        if (row.getActionCtrl() != ctrl) {
            row.setActionCtrl(ctrl);
            setActionPanel(ctrl);
            // Example: going from INVITE to REGISTER keeps the chosen action because the
            // controller is unchanged, while INVITE to BYE switches to nonInviteSelector and
            // clears it.
            ctrl.setTypedAction(null);
        }
    }

    /**
     * Switches the action selector of the request method row depending on the
     * chosen method.
     */
    class RequestMethodListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            // Events from any other source are ignored.
            if (!(actionEvent.getSource() instanceof JComboBox)) {
                return;
            }
            String method = ((JComboBox) actionEvent.getSource()).
                    getSelectedItem().toString();

            // The comparison ignores case, so "invite" also picks the INVITE selector.
            if (method.equalsIgnoreCase("INVITE")
                    || method.equalsIgnoreCase("REGISTER")) {
                switchSelector(findCriterionRow("Request Method"),
                               inviteSelector);
            }
            else {
                switchSelector(findCriterionRow("Request Method"), nonInviteSelector);
            }
        }
    }
}
