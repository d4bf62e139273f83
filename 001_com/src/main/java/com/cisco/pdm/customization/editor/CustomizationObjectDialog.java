/*
 * Builds the navigation tree of editor pages for a customization object: General, a Logon subtree,
 * a Portal subtree, Logout, and an External Portal Page node that is added only when the current
 * device supports bookmarks. Each node pairs a display label with an editor page constructed with
 * this dialog as its owner. The six logon pages are created once and used twice, both in the array
 * handed to the Logon Page controller and as that node's children, so both views act on the same
 * page objects.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.tree.TreeItem;
import com.cisco.pdm.ui.db.tree.TreeItemNode;
import com.cisco.pdm.webvpn.bookmark.BookmarkListPage;

@SuppressWarnings("serial")
public class CustomizationObjectDialog extends CustomizationObjectDialogBase {
    public CustomizationObjectDialog(ManagerApplet context) {
        super(context);
    }

    @Override
    public void setState(int s) {
        super.setState(s);
    }

    // Pane construction tree utility
    @Override
    protected TreeItemNode buildPageTree() {
        // Each call creates a fresh tree with new page instances, and the base class's initialize
        // calls this method twice.
        TreeItemNode root = new TreeItemNode();

        // General page
        TreeItemNode generalPage = new TreeItemNode(new TreeItem("General", 
                new GeneralPage(this, state)));

        // Portal (sub)tree       
        TreeItemNode portalRoot = new TreeItemNode(new TreeItem("Portal Page", 
        	new PortalPage(this)));
       
        // Logout (sub)tree       
        TreeItemNode logoutRoot = new TreeItemNode(new TreeItem("Logout Page", 
        	new LogoutPage(this)));

        // Logon (sub)tree.
        LogonPage logonPage = new LogonPage(this);
        LogonLanguagePage langPage = new LogonLanguagePage(this);
        LogonFormPage formPage = new LogonFormPage(this);
        LogonFieldOrderPage fieldPage = new LogonFieldOrderPage(this);
        LogonInfoPage infoPage = new LogonInfoPage(this);
        LogonCopyrightPage copyPage = new LogonCopyrightPage(this);
        
        // The array order matches the child order added below; the controller gets these exact
        // instances, not copies.
        CustomizationPage pages[] = { logonPage, langPage, formPage,
                fieldPage, infoPage, copyPage };
        TreeItemNode logonRoot = new TreeItemNode(new TreeItem("Logon Page", 
        	new LogonPageController(this, pages)));

        logonRoot.addItem(new TreeItem("Title Panel", logonPage));
        logonRoot.addItem(new TreeItem("Language", langPage));
        logonRoot.addItem(new TreeItem("Logon Form", formPage));
        logonRoot.addItem(new TreeItem("Logon Form Fields Order", fieldPage));
        logonRoot.addItem(new TreeItem("Informational Panel", infoPage));
        logonRoot.addItem(new TreeItem("Copyright Panel", copyPage));

        // Top-level nodes
        portalRoot.addItem(new TreeItem("Title Panel", new PortalTitlePage(this)));
        portalRoot.addItem(new TreeItem("Toolbar", new PortalToolbarEditor(this)));
        portalRoot.addItem(new TreeItem("Applications", new PortalApplicationsPage(this)));
        portalRoot.addItem(new TreeItem("Custom Panes", new PortalCustomPanesPage(this)));
        portalRoot.addItem(new TreeItem("Home Page", new PortalHomePage(this)));
        portalRoot.addItem(new TreeItem("Timeout Alerts", new TimeoutPage(this)));

        // The order of these adds sets the top-level order shown: General, Logon, Portal, Logout,
        // then the optional external node.
        root.add(generalPage);
        root.add(logonRoot);
        root.add(portalRoot);
        root.add(logoutRoot);
        
        // The external node appears only when supportsBookmarks returns true for the current
        // device.
        if (BookmarkListPage.supportsBookmarks(MainFrameController.currentDevice())) {
        	TreeItemNode externalGuide = new TreeItemNode(new TreeItem(EXTERNAL_PAGE_TITLE, 
                    new ExternalPageEditor(this)));
        	root.add(externalGuide);
        }

        return root;
    }
    /**
     * Public label constant for the optional external node.
     */
    public static final String EXTERNAL_PAGE_TITLE = "External Portal Page";
}
