/*
 * Fills the UIDefaults used by CollapsiblePane with a background colour chosen from the current
 * JIDE style and Swing look and feel, on some paths a foreground colour too, and always an empty
 * title border. It implements JIDE's UIDefaultsCustomizer, so the factory calls customize with the
 * defaults table to change.
 */
package com.cisco.applet.support;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.aqua.AquaJideUtils;
import com.jidesoft.plaf.office2003.Office2003Painter;
import com.jidesoft.utils.SystemInfo;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;

class LookAndFeelCustomizer implements LookAndFeelFactory.UIDefaultsCustomizer
{
  
  public void customize(UIDefaults defaults)
  {
    boolean isOffice;
    Color   background;
    
    isOffice = (LookAndFeelFactory.getDefaultStyle() == LookAndFeelFactory.OFFICE2003_STYLE);
    if (isOffice)
      { 
	Office2003Painter painter;
	
	painter = (Office2003Painter) Office2003Painter.getInstance();
	// When the painter reports a non-empty colour name the darker Office 2003 background is used,
	// otherwise the lighter one.
	background = painter.getColorName().length() > 0
	  ? painter.getBackgroundDk()
	  : painter.getBackgroundLt();
	// Wrapping in ColorUIResource marks the colour as a look-and-feel default, so a later
	// look-and-feel change can replace it instead of treating it as a user setting.
	if (!(background instanceof UIResource))
	  { 
	    background = new ColorUIResource(background);
	  }     
      }
    else
      {
	// ---- Doesn't used shared background color for non-Office2003 themes
        LookAndFeel laf;

	laf = UIManager.getLookAndFeel();
	if ("Windows".equals(laf.getID()))
	  {
	    background = UIManager.getColor("InternalFrame.inactiveTitleBackground");
	    defaults.put("CollapsiblePane.foreground",UIManager.get("InternalFrame.inactiveTitleForeground"));
	}
        else if (SystemInfo.isMacOSX()) 
          { 
	    background = AquaJideUtils.AQUA_GRAPHITE[1];
	  }
        else
          {
	    background = defaults.getColor("controlShadow");
	    defaults.put("CollapsiblePane.foreground",defaults.getColor("Label.foreground"));
	  }
      }
    defaults.put("CollapsiblePane.background",background);
    // The title border insets are 1 pixel at top and bottom and 3 pixels at left and right.
    defaults.put("CollapsiblePane.titleBorder",new BorderUIResource(BorderFactory.createEmptyBorder(1, 3, 1, 3)));
  }
}
