/*
 * Fills a table with one row per IPsec profile, showing its name, IKEv1 and IKEv2 proposals, a
 * combined lifetime, PFS group, trustpoint and local identity. The base TableEditPane takes its
 * rows from createBoundModel and uses createEntryController, an IpsecProfilePanel, for add and
 * edit. The button passed to the constructor becomes the pane's save button.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.pdm.pdmdata.vpn.IpsecProfile;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.JButton;

/**
 * Table of the device's IPsec profiles (the page binds getIpsecProfiles() with setModel). The
 * parent must be an IpsecProposalsPanel, because the constructor casts it to read the table and
 * buttons.
 */
public class IpsecProposalPanel2 extends TableEditPane
{
    /**
     * Column order follows columnNames, and the index constants match the cases in getValueAt; any
     * other column shows an empty string.
     */
    private static class IpsecProposalTableModel extends BoundTableModel
    {

        @Override
        public Object getValueAt(int i, int j)
        {
            IpsecProfile ipsecprofile = (IpsecProfile)getRowAt(i);
            switch(j)
            {
            case 0:
                return ipsecprofile.getName();

            case 1:
                return ipsecprofile.getTransformSet();

            case 2:
                return ipsecprofile.getProposal();

            case 3:
                // The lifetime shows volume and time joined by "/". For example, kb "4608000" with
                // seconds "3600" gives "4608000kbs/3600secs". An empty or "0" kb value prints
                // "unlimited" or "0kbs", depending on the unlimited flag.
                String s = new String();
                if(!ipsecprofile.getLifetimeKb().isEmpty() && !ipsecprofile.getLifetimeKb().equals("0"))
                {
                    s += ipsecprofile.getLifetimeKb() + "kbs";
                } else
                {
                    boolean flag = ipsecprofile.isLifetimeKbUnlimited();
                    if(flag)
                        s += "unlimited";
                    else
                        s += "0kbs";
                }
                // An empty or "0" seconds value always prints as "/0secs".
                if(!ipsecprofile.getLifetimeSeconds().isEmpty() && !ipsecprofile.getLifetimeSeconds().equals("0"))
                    s += "/" + ipsecprofile.getLifetimeSeconds() + "secs";
                else
                    s += "/0secs";
                return s;

            case 4:
                return ipsecprofile.getPfsGroup();

            case 5:
                return ipsecprofile.getTrustpoint();

            case 6:
                // The identity shows as type:value, or as the type alone when the value is empty.
                return !"".equals(ipsecprofile.getLocalIdentityValue()) ? ipsecprofile.getLocalIdentityType() + ":" + ipsecprofile.getLocalIdentityValue() : ipsecprofile.getLocalIdentityType();
            }
            return "";
        }

        private static final String columnNames[] = {
            "Name", "IKE v1 IPsec Proposal", "IKE v2 IPsec Proposal", "Life Time", "PFS", "Trustpoint", "Local-identity"
        };
        private static final int nameColumn = 0;
        private static final int v1ProposalColumn = 1;
        private static final int v2ProposalColumn = 2;
        private static final int ipsecLifetimeColumn = 3;
        private static final int pfsColumn = 4;
        private static final int trustpointColumn = 5;
        private static final int localIdentityColumn = 6;

        IpsecProposalTableModel()
        {
            setColumnNames(columnNames);
        }
    }


    public IpsecProposalPanel2(ToolbarButtons buttontablepanel, ManagerApplet configcontext, JButton jbutton)
    {
        // The profile table and the add, edit and delete buttons of the parent drive this pane, so
        // all four come from the same parent object.
        super(new ActionButtonSet(((IpsecProposalsPanel)buttontablepanel).getProfileTable(), ((IpsecProposalsPanel)buttontablepanel).getProfileAddButton(), ((IpsecProposalsPanel)buttontablepanel).getProfileEditButton(), ((IpsecProposalsPanel)buttontablepanel).getProfileDeleteButton()), configcontext);
        parentGrid = buttontablepanel;
        setSaveButton(jbutton);
    }

    @Override
    protected BoundTableModel createBoundModel()
    {
        return new IpsecProposalTableModel();
    }

    @Override
    protected EditableItem createEntryController()
    {
        return new IpsecProfilePanel();
    }

    @Override
    protected void deleteEntry()
    {
        // Removing the row and the profile is left to the base class.
        int i = view.getTable().getSelectedRow();
        IpsecProfile ipsecprofile = (IpsecProfile)view.getTable().getBoundModel().getRowObject(i);
        super.deleteEntry();
    }

    /**
     * The parent toolbar panel is kept so subclasses and the package can reach it.
     */
    protected ToolbarButtons parentGrid;
    private IpsecSaPanel editorHelper;


}
