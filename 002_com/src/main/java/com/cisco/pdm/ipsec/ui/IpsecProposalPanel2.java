package com.cisco.pdm.ipsec.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.vpn.IpsecProfile;
import com.cisco.pdm.pdmdata.vpn.IpsecProposal;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.DataTableController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.ui.widgets.table.IpsecProposalPage;
import com.cisco.pdm.vpn.ui.ProfileTableModel;

import javax.swing.JButton;

/**
 * Table of IPsec profiles that belong to the proposal selected in the parent grid. The parent must
 * be an IpsecProposalsPanel, because the constructor casts it to read the table and buttons.
 */
public class IpsecProposalPanel2 extends DataTableController
{
    private static class IpsecProposalTableModel extends ProfileTableModel
    {

        @Override
        public Object getValueAt(int i, int j)
        {
            IpsecProfile ipsecprofile = (IpsecProfile)getRowObject(i);
            switch(j)
            {
            case 0:
                return ipsecprofile.getName();

            case 1:
                return ipsecprofile.getTransformSet();

            case 2:
                return ipsecprofile.getProposal();

            case 3:
                // Builds "<kilobytes>kbs/<seconds>secs". Empty or "0" kilobytes show "unlimited"
                // when the lifetime is unlimited and "0kbs" otherwise. For example, "" with
                // unlimited set and "3600" seconds shows "unlimited/3600secs".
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
                // An empty identity value shows the type alone. Otherwise the cell shows
                // "type:value".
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


    public IpsecProposalPanel2(ButtonTablePanel buttontablepanel, ManagerApplet configcontext, JButton jbutton)
    {
        super(new ActionButtonSet(((IpsecProposalsPanel)buttontablepanel).getProfileTable(), ((IpsecProposalsPanel)buttontablepanel).getProfileAddButton(), ((IpsecProposalsPanel)buttontablepanel).getProfileEditButton(), ((IpsecProposalsPanel)buttontablepanel).getProfileDeleteButton()), configcontext);
        installEditorPage(new IpsecProposalPage(this));
        parentGrid = buttontablepanel;
        setApplyButton(jbutton);
    }

    @Override
    protected void onParentSelected(Object obj)
    {
        // createEditorPage passes selectedProposal to the new profile page, so a parent must be
        // selected before add or edit.
        selectedProposal = (IpsecProposal)obj;
        ((IpsecProposalTableModel)tableModel).setRoot(new ProfileTableModel.Row(selectedProposal, selectedProposal.getProfiles()));
    }

    @Override
    protected EntryTableModel createEntryTableModel()
    {
        return new IpsecProposalTableModel();
    }

    @Override
    protected ConfigPage createEditorPage()
    {
        return new IpsecProfilePanel(selectedProposal);
    }

    @Override
    protected void onRemove()
    {
        int i = tablePanel.getTable().getSelectedRow();
        IpsecProfile ipsecprofile = (IpsecProfile)tablePanel.getTable().getEntryModel().getEntryAt(i);
        super.onRemove();
    }

    protected ButtonTablePanel parentGrid;
    protected IpsecProposal selectedProposal;
    private IpsecSaPanel editorHelper;


}
