package com.cisco.pdm.policyview;

import com.cisco.table.renderer.ValueCellRenderer;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;

import java.awt.event.MouseEvent;

/**
 * Renders network object values in table cells.  If the value
 * is a security group the group members are rendered in the tool tip.
 */
public class ValueListRenderer extends ValueCellRenderer implements Disposable
{
    /**
     * The value from the last setValue call; the tooltip text is computed from it.
     */
    AbstractNetworkObject currentValue;
    boolean useFullName;
    
    public ValueListRenderer(boolean fullName)
    {
	this.useFullName = fullName;
    }
    
    @Override
    protected void setValue(Object value)
    {
	currentValue = (AbstractNetworkObject) value;
	setText(RuleTableCellRenderer.displayName(currentValue, useFullName));
	setIcon(RuleTableCellRenderer.iconFor(currentValue));
    }
    
    @Override
    public String getToolTipText(MouseEvent event)
    {
	return RuleTableCellRenderer.tooltipText(currentValue);
    }
    
    @Override
    public void dispose()
    {
	// Drops the reference so the renderer no longer holds the object.
	currentValue = null;
    }
}
