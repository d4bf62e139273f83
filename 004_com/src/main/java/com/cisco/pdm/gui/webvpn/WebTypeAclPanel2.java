/*
 * Wraps a WebAclEditor built on a BasePanel2 and exposes it through the Labelled dialog callbacks.
 * Validation, view, reset, save and change tracking all delegate to the editor, while cancel
 * always succeeds.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.acl.AclManager;

import java.awt.Panel;

public class WebTypeAclPanel2 implements Labelled 
{

    public static final String TITLE = "Web Type ACL";

    private BasePanel2 aclPanel;
    private WebAclEditor aclEditor;


    public WebTypeAclPanel2() 
    {
        aclPanel = new BasePanel2();
        aclEditor = new WebAclEditor(aclPanel);
    }


    /**
     * Validation passes exactly when the editor's isBusy returns true.
     */
    public boolean pdmValidate() 
    {
        return aclEditor.isBusy();
    }


    public boolean pdmCancel() 
    {
        return true;
    }


    public String pdmGetHelpURL() 
    {
        return "web_type_acl";
    }


    public Panel getPanel() 
    {
        return aclEditor.getView();
    }


    /**
     * reset calls the editor's prepare, whereas save below calls the editor's reset.
     */
    public void reset() 
    {
        aclEditor.prepare();
    }


    public AclManager getAcl() 
    {
        return aclEditor.getAclConfig();
    }


    public void save() 
    {
        aclEditor.reset();
    }


    public boolean hasChanges() 
    {
        return aclEditor.hasChanges();
    }
}
