/*
 * Shared colour and font constants so that panels use the same look; every font here is SansSerif.
 */
package com.cisco.pdm.ui.db;

import java.awt.Color;
import java.awt.Font;

public class UiStyle{
    public static final Color borderColor=new Color(153,153,204);
    public static final Color textColor=Color.black;

    public static final int fontSize = 12;
    public static final int boldStyle = Font.BOLD;
    public static final String fontName = "SansSerif";

    /**
     * The bold and header fonts are built identically, both bold at fontSize, which is 12.
     */
    public static final Font boldFont = new Font("SansSerif",Font.BOLD, fontSize);
    public static final Font plainFont = new Font("SansSerif",Font.PLAIN, fontSize);
    public static final Font headerFont = new Font("SansSerif",Font.BOLD, fontSize );

    public static final Font italicFont = new Font("SansSerif",Font.ITALIC, fontSize);
    /**
     * The small and large fonts use fixed sizes of 10 and 14, so they do not follow fontSize.
     */
    public static final Font smallFont = new Font("SansSerif",Font.PLAIN,10);
    public static final Font largeFont = new Font("SansSerif",Font.PLAIN,14);

}
