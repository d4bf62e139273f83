/*
 * Lets the user pick one client profile from the device's profile list and builds a ProfileEntry
 * that pairs its name with a usage. initialize fills the profile combo with a placeholder at index
 * 0 followed by the names not already assigned to the group. Every combo and button event goes
 * through actionPerformed. Selecting a profile reads its file and detects its usage, and the usage
 * combo is unlocked only when detection settles nothing. validateInput rejects a name already
 * assigned or a usage type the group already has. getValue and commit then create the entry once,
 * from profileUsage or profileUsageByName.
 */
package com.cisco.pdm.grouppolicy.ui;

import com.cisco.profileeditor.ProfileEditorPlugin;
import com.cisco.gui.swing.dialog.DialogContent;
import com.cisco.gui.swing.dialog.DialogFactory;
import com.cisco.pdm.pdmdata.config.grouppolicy.GroupPolicyModel;
import com.cisco.pdm.pdmdata.model.ItemList;
import com.cisco.pdm.pdmdata.config.webvpn.ProfileEntry;
import com.cisco.pdm.pdmdata.webvpn.SvcProfileEntry;
import com.cisco.pdm.pdmdata.webvpn.SvcProfileUtil;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;
import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AnyConnectProfileTab implements ConfigPage, OrderableListListener,
        ActionListener {

    /**
     * Created lazily by getValue or commit and kept from then on; hasValue reports only whether it
     * exists.
     */
    private ProfileEntry profileEntry = null;

    /**
     * The group's current profiles, taken from initialize's target when that is an ItemList.
     * initialize leaves their names out of the combo, and validateInput checks new picks against
     * them.
     */
    ItemList assignedProfiles;
    private ManagerApplet owner = null;

    /**
     * Both maps are keyed by profile name and filled by onProfileSelected. The usage map holds an
     * internal usage, or "unknown" when detection gave nothing that matches usageMappings, and
     * takes the usage picked by hand in the usage combo.
     */
    HashMap<String, String> profileUsageByName = new HashMap<String, String>();
    HashMap<String, String> profileTypeByName = new HashMap<String, String>();

    /**
     * Internal usage of the most recent selection. onProfileSelected sets it from detection and
     * the usage combo handler sets it from a hand pick; getValue copies it into the entry.
     */
    String profileUsage = "unknown";

    /**
     * Display name of the usage shown for the current profile; stays "Default" until a detected or
     * hand-picked usage replaces it.
     */
    String selectedUsage = "Default";

    /**
     * Set by onProfileSelected; the usage combo handler uses it as the key when storing a
     * hand-picked usage.
     */
    String selectedProfileName;

    ProfileEditorPlugin profileContext = null;

    private AnyConnectProfilePanel panel = null;

    @Override
    public boolean validateInput() {
        // Index -1 means no usage is chosen, which onProfileSelected leaves in place whenever
        // detection found nothing usable.
        if (panel.usageCombo.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(panel,
                    "Please select a profile usage entry.",
                    "Empty Profile Usage", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        String selectedName = (String) panel.profileCombo.getSelectedItem();
        // check there is only one profile of a given type and none with the
        // same name
        String selectedType = (String) panel.usageCombo.getSelectedItem();
        // For each assigned entry the name is checked first, so a duplicate name reports
        // "Duplicate profile" before any type clash is considered.
        if (selectedName != null && assignedProfiles != null) {
            Enumeration els = assignedProfiles.elements();
            while (els.hasMoreElements()) {
                ProfileEntry pe = (ProfileEntry) els.nextElement();
                String usage = pe.getUsage();
                // Converts the entry's internal usage to its display name, the same string form
                // the usage combo returns, so the two can be compared with equals.
                String typeName = SvcProfileUtil.typeDisplayNames
                        .get(usage);
                if (pe.getName()
                        .equals(selectedName)) {
                    JOptionPane.showMessageDialog(panel, "Profile "
                            + selectedName + " is already assigned to group.",
                            "Duplicate profile",
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                } else if (selectedType.equals(typeName)) {
                    MessageDialogs
                            .showMessage(
                                    panel,
                                    "Only one profile of a given type is allowed per group.",
                                    JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
        }

        return true;
    }

    public String getProfileUsage() {
        return profileUsage;
    }

    public String getSelectedUsage() {
        return selectedUsage;
    }

    public String getSelectedProfileName() {
        return selectedProfileName;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getHelpTopic() {
        return "ae_add_ssl_vpn_client_profile";
    }

    @Override
    public String getTitle() {
        return "Select AnyConnect Client Profiles";
    }

    /**
     * Index 0 is the placeholder added by initialize, so any index above 0 is a real profile name.
     */
    private void onProfileSelected() {
        if (panel.profileCombo.getSelectedIndex() > 0) {
            // The usage combo is disabled before any selection is made on it below.
            // setSelectedItem fires an action event, and while the combo is disabled
            // actionPerformed does not overwrite the detected usage.
            panel.usageCombo.setEnabled(false);
            panel.viewButton.setEnabled(true);
            panel.viewButton.setSelected(false);
            panel.setViewMode(false);

            String name = (String) panel.profileCombo.getSelectedItem();
            selectedProfileName = name;
            // Fallback path built from the name; a profile registered on the device under the same
            // name, ignoring case, replaces it with its own file. For example, "Sales" falls back
            // to "cache:/stc/profiles/Sales.xml".
            String filePath = "cache:/stc/profiles/" + name + ".xml";
            try {
                Enumeration profiles = AsdmMainWindow.getFirePowerDevice()
                        .getDataModel().getSvcProfiles().profiles();
                while (profiles.hasMoreElements()) {
                    SvcProfileEntry profile = (SvcProfileEntry) profiles.nextElement();
                    if (profile.getProfileName() != null
                            && profile.getProfileName().equalsIgnoreCase(name)
                            && profile.getProfileFile() != null) {
                        filePath = profile.getProfileFile();
                        break;
                    }
                }
            } catch (Exception ex) {
                // A failed lookup leaves the cache path in place, so the read below still runs.
                ex.printStackTrace();
            }

            StringBuffer content = new StringBuffer();
            SvcProfileUtil.readFile(filePath, content);
            try {
                // Usage is detected from both the file text and its path.
                profileUsage = SvcProfileUtil.detectUsage(
                        content.toString(), filePath, owner);
                if (profileUsage != null && profileUsage.length() > 0) {
                    // default to unknown
                    profileUsageByName.put(name, "unknown");

                    String usage = "Default";
                    // Each usageMappings row pairs an internal usage with a display name. Every
                    // matching row overwrites both maps, and with no break the last match wins. If
                    // detection gives "x" and a row is {"x", "X Type"}, the combo shows "X Type".
                    for (int i = 0; i < panel.usageMappings.length; i++) {
                        if (panel.usageMappings[i][0].equals(profileUsage)) {
                            usage = panel.usageMappings[i][1];
                            profileUsageByName.put(name, profileUsage);
                            profileTypeByName.put(name, usage);
                        }
                    }

                    // A usage still equal to "Default" means no row matched. The combo is then
                    // cleared and enabled so the user must pick one, and validateInput fails until
                    // they do.
                    if (!usage.equals("Default")) {
                        panel.usageCombo.setSelectedItem(usage);
                        selectedUsage = usage;
                    } else {
                        panel.usageCombo.setSelectedIndex(-1);
                        panel.usageCombo.setEnabled(true);
                    }
                } else {
                    // Null or empty detection is treated like an unmatched usage.
                    panel.usageCombo.setSelectedIndex(-1);
                    panel.usageCombo.setEnabled(true);
                }

            } catch (Exception e) {
                e.printStackTrace();
                panel.usageCombo.setSelectedIndex(-1);
                panel.usageCombo.setEnabled(true);
            }

        } else {
            // The placeholder is selected, so there is nothing to view or classify.
            panel.usageCombo.setSelectedIndex(-1);
            panel.usageCombo.setEnabled(false);
            panel.viewButton.setEnabled(false);
        }

    }

    /**
     * Picks a viewer. With no usage chosen, the raw file is shown. The "user" usage goes straight
     * to the editor. Any other usage goes to the editor only when one is available, after
     * selecting the profile in the plugin. Otherwise the raw file is shown.
     */
    private void onViewProfileClicked() {
        if (panel.profileCombo.getSelectedIndex() > 0) {
            String name = (String) panel.profileCombo.getSelectedItem();
            SvcProfileEntry profile = (SvcProfileEntry) AsdmMainWindow
                    .getFirePowerDevice().getDataModel().getSvcProfiles().getProfile(name);

            String oprImage = (String) panel.usageCombo.getSelectedItem();
            if (panel.usageCombo.getSelectedIndex() == -1) { // none selected
                showProfileInDialog(profile);
            } else {
                String s = SvcProfileUtil
                        .usageFromDisplayName(oprImage);
                if (s.equals("user")) {
                    showProfileContent(profileContext, s, profile);
                } else if (SvcProfileUtil.isEditorAvailable()) {
                    profileContext.selectProfile(name);
                    showProfileContent(profileContext, s, profile);
                } else {
                    showProfileInDialog(profile);
                }
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // All three widgets register this object as their listener in the constructor, so the
        // event source decides the handler.
        if (event.getSource() == panel.profileCombo) {
            onProfileSelected();
        }

        else if (event.getSource() == panel.viewButton) {
            onViewProfileClicked();
        }

        else if (event.getSource() == panel.usageCombo) {
            // A null item means the combo was cleared to index -1, and the view button then offers
            // raw XML. A hand pick is stored only while the combo is enabled and a real profile is
            // selected. Those two conditions skip the events fired by onProfileSelected's own
            // selections.
            String type = (String) panel.usageCombo.getSelectedItem();
            if (type != null) {
                panel.setViewButtonText("View Profile");
                if (panel.usageCombo.isEnabled()
                        && panel.profileCombo.getSelectedIndex() > 0) {
                    profileUsage = SvcProfileUtil.usageFromDisplayName(type);
                    selectedUsage = type;
                    profileUsageByName.put(selectedProfileName, profileUsage);
                }
            } else {
                panel.setViewButtonText("View XML Content");
            }
        }
    }

    /**
     * Refuses to open the profile as a usage that differs from the one recorded for its name,
     * unless the recorded usage is "unknown". Otherwise it loads the file into the editor plugin.
     * A non-empty message from openInEditor is shown as an error; an empty one opens the editor
     * panel in a view-only dialog.
     */
    private void showProfileContent(ProfileEditorPlugin profileContext,
            String s, SvcProfileEntry profile) {
        String profileName = profile.getProfileName();

        Object in = null;
        // show profile content
        if (profile != null) {
            // check the mapping between opr image and profile type
            String preProfileUsage = profileUsageByName.get(profile
                    .getProfileName());
            if (preProfileUsage != null && !preProfileUsage.equals(s)
                    && !preProfileUsage.equals("unknown")) {
                String msg = "The profile usage is "
                        + SvcProfileUtil
                                .usageDisplayName(preProfileUsage)
                        + " while you are trying to open it as usage "
                        + SvcProfileUtil.usageDisplayName(s);
                JOptionPane.showMessageDialog(panel, msg,
                        "Profile View", JOptionPane.ERROR_MESSAGE);
                return;
            } else {
                String msg = null;
                try {
                    // edit profile using its own editor
                    panel.setCursor(Cursor
                            .getPredefinedCursor(Cursor.WAIT_CURSOR));
                    msg = SvcProfileUtil.openInEditor(profileContext, profile
                            .getProfileFile(), s);
                    panel.setCursor(Cursor.getDefaultCursor());
                } catch (Exception ex) {
                    panel.setCursor(Cursor.getDefaultCursor());
                    // in case of exception thrown by editor, show it as plain
                    // xml
                    showProfileInDialog(profile);
                    return;
                }

                if (msg != null && msg.length() > 0) {
                    JOptionPane.showMessageDialog(panel, msg,
                            "Profile View", JOptionPane.ERROR_MESSAGE);

                } else {
                    // This local panel shadows the field, so the dialog below uses this.panel as
                    // its parent and the editor panel as its content.
                    JPanel panel = profileContext
                            .getEditorPanel("AnyConnect Client Profile");
                    // The view-only page has nothing to check, so it is always valid and ready.
                    DialogContent page = new DialogContent() {
                        @Override
                        public boolean validateInput() {
                            return true;
                        }

                        @Override
                        public boolean isReady() {
                            return true;
                        }

                        @Override
                        public String getHelpTopic() {
                            return "";
                        }
                    };
                    DialogHelper.showDialog(this.panel,
                            "View Only - Profile " + profileName, true, panel,
                            "Cancel", null, null, page, null);
                }
            }

        }
    }

    /**
     * The content panel reads the profile's registered file, or the cache path built from the
     * profile name when no file is registered.
     */
    private void showProfileInDialog(SvcProfileEntry profile) {
        String file = profile.getProfileFile();
        ProfileContentPanel p = file != null
                ? new ProfileContentPanel(profile.getProfileName(), file)
                : new ProfileContentPanel(profile.getProfileName());
        DialogFactory
                .openDialog(
                        Log.getMainFrame(),
                        "View Profile " + profile.getProfileName(),
                        true, p, "Close", null, null, p, "");
    }

    @Override
    public Component getComponent() {
        return panel;
    }

    /**
     * The profile combo stays empty until initialize runs. The plugin comes from
     * ProfileEditorResources and is shared with the panel and the editor calls.
     */
    public AnyConnectProfileTab(ManagerApplet owner, GroupPolicyModel gpm) {
        this.owner = owner;
        profileContext = ProfileEditorResources.profileEditorPlugin;

        panel = new AnyConnectProfilePanel(profileContext);
        panel.profileCombo.addActionListener(this);
        panel.viewButton.addActionListener(this);
        panel.usageCombo.addActionListener(this);
    }

    /**
     * Returns null while the placeholder is selected or when the placeholder is the only item,
     * meaning there are no profiles at all. The entry carries the usage detected or picked by hand
     * for the most recent selection.
     */
    @Override
    public Object getValue() {
        if (panel.profileCombo.getSelectedIndex() > 0
                && panel.profileCombo.getItemCount() != 1) {
            // The entry is built on the first call with a real selection, and later calls return
            // that same object.
            if (profileEntry == null) {
                profileEntry = new ProfileEntry((String) panel.profileCombo
                        .getSelectedItem(), profileUsage);
            }
            return profileEntry;
        } else
            return null;
    }

    @Override
    public boolean hasValue() {
        return profileEntry != null;
    }

    @Override
    public void commit() {
        String type="user";
        // The entry is built only if getValue has not built it already. Its usage comes from
        // profileUsageByName under the selected name, which is null for a name never selected.
        if (profileEntry == null) {
            type = profileUsageByName.get(panel.profileCombo.getSelectedItem());
            profileEntry = new ProfileEntry((String) panel.profileCombo
                    .getSelectedItem(), type);
        }
    }

    /**
     * Read-only text view of a profile file. showProfileInDialog passes it as both the dialog
     * content and its page. The one-argument constructor reads the cache path built from the name.
     */
    class ProfileContentPanel extends JPanel implements OrderableListListener {
        public ProfileContentPanel(String profileName) {
            this(profileName, "cache:/stc/profiles/" + profileName + ".xml");
        }

        ProfileContentPanel(String profileName, String filePath) {
            // Columns: the text area grows, then a label gap, then a preferred-width column.
            FormBuilder layout = new FormBuilder("pref:grow, lgap, pref", this,
                    false);
            JTextArea textArea = new JTextArea();
            textArea.setEditable(false);

            StringBuffer content = new StringBuffer();
            // readFile appends the file text into the buffer, which then fills the area in one
            // append.
            SvcProfileUtil
                    .readFile(filePath, content);
            textArea.append(content.toString());
            JScrollPane sp = new JScrollPane(textArea);
            sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            // Gives the view area 600 by 500 pixels; longer or wider text scrolls.
            sp.getViewport()
                    .setPreferredSize(new Dimension(600, 500));

            layout.appendTitle("Content of profile " + profileName + ":");
            layout.nextLine();
            layout.appendRow(sp);
        }

        @Override
        public boolean validateInput() {
            return true;
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public String getHelpTopic() {
            return "";
        }
    }

    /**
     * The placeholder is added first so that index 0 never names a profile. Selecting index 0 at
     * the end fires actionPerformed, which disables the usage combo and the view button until a
     * real profile is picked.
     */
    @Override
    public void initialize(int i, Object source, Object target) {

        Enumeration pfts = AsdmMainWindow.getFirePowerDevice().getDataModel().getSvcProfiles().profileNames();
        panel.profileCombo.addItem("------ Select------");

        if (target instanceof ItemList) {
            assignedProfiles = (ItemList) target;
        }

        if (assignedProfiles != null) {
            while (pfts.hasMoreElements()) {
                String name = (String) pfts.nextElement();
                // A name already on the group is skipped, so it cannot be offered a second time.
                if (assignedProfiles != null
                        && assignedProfiles.containsKey(name))
                    continue;
                panel.profileCombo.addItem(name);
            }

        } else {
            while (pfts.hasMoreElements()) {
                // With no assigned list to filter by, every name on the device is offered.
                panel.profileCombo.addItem(pfts.nextElement());
            }
        }

        if (panel.profileCombo.getItemCount() > 0) {
            panel.profileCombo.setSelectedIndex(0);
        }
    }
}
