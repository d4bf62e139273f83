package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.schema.ConfigNode;

import java.util.Vector;

/**
 * Wrapper for simple string config items.
 */

public class StringConfigItem extends SessionBoundConfig
{

    private String text;
    /**
     * Not used by getName or setName; it only affects equals.
     */
    private boolean excluded;

    /**
     * @return if the string is excluded
     */
    public boolean isExcluded()
    {
        return excluded;
    }

    /**
     * Sets the exclusion flag. An excluded item equals no other object.
     * @param excluded boolean
     */
    public void setExcluded(boolean excluded)
    {
        this.excluded = excluded;
    }


    /**
     * Set by the owning rule when the item's node was removed (childRemoved); the rule's delta
     * then deletes the item instead of rewriting it.
     */
    private boolean changed;

    public boolean isChanged()
    {
        return changed;
    }

    public void setChanged(boolean changed)
    {
        this.changed = changed;
    }

    /**
     * Constructor taking the initial text from the config node.
     * @param session the anchor in the config DOM where this item is located
     */
    public StringConfigItem(ConfigNode session)
    {
        super(session);
        this.text = session.getText();
    }

    /**
     * @return the string text.
     */
    @Override
    public String getName()
    {
        return this.text;
    }

    /**
     * @param text sets the string text.
     */
    @Override
    public void setName(String text)
    {
        // A null text is ignored, leaving the item unchanged and not modified.
        if (text != null) {
            this.text = text;
            // The session node is rewritten at once only beneath a node being created; otherwise
            // generateDelta writes it.
            if (this.getSession().hasCreateAncestor())
            {
                this.getSession().setOperation(ConfigNode.Operation.MERGE);
                this.getSession().setText(text);
            }
            setModified();
        }
    }


    @Override
    public boolean equals(Object o) {

        // An excluded item is unequal even to itself, so generateDelta always rewrites its text.
        if (this.excluded) {
            return false;
        }

        boolean result = false;

        if (o!=null && o instanceof StringConfigItem) {
            StringConfigItem me = this;
            StringConfigItem you = (StringConfigItem) o;

            // Only the text is compared; session and exclusion state of the other item are
            // ignored.
            result = (me.text != null) ? me.text.equals(you.getName()) : (you.getName() == null);
        }
        return result;
    }


   /**
    * Writes the text to the session node when there is no base config or
    * this item differs from it.
    * @param base the base config
    * @param updateSettings the update settings needed for a delta
    */
    @Override
    public void generateDelta(ConfigObject base, Vector<ConfigSetting> updateSettings)
    {

        // With an equal base nothing is written.
        if (base == null || !this.equals(base))
        {
            // if the base is null, this is an add operation
            // otherwise this object has changed, so update it
            this.getSession().setText(this.text);
        }
    }

    @Override
    public Vector<SessionBoundConfig> getChildren() {
        // Leaf item: it has no child configs.
        return null;
    }

}
