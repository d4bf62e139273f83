/*
 * An AWT Choice drop-down that also carries three independent values: an int limit, which is 0
 * unless the constructor or setLimit sets it, a label string and a Button reference. The class
 * only stores these values and returns them, so their meaning comes from whoever sets and reads
 * them.
 */
package com.cisco.idscommon.gui.config.dialogs;

import java.awt.Button;
import java.awt.Choice;

/**
 * Choice that carries an int limit, a label and an associated button.
 */
public class LimitedChoice extends Choice
{
    private int limit = 0;
    private String label = null;
    private Button button = null;
    
    public LimitedChoice()
    {
        super();        
    }
    
    public LimitedChoice(int limit)
    {
        this();
        this.limit = limit;
    }
    
    public int getLimit()
    {
        return limit;
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }
    
    public Button getButton()
    {
        return button;
    }
    
    public void setButton(Button button)
    {
        this.button = button;
    }
    
    public String getLabel()
    {
        return label;
    }
    
    public void setLabel(String label)
    {
        this.label = label;
    }
}
