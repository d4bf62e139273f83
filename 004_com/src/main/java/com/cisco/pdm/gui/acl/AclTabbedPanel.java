package com.cisco.pdm.gui.acl;

import com.cisco.pdm.gui.tabs.TabbedPageController;

import java.awt.Component;

import javax.swing.JTabbedPane;

public class AclTabbedPanel extends TabbedPageController {

    public static final int TAB_STANDARD_ACL = 0;
    public static final int TAB_EXTENDED_ACL = 1;
    public AclTabbedPanel() {
        // create the tabbed pane with the standard and extended ACL pages

        ready = false;
        tabPane = new JTabbedPane();
        // Each array index must equal its TAB_ constant, since the tab methods index pages
        // directly. Every page must be an AclListPanel for the casts below.
        pages = new TabPage[ 2 ];
        pages[ 1 ] = new ExtendedAclPanel( );
        pages[ 0 ] = new StandardAclPanel( );
        buildTabs();
    }

    public void afterApply() {
        // nothing at this time
    }

    public void setPanelDescription(int index, String text){
        ((AclListPanel)pages[index]).setNameText(text);
    }
    /**
     * Select tab based on index.
     * one of {@link #TAB_STANDARD_ACL TAB_STANDARD_ACL},
     * {@link #TAB_EXTENDED_ACL TAB_EXTENDED_ACL}
     *
     * @param tab tab index
     */
    public void selectTab2(int tab) {
        tabPane.setSelectedIndex(tab);
    }

    /**
     * Select tab and the ACL in it by name.
     *
     * @param tab tab index.
     * one of {@link #TAB_STANDARD_ACL TAB_STANDARD_ACL},
     * {@link #TAB_EXTENDED_ACL TAB_EXTENDED_ACL}
     * @param han the name of the ACL to select.
     */
    public void selectTabWithValue(int tab, String han) {
        // The tab is shown first, then the ACL is selected in it.
        selectTab2(tab);
        ((AclListPanel)pages[tab]).selectAclByName(han);
    }

    public Component getTabComponent(int index){
        return ((AclListPanel)pages[index]).getComponent();
    }

     /**
     * Get the currently selected tab
     */
    public int getSelectedTab() {
        return tabPane.getSelectedIndex();
    }

    public String pdmGetHelpURL(){
        String title = getCurrentTitle();
        // A selected tab is required here. getSelectedTabName returns "" when none is selected.
        int selectedTab = tabPane.getSelectedIndex();
        return ((AclListPanel)pages[selectedTab]).pdmGetHelpURL();
    }
    public String getSelectedTabName()
    {
	int selectedIndex = tabPane.getSelectedIndex();
	if (selectedIndex < 0)
		return "";
	else
		return ((AclListPanel)pages[selectedIndex]).getSelectedAclName();
    }
}
