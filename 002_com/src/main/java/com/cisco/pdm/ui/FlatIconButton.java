/*
 * A JButton with no painted border that never accepts focus. When given an icon, it shows the same
 * image while pressed.
 */
package com.cisco.pdm.ui;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class FlatIconButton extends JButton
{
    public FlatIconButton()
    {
        super();
        setBorderPainted(false);
    }

    public FlatIconButton(ImageIcon icon)
    {
        this();
        setIcon(icon);
        setPressedIcon(icon);
    }

    public boolean isFocusable()
    {
        return false;
    }
}
