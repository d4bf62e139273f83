/*
 * Shows certificate entries in a combo box list as a shortened description with an HTML table as
 * the tooltip. While rendering, the renderer also adds itself as a mouse listener to the list,
 * once per list, so moving the pointer into or out of the list changes the tooltip dismiss delay,
 * which is shared by the whole application.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.support.DeviceContext;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.Arrays;

import javax.swing.JList;
import javax.swing.ToolTipManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class CertificateListRenderer extends BasicComboBoxRenderer implements MouseListener
{

  public Component getListCellRendererComponent(JList list, Object value,
				 int index, boolean isSelected,
				 boolean cellHasFocus) 
  {
    // The superclass sets the colors and shows value.toString(); for a certificate that text is
    // then replaced below, and any other value keeps it.
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    // Rendering runs for every cell on every repaint, so this check stops the same listener from
    // being added again each time.
    if(!Arrays.asList(list.getMouseListeners()).contains(this))
      list.addMouseListener(this);
    if(value != null && value instanceof CertificateEnrollment)
    {
      CertificateEnrollment certificate = (CertificateEnrollment)value;
      setToolTipText(tooltipHtml(certificate));
      setText(shortText(certificate));
    }

    return this;

 }
  /**
   * A null certificate gives an empty string. A description longer than 50 characters is cut to
   * its first 50 and given "..." at the end, so a 60-character description becomes 53 characters.
   */
  public static String shortText(CertificateEnrollment certificate)
    {
        String newText;
        if(certificate == null)
            newText = "";
        else
            newText = CertTrustPoints.describeEntry(certificate);
      if(newText.length() > 50) {
        String temp1 = newText.substring(0, 50);
        String temp2 = "...";
        newText = temp1 + temp2;
      }
      return newText;
   }

  /**
   * The values fill the placeholders in order: {0} the trustpoint names, {1} the joined extra
   * attributes, {2} the joined DN components, {3} the serial number and {4} the fingerprint, which
   * appears in the "Public Key Type" row. Only {1} and {2} are wrapped.
   */
  public static String tooltipHtml(CertificateEnrollment certificate)
  {
    return MessageFormat.format(
    "<html> " +
    "<table border=1> " +

    "<tr> <td> " +
    "<b> TrustPoint: </b> </td> <td> {0} </td> " +
    "</tr>" +

    "<tr> <td> " +
    "<b> Issued To: </b> </td> <td> {1} </td> " +
    "</tr> <tr> <td> " +

    "<b> Issued By: </b> </td> <td> {2}  </td> " +
    "</tr>" +

    "<tr> <td> " +
    "<b> Serial Number: </b> </td> <td> {3} </td> " +
    "</tr>" +

    "<tr> <td> " +
    "<b> Public Key Type: </b> </td> <td> {4} </td> " +
    "</tr>" +

    "</table> " +
    "</html>  ",
    new String[] {certificate.getTrustpointNames(), 
    wrapLongText(CertTrustPoints.joinList(certificate.getExtraAttributes())), 
    wrapLongText(CertTrustPoints.joinStrings(certificate.getDnComponents())),
    certificate.getSerialNumber(), certificate.getFingerprint()
    });
  }

  /**
   * Inserts an HTML line break after every 75 characters: 160 characters become 75, "<br>", 75,
   * "<br>", 10. If an exception occurs, for example on null input, it is logged and the method
   * returns the text built so far, or the unprocessed input when nothing was built yet.
   */
  public static String wrapLongText(String toAppend) 
  {
      StringBuffer appendedText = new StringBuffer();
      try
      {
        while(toAppend.length() > 75) {
          appendedText.append(toAppend.substring(0, 75));
          toAppend = toAppend.substring(75);
          appendedText.append("<br>");
        }
        appendedText.append(toAppend);
        String ret = appendedText.toString();
        return ret;
      }
      catch(Exception ex)
      {
        DeviceContext.log("Exception in splitToMultipleLines()" + ex.getMessage());
        if(appendedText.toString().equals(""))
        {
          return toAppend;
        }
        else
        {
          return appendedText.toString();
        }
      }
  }


  public void mouseClicked(MouseEvent e){}

  public void mousePressed(MouseEvent e){}

  public void mouseReleased(MouseEvent e){}

  /**
   * The pointer stays on the list, so tooltips remain visible for 10000 ms.
   */
  public void mouseEntered(MouseEvent e){
     ToolTipManager.sharedInstance().setDismissDelay(10000);
  }

  /**
   * When the pointer leaves the list, the shared dismiss delay is set back to 4000 ms.
   */
  public void mouseExited(MouseEvent e){
     ToolTipManager.sharedInstance().setDismissDelay(4000);
  }
}
