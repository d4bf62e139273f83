/*
 * Controls a tab that chooses how a username is taken from a client certificate: the entire DN, a
 * primary and secondary certificate field, or a named script, plus a prefill option. The
 * constructor wires the widgets so that changes enable the apply button and toggling modes enables
 * the matching controls. loadFromEntry fills the form from the current device's HttpUsernameConfig
 * and the UsernamePrefillLoader script list; validateEntry checks the form and binds the chosen
 * script to the tunnel group; saveToEntry writes the form back. Script add, edit and delete go
 * through a dialog, and changes to the shared collections enable the TunnelGroupXmlWriter
 * singleton.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.authentication.ui.AuthorizationScriptPanel;
import com.cisco.pdm.authentication.ui.TunnelGroupXmlWriter;
import com.cisco.pdm.authentication.ui.UsernamePrefillLoader;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.HttpUsernameConfig;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.vpn2.NamedEntry;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

public class LdapMappingPanel extends PanelController implements ActionListener
{
    CertificateUsernamePanel form;

    /**
     * Cert-field selections that are restored when the field combos are re-enabled;
     * setFieldsEnabled replaces them with the current selections whenever it disables the fields
     * outside of loading.
     */
    private String defaultPrimaryAttr = "CN (Common Name)";

    private String defaultSecondaryAttr = "OU (Organization Unit)";

    /**
     * The tunnel group whose script binding this panel edits; its name is the key into the
     * loader's shared tunnel group collection, and it is replaced on each loadFromEntry.
     */
    protected TunnelGroup entry = new TunnelGroup("DefaultADMINGroup");

    /**
     * Set by loadScriptSelection to the first script name it finds and never reset afterwards, so
     * saveToEntry can tell whether the selected script changed.
     */
    protected String originalScript = null;

    /**
     * Non-null only while openScriptDialog is showing a dialog; it is cleared after each result,
     * so every call builds a new dialog.
     */
    private ConfirmDialog scriptDialog = null;

    public LdapMappingPanel(TabPage tab, ManagerApplet ctx)
    {
        super(tab, ctx);
        form = new CertificateUsernamePanel(true);

        // Listener for enabling of the apply button when the script name is changed
        form.usernameCombo.addActionListener(this);

        form.secondaryCombo.addActionListener(this);
        form.primaryCombo.addActionListener(this);

        // Both field combos get the same seventeen attribute names; only the secondary one also
        // offers "-- None --", so the primary always holds a real attribute.
        fillAttributeCombo(form.primaryCombo);
        fillAttributeCombo(form.secondaryCombo);

        // Inserting "-- None --" at index 0 of the script combo makes the item count 1 exactly
        // when no script names are present, which the edit-button checks rely on.
        form.secondaryCombo.insertItemAt("-- None --", 0);
        form.usernameCombo.insertItemAt("-- None --", 0);
        form.usernameCombo.setSelectedItem("-- None --");

        // Listener for enabling of the apply button when the prefill check box is checked
        form.prefillCheck.addActionListener(this);

        form.entireDnRadio.addItemListener(new ItemListener()
        {
        	@Override
        	public void itemStateChanged(ItemEvent e)
 	        {
        		LdapMappingPanel.this.getApplyButton().setEnabled(true);
        	}});
        
        // Selecting the cert-fields radio enables the two combos and restores the saved defaults;
        // deselecting it records the current choices and blanks the combos.
        form.certFieldsRadio.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				LdapMappingPanel.this.getApplyButton().setEnabled(true);
				LdapMappingPanel.this.setFieldsEnabled(e.getStateChange() == ItemEvent.SELECTED, false);
			}				
		});
		
		// The script combo has two action listeners, this panel and this one; this one also turns
		// edit and delete off while "-- None --" is selected, and it assumes every item is a
		// String.
		form.usernameCombo.addActionListener(new ActionListener()
        	{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					LdapMappingPanel.this.getApplyButton().setEnabled(true);
					if(((String)((JComboBox)e.getSource()).getSelectedItem()).equalsIgnoreCase("-- None --"))
					{
						LdapMappingPanel.this.setEditButtonsEnabled(false);
					}
					else
					{
						LdapMappingPanel.this.setEditButtonsEnabled(true);
					}
				}
				
		});
		
		// Script controls start disabled unless the script radio is already selected;
		// onScriptToggle switches them after that.
		if(!form.scriptRadio.isSelected())
		{
			form.usernameCombo.setEnabled(false);
			form.iconAddButton.setEnabled(false);
			form.iconEditButton.setEnabled(false);
			form.iconDeleteButton.setEnabled(false);
		}
			
		
		form.scriptRadio.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				LdapMappingPanel.this.getApplyButton().setEnabled(true);
				LdapMappingPanel.this.onScriptToggle(e);
			}				
		});
			
		form.iconAddButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
					LdapMappingPanel.this.openScriptDialog("Add");
					LdapMappingPanel.this.getApplyButton().setEnabled(true);
			}	
		});
		
		form.iconEditButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
					LdapMappingPanel.this.openScriptDialog("Edit");
					LdapMappingPanel.this.getApplyButton().setEnabled(true);
			}	
		});
		
		form.iconDeleteButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
					LdapMappingPanel.this.deleteScript();
					LdapMappingPanel.this.getApplyButton().setEnabled(true);
			}	
		});

    }

    @Override
    public Container createContent()
    {
        return form;
    }

    @Override
    public void onOpen()
    {
        loadFromEntry(entry);
    }

    /**
     * The mode is restored first, so the defaults applied by setFieldsEnabled are then overwritten
     * by the stored attributes, which are only mapped when the fields ended up enabled.
     */
    public void loadFromEntry(TunnelGroup group)
    {
        entry = group;

        HttpUsernameConfig uc = MainFrameController.currentDevice().getExtraSettings().getHttpUsernameConfig();

        form.prefillCheck.setSelected(uc.isPreFillUsername());

        if (uc.isUseScript())
        {
            setFieldsEnabled(false, true);
            form.scriptRadio.setSelected(true);
            loadScriptSelection();
        }
        else
        {
            // Passing loading as true keeps the saved defaults from being replaced by whatever the
            // combos held before this load.
            setFieldsEnabled(!uc.isUseEntireName(), true);
            if (form.primaryLabel.isEnabled())
            {
                // Stored keys are mapped back to display names; a null OU key becomes "-- None
                // --", and a key not in the table throws IllegalArgumentException out of this
                // method.
                String primary = mapKeyToDisplay(uc.getCertAttribute());
                String secondary = mapKeyToDisplay(uc.getOuAttribute());
                form.primaryCombo.setSelectedItem(primary);
                form.secondaryCombo.setSelectedItem(secondary);
            }
        }

        UsernamePrefillLoader loader = UsernamePrefillLoader.getInstance();

        try
        {
            // Keep only "-- None --" before refilling, so repeated opens add no duplicates.
            while (form.usernameCombo.getItemCount() > 1)
            {
                form.usernameCombo.removeItemAt(1);
            }

            // Fill the script combo with the known script names
            for (KeyedCollection.CollectionEnumerator en = loader.getScripts().getKeyEnumeration(); en
                    .hasMoreElements();)
            {
                form.usernameCombo.addItem(en.nextElement());
            }

            // The entry's description holds its script name; without one the combo shows "-- None
            // --". Any exception while refilling is ignored, leaving the combo as far as it got.
            String username = entry.getDescription();
            if (username == null)
            {
                username = "-- None --";
            }
            form.usernameCombo.setSelectedItem(username);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public boolean isValid()
    {
        return validateEntry(entry);
    }

    /**
     * Validation also commits: both passing paths call applySelection, which writes the script
     * binding into the shared tunnel group collection.
     */
    public boolean validateEntry(TunnelGroup group)
    {

        if (form.scriptRadio.isSelected())
        {
            String scriptName = (String) form.usernameCombo.getSelectedItem();
            // In script mode a "-- None --" selection is rejected with a message and nothing is
            // written.
            if (scriptName.equalsIgnoreCase("-- None --"))
            {
                String msg = "Script cannot be blank.";
                StandardDialog2.showMessage(LdapMappingPanel.this, msg,
                        2);
                return false;
            }
            else
            {
                applySelection();
                return true;
            }
        }

        // update the data in entry
        applySelection();

        // Entire-DN mode needs no further check.
        if (!form.certFieldsRadio.isSelected())
            return true;

        String primary = (String) form.primaryCombo.getSelectedItem();
        String secondary = (String) form.secondaryCombo.getSelectedItem();

        // The two fields must differ; for example, CN for both is rejected and focus moves to the
        // secondary combo.
        if (primary.equals(secondary))
        {
            String msg = "Primary Field and Secondary Field must have different values.";
            form.secondaryCombo.requestFocus();
            StandardDialog2.showMessage(form.secondaryCombo, msg,
                    2);
            return false;
        }

        return true;
    }

    /**
     * Writes the form into the current device's HttpUsernameConfig.
     */
    public void saveToEntry(TunnelGroup group)
    {
        HttpUsernameConfig uc = MainFrameController.currentDevice().getExtraSettings().getHttpUsernameConfig();

        if (form.prefillCheck.isSelected())
        {
            uc.setPreFillUsername(true);
        }
        else
        {
            uc.setPreFillUsername(false);
        }

        if (form.scriptRadio.isSelected())
        {
            uc.setUseScript(true);
            // The config is marked touched when the selected script differs from the one first
            // loaded, or when the writer was already enabled by a script or group change.
            if (!form.usernameCombo.getSelectedItem().equals(originalScript)
                    || TunnelGroupXmlWriter.getInstance().isEnabled())
            {
                uc.markTouched();
            }
        }
        else if (form.entireDnRadio.isSelected())
        {
            // Entire-DN mode leaves the stored attribute keys as they were.
            uc.setUseEntireName(true);
        }
        else
        {
            uc.setUseEntireName(false);
            // Display names map back to keys; "-- None --" in the secondary combo becomes a null
            // OU key.
            String primary = mapDisplayToKey((String) form.primaryCombo.getSelectedItem());
            String secondary = mapDisplayToKey((String) form.secondaryCombo.getSelectedItem());
            uc.setCertAttribute(primary);
            uc.setOuAttribute(secondary);
        }

        // This final call sets the script flag from the radio in every branch, so the two
        // non-script branches turn it off.
        uc.setUseScript(form.scriptRadio.isSelected());
    }

    @Override
    public void onUpdate()
    {
        saveToEntry(entry);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        getApplyButton().setEnabled(true);
    }

    private void fillAttributeCombo(JComboBox cb)
    {
        String[] strings = attributeNames;

        for (int i = 0; i < strings.length; i++)
            cb.addItem(strings[i]);
    }

    protected String mapDisplayToKey(String name)
    {
        if(name.equals("-- None --"))
            return null;
        return mapAttribute(name, attributeNames, TunnelGroupConfig.certificateFieldNames);
    }

    protected String mapKeyToDisplay(String name)
    {
        if (name == null)
            return "-- None --";
        return mapAttribute(name, TunnelGroupConfig.certificateFieldNames, attributeNames);
    }

    /**
     * Maps by position: the value at the index where src matches in from is returned from to, so
     * "CN (Common Name)" at index 1 of attributeNames yields index 1 of certificateFieldNames. The
     * arrays must have the same length, and an unmatched src throws IllegalArgumentException.
     */
    private static String mapAttribute(String src, String[] from, String[] to)
    {
        if (from.length != to.length)
            throw new IllegalAccessError("map mismatch");

        for (int i = 0; i < from.length; i++)
        {
            if (src.equals(from[i]))
            {
                return to[i];
            }
        }
        throw new IllegalArgumentException();
    }

    private final String[] attributeNames = {"C (Country)",
            "CN (Common Name)", "DNQ (DN Qualifier)", "EA (E-mail Address)",
            "GENQ (Generational Qualifier)", "GN (Given Name)",
            "I (Initials)", "L (Locality)", "N (Name)", "O (Organization)",
            "OU (Organization Unit)", "SER (Serial Number)",
            "SN (Surname)", "SP (State/Province)", "T (Title)",
            "UID (User ID)", "UPN (User's Principal Name)"};

    /**
     * state enables or disables the cert-field widgets and selects the matching radio; loading
     * stops the current combo choices from being saved as defaults while values are being loaded.
     */
    protected void setFieldsEnabled(boolean state, boolean loading)
    {
        Component[] comps = {form.primaryLabel, form.secondaryLabel,
                form.primaryCombo, form.secondaryCombo};

        for (int i = 0; i < comps.length; i++)
            comps[i].setEnabled(state);

        // Any blank item from an earlier disable is removed first, so repeated toggles never stack
        // extra blanks; removeItem does nothing when the item is absent.
        try
        {
            form.primaryCombo.removeItem("");
            form.secondaryCombo.removeItem("");

        }

        catch (Exception e)
        {
        }

        if (state)
        {
            form.certFieldsRadio.setSelected(true);
            if (defaultPrimaryAttr != null)
                form.primaryCombo.setSelectedItem(defaultPrimaryAttr);
            if (defaultSecondaryAttr != null)
                form.secondaryCombo.setSelectedItem(defaultSecondaryAttr);
        }
        else
        {
            form.entireDnRadio.setSelected(true);

            if (!loading)
            {
                defaultPrimaryAttr = (String) form.primaryCombo
                        .getSelectedItem();
                defaultSecondaryAttr = (String) form.secondaryCombo
                        .getSelectedItem();
            }

            // While disabled, both combos show a blank item instead of a stale attribute.
            form.primaryCombo.addItem("");
            form.secondaryCombo.addItem("");

            form.primaryCombo.setSelectedItem("");
            form.secondaryCombo.setSelectedItem("");
        }
    }

    private void setEditButtonsEnabled(boolean state)
    {
        form.iconEditButton.setEnabled(state);
        form.iconDeleteButton.setEnabled(state);

    }

    private void onScriptToggle(ItemEvent e)
    {
        if (ItemEvent.SELECTED == e.getStateChange())
        {
            form.usernameCombo.setEnabled(true);
            form.iconAddButton.setEnabled(true);
            // A count of 1 means only "-- None --" is present, so there is nothing to edit or
            // delete.
            if (form.usernameCombo.getItemCount() == 1)
                setEditButtonsEnabled(false);
            else
                setEditButtonsEnabled(true);

            loadScriptSelection();
        }
        else if (ItemEvent.DESELECTED == e.getStateChange())
        {
            form.usernameCombo.setEnabled(false);
            form.iconAddButton.setEnabled(false);
            setEditButtonsEnabled(false);
        }
    }

    /**
     * Looks up this entry's group by name in the loader's collection and copies its script name
     * and display name into entry; with no collection or no group, the combo falls back to "--
     * None --".
     */
    protected void loadScriptSelection()
    {
        if (UsernamePrefillLoader.getInstance().getTunnelGroups() != null)
        {
            TunnelGroup group = UsernamePrefillLoader.getInstance().getTunnelGroups()
                    .get(entry.getName());

            if (group != null)
            {

                String username = group.getDescription();
                entry.setDisplayName(group.getDisplayName());

                if (username == null)
                {
                    username = "-- None --";
                    entry.setDescription(null);
                }
                else
                    entry.setDescription(username);
                form.usernameCombo.setSelectedItem(username);

                if (originalScript == null)
                {
                    originalScript = username;
                }
            }
            else
            {
                form.usernameCombo.setSelectedItem("-- None --");
            }

        }
        else
        {
            form.usernameCombo.setSelectedItem("-- None --");
        }
    }

    private void openScriptDialog(String type)
    {
        AuthorizationScriptPanel p = null;
        // The selection is read before the dialog opens, so Edit works on the script chosen at
        // that moment.
        NamedEntry selected = getSelectedScript();
        if (type.equalsIgnoreCase("Add"))
            p = new AuthorizationScriptPanel(getContext(), "Add");
        else
            p = new AuthorizationScriptPanel(getContext(), "Edit", selected);
        if (scriptDialog == null)
        {
            scriptDialog = ConfirmDialog.showDialog(DeviceContext.getMainFrame(), p
                    .getName(), true, p.getPanel(), "OK", "Cancel", "Help",
                    p, "");
        }

        int result = scriptDialog.showAndGetResult();
        scriptDialog = null;
        // Only a result of 1 stores the script; any other result leaves the combo and collections
        // as they were.
        if (1 == result)
        {
            NamedEntry newEntry = p.getScript();
            if (newEntry != null)
            {
                // A new script name is added to the combo and selected so that applySelection
                // binds it to this group.
                if (type.startsWith("Add"))
                {
                    form.usernameCombo.addItem(newEntry.getName());
                    form.usernameCombo.setSelectedItem(newEntry.getName());
                }

                saveScript(newEntry);
                applySelection();

                // After an edit, if the group's current script name differs from the one opened,
                // as in a rename from s1 to s2, the old entry is looked up and removed unless some
                // group still refers to it.
                if (selected != null)
                {
                    String originalSelected = getCurrentScriptName();
                    if (originalSelected != null
                            && !selected.getName().equalsIgnoreCase(
                                    originalSelected))
                    {
                        selected = (UsernamePrefillLoader.getInstance().getScripts())
                                .get(selected.getName());
                        registerScript(selected);
                    }

                }
            }
        }
        // Edit and delete are enabled whenever the combo holds any script name besides "-- None
        // --".
        if (form.usernameCombo.getItemCount() == 1)
            setEditButtonsEnabled(false);
        else
            setEditButtonsEnabled(true);

    }

    private NamedEntry getSelectedScript()
    {
        String scriptName = (String) form.usernameCombo.getSelectedItem();
        return UsernamePrefillLoader.getInstance().getScripts()
                .get(scriptName);
    }

    private void saveScript(NamedEntry script)
    {
        (UsernamePrefillLoader.getInstance().getScripts()).put(
                script.getName(), script);
        TunnelGroupXmlWriter.getInstance().setEnabled(true);
    }

    /**
     * Removes the script from the shared collection only if no tunnel group names it as
     * description or display name, compared ignoring case. Returns "-- None --" when the script is
     * still in use and was kept, otherwise the removed name.
     */
    private String registerScript(NamedEntry script)
    {
        TunnelGroup group = null;
        String username = null;
        String description = null;
        for (KeyedCollection.CollectionEnumerator en = UsernamePrefillLoader.getInstance().getTunnelGroups()
                .getKeyEnumeration(); en.hasMoreElements();)
        {
            group = (UsernamePrefillLoader.getInstance().getTunnelGroups())
                    .get((String) en.nextElement());
            username = group.getDescription();
            description = group.getDisplayName();
            if (username != null
                    && username.equalsIgnoreCase(script.getName()))
                return "-- None --";
            if (description != null
                    && description.equalsIgnoreCase(script.getName()))
                return "-- None --";
        }

        (UsernamePrefillLoader.getInstance().getScripts()).remove(
                script.getName());

        TunnelGroupXmlWriter.getInstance().setEnabled(true);
        return script.getName();

    }

    /**
     * In script mode with a real selection, the name becomes this entry's description and the
     * entry is put into the shared collection under its name. Otherwise the description is
     * cleared, and an existing group is dropped when it has no display name, or replaced by this
     * entry when it still has one.
     */
    protected void applySelection()
    {
        String scriptname = (String) form.usernameCombo.getSelectedItem();

        if (!scriptname.equalsIgnoreCase("-- None --")
                && form.scriptRadio.isSelected())
        {
            if (null != scriptname && form.scriptRadio.isSelected())
            {
                // Save the script into the TunnelGroup object
                entry.setDescription(scriptname);
                UsernamePrefillLoader.getInstance().getTunnelGroups().put(
                        entry.getName(), entry);
                TunnelGroupXmlWriter.getInstance().setEnabled(true);
            }
            return;
        }

        entry.setDescription(null);
        TunnelGroup group = (UsernamePrefillLoader.getInstance().getTunnelGroups())
                .get(entry.getName());
        if (group != null)
        {

            if (group.getDisplayName() == null)
                (UsernamePrefillLoader.getInstance().getTunnelGroups()).remove(entry
                        .getName());
            else
                UsernamePrefillLoader.getInstance().getTunnelGroups().put(
                        entry.getName(), entry);

            TunnelGroupXmlWriter.getInstance().setEnabled(true);

        }

    }

    /**
     * Reads the script name stored for this entry's group; a missing group throws
     * NullPointerException.
     */
    protected String getCurrentScriptName()
    {
        TunnelGroup group = (UsernamePrefillLoader.getInstance().getTunnelGroups())
                .get(entry.getName());
        return group.getDescription();
    }

    /**
     * Clearing the selection first unbinds the script from this group, so registerScript only
     * keeps it when another group still uses it; the combo item is removed only when the script
     * was actually removed.
     */
    private void deleteScript()
    {
        NamedEntry selected = getSelectedScript();
        if (selected != null)
        {
            form.usernameCombo.setSelectedItem("-- None --");
            applySelection();
            String result = registerScript(selected);
            if (!result.equalsIgnoreCase("-- None --"))
            {
                form.usernameCombo.removeItem(selected.getName());
            }
        }
    }
}
