package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;

/**
 * Add/edit dialog of one IP audit policy for IdsPolicyPanel's table: the table editor's side of
 * IpAuditPolicyEditor, which holds the form and its checks. reset builds the edited policy from the
 * form.
 */
class IpAuditPolicyValidator implements EditableItem {
    private final IpAuditPolicyEditor page = new IpAuditPolicyEditor();

    @Override
    public String getTitle() {
        return page.getTitle();
    }

    @Override
    public Component getComponent2() {
        return page.getComponent();
    }

    @Override
    public void initialize(int mode, Object entry, Object model) {
        page.initialize(mode, entry, model);
    }

    @Override
    public void reset() {
        page.commit();
    }

    @Override
    public Object getEditedValue() {
        return page.getValue();
    }

    @Override
    public boolean isModified3() {
        return page.isModified();
    }

    @Override
    public boolean isActive() {
        return page.isActive();
    }

    @Override
    public boolean isCancelAllowed() {
        return page.isCancelAllowed();
    }

    @Override
    public String getCaption() {
        return page.getCaption();
    }
}
