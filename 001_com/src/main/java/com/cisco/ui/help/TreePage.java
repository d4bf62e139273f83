/*
 * Read-only index page for a TreeItem: createContent builds a form with an introductory label and
 * one hyperlink per direct child, pointing at that child's path. onClose, which PagePanel.setPage
 * calls right after onOpen, hides the panel's Apply, Reset and Extra buttons; every other Page
 * callback does nothing or reports success.
 */
package com.cisco.ui.help;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.TreeItem;

import java.awt.Container;

import javax.swing.JPanel;

public class TreePage
    extends AbstractPage
{
    TreeItem tree;

    public TreePage(PagePanel page, TreeItem tree)
    {
        super(page);
        this.tree = tree;
    }

    public Container createContent()
    {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref:grow", new JPanel());
        builder.appendLabel("This section contains the following items:", 2);
        builder.appendLabelLine("");

        builder.indent();
        // Only direct children are listed; a tree with no children shows just the heading.
        for(int i = 0; i < tree.getChildCount(); i++)
        {
            TreeItem child = (TreeItem)tree.getChildAt(i);
            builder.appendLine(new HyperlinkLabel("- <a href='" + child.getPath() + "'>" + child.toString() + "</a>"));
        }

        return(builder.getPanel());
    }

    public void onClose()
    {
        getPanel().getApplyButton().setVisible(false);
        getPanel().getResetButton().setVisible(false);
        getPanel().getExtraButton().setVisible(false);
    }
    public void onUpdate() { }
    public boolean isApplicable() { return(true); }
    public boolean isValid() { return(true); }
    public boolean applyChanges() { return(true); }
    public void onCancel() { }
    public void onOpen() { }
}
