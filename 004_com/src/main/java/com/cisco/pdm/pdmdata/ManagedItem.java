/*
 * Declares the contract for items managed within a FirewallConfig: children and item vectors,
 * display and summary text, state flags such as read-only, hidden, dirty and deletable, and
 * matching by item, key or sequence range. populate fills an implementation from a Vector of
 * values and the FirewallConfig.
 */
package com.cisco.pdm.pdmdata;

import java.util.Vector;

public interface ManagedItem {
    
    /**
     * The type constants run from 1 to 6 in declaration order.
     */
    public final static int TYPE_ONE = 1;
    public final static int TYPE_TWO = 2;
    public final static int TYPE_THREE = 3;
    public final static int TYPE_FOUR = 4;
    public final static int TYPE_FIVE = 5;
    public final static int TYPE_SIX = 6;

    public Vector getChildren();
    public String getDisplayName();
    public Vector getItems();
    public String toString();
    public void populate(Vector values, FirewallConfig config);
    public boolean isInRange(int sequence1, int sequence2);
    public boolean equals(Object obj);
    public boolean matchesItem(ManagedItem item);
    public int getPriority();
    public String getSummary();
    public String getDetail();
    public int getCategory();
    public String getOwner();
    public boolean isReadOnly();
    public boolean isHidden();
    public int getStatus();
    public boolean isDirty();
    public boolean isSelected();
    public int getCount();
    public String getAddress();
    public String getPort();
    public int getProtocol();
    public int getSequence();
    public int getLevel();
    public boolean matches(String key);
    public boolean isAllowed();
    public boolean isVisible();
    public boolean isDeletable();
    
}
