package com.cisco.ui;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Standard behavior required of all tree-view configuration panels.
 */
public interface ConfigTreeView
{
    /**
     * Should this panel be initially expanded?
     */
    public void setExpanded(boolean value);

    /**
     * Set enable/disable status of all sub-components
     */
    void setEnabled(boolean enable);

    /**
     * Add this object to a list of selection listeners
     */
    public void addSelectionListener(TreeSelectionListener l);

    /**
     * Derived components can either create a button or refer to one defined in
     * the resource
     */
    public JButton getPrimaryButton();

    /**
     * Derived components can either create a button or refer to one defined in
     * the resource
     */
    public JButton getSecondaryButton();

    /**
     *  Get the parsed panel that shows the data
     *  corresponding the node
     */
    public JPanel getPanel();

    /**
     * Get this node's corresponding data
     * @return the data to compare and send
     */
    public byte[] getData()
        throws Exception;

    /**
     * Get the node in navigation panel for this node
     * @return the node for the tree view
     */
    public DefaultMutableTreeNode getTreeNode();


    /**
     * Get the display title
     */
    public String getTitle();

    /**
     * Set the display title
     */
    public void setTitle(String title);

}
