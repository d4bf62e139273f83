/*
 * A panel of twelve check boxes, one per FTP request command, which RequestCommandPanel2 reads and
 * sets through its package-visible fields.
 */
package com.cisco.pdm.ftp;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class RequestCommandBoxes extends JPanel 
{
  	
    JCheckBox appeBox = new JCheckBox("APPE");
    JCheckBox helpBox = new JCheckBox("HELP");
    JCheckBox rnfrBox = new JCheckBox("RNFR");
    JCheckBox cdupBox = new JCheckBox("CDUP");
    JCheckBox rntoBox = new JCheckBox("RNTO");
    JCheckBox mkdBox = new JCheckBox("MKD");
    JCheckBox deleBox = new JCheckBox("DELE");
    JCheckBox putBox = new JCheckBox("PUT");
    JCheckBox getBox = new JCheckBox("GET");
    JCheckBox rmdBox = new JCheckBox("RMD");
    JCheckBox siteBox = new JCheckBox("SITE");
    JCheckBox stouBox = new JCheckBox("STOU");
    
    public RequestCommandBoxes() {
       try {
         buildLayout();
       } catch (Exception e) {
         e.printStackTrace();
       }
    }

    private void buildLayout() throws Exception 
    {
       // Five pref columns separated by gaps: the first holds the label and the other four hold
       // one box each, so each row carries four commands.
       ExtendedFormBuilder fb = new ExtendedFormBuilder(
       "pref, lgap, pref, rgap, pref, rgap, pref, rgap, pref",
           this);

       fb.append("Request Command:");
       fb.appendLineAll(new JCheckBox[] { appeBox, cdupBox, deleBox, getBox });
       // An empty label cell keeps the second and third rows aligned under the first, giving the
       // alphabetical grid APPE to GET, HELP to RMD, RNFR to STOU.
       fb.append("");
       fb.appendLineAll(new JCheckBox[] { helpBox, mkdBox, putBox, rmdBox });
       fb.append("");
       fb.appendLineAll(new JCheckBox[] { rnfrBox, rntoBox, siteBox, stouBox });
      
    }
}
