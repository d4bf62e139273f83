/*
 * Panel that holds two lists of signatures, enabled on the left and disabled on the right. A
 * vertically centred stack of Disable and Enable buttons sits between them. Only the layout is
 * built here, and both lists start empty. SignatureList.insertSorted places each new entry in
 * String order.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class IpAuditSignaturesPanel extends JPanel {
  SignatureList enabledList = new SignatureList();
  JScrollPane enabledScroll = new JScrollPane(enabledList);
  SignatureList disabledList = new SignatureList();
  JScrollPane disabledScroll = new JScrollPane(disabledList);
  JLabel enabledLabel = new JLabel();
  JLabel disabledLabel = new JLabel();
  JButton disableButton = new JButton("Disable >>");
  JButton enableButton = new JButton("<< Enable");
  JLabel descriptionLabel = new JLabel();
  
  
  public IpAuditSignaturesPanel() {
    
    try {
      buildLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void buildLayout() throws Exception {
    // A small preferred size of 100 by 100; the growing columns and row let the lists expand
    // beyond it.
    enabledScroll.setPreferredSize(new Dimension(100, 100));
    disabledScroll.setPreferredSize(new Dimension(100, 100));
    
    ButtonStackBuilder builder = new ButtonStackBuilder();
    // Glue above and below centres the two buttons vertically between the lists.
    builder.addGlue();
    builder.addButtons(new JButton[] {disableButton, enableButton});
    builder.addGlue();
    
    
    // Columns 1 and 5 hold the lists and share extra width; column 3 holds the button stack at
    // preferred width, with related gaps between.
    ExtendedFormBuilder builder1 = new ExtendedFormBuilder("default:grow, rgap, pref, rgap, default:grow", this);
    builder1.appendLabel("Specify which IPAudit signatures should be enabled or disabled.", 5);
    builder1.appendParagraphGap();
    
    builder1.append("Enabled Signatures:");
    // This empty cell fills the button column, so the third header sits above the disabled list.
    builder1.append("");
    builder1.append("Disabled Signatures:");
    builder1.nextLine();
    builder1.append(enabledScroll, builder.getPanel(), disabledScroll);
    builder1.setCurrentRowSpec(FormSpecs.growPrefRow);
    builder1.appendParagraphGap();
  }
  
  public final class SignatureList extends JList {
    public SignatureList() {
      super(new DefaultListModel());
    }

    /** Inserts the entry before the first element that sorts after it. */
    public void insertSorted(String n) {
      // Linear scan with String.compareTo, so order is case-sensitive. For [a, c, d], inserting b
      // lands at index 1 and inserting c lands at index 2, after the existing c. A value on an
      // empty list, or one not less than any element, goes to the end.
      DefaultListModel m = (DefaultListModel)getModel();
      for (int k = 0; k < m.getSize(); k++) {
        if (((String)m.getElementAt(k)).compareTo(n) > 0) {
          m.add(k, n);
          return;
        }
      }
      m.addElement(n);
    }
  }
}
