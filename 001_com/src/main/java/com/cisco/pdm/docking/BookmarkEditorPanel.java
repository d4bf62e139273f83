/*
 * Edits the name of one bookmark and shows its link path, checking the name before the dialog
 * accepts it. setBookmarkPath fills both fields from a "!"-separated path, setBookmarks supplies
 * the map of names already in use, and isActive rejects an empty or already-used name.
 */
package com.cisco.pdm.docking;

import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.util.Map;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BookmarkEditorPanel extends JPanel implements ReorderableItems {
  
  JLabel nameLabel = new JLabel("Bookmark Name:");
  JLabel linkLabel = new JLabel("Link:");
  JLabel pathLabel = new JLabel(); 
  JTextField nameField = new JTextField();
  public Map<String, String> bookmarks;
  
  BookmarkEditorPanel() {
    this.bookmarks = new TreeMap<String, String>();
    this.buildLayout();
  }
  
  public void buildLayout(){
    this.nameField.setColumns(25);
    ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow",this);
    formBuilder.appendLinePair(this.nameLabel, this.nameField);
    formBuilder.appendLinePair(this.linkLabel, this.pathLabel);
  }
  
  public void setBookmarkPath(String path){
    // Example: "a!b!c" gives the name "c" and the link "b >c"; element 0 is never shown, and the
    // last element is both the name and the end of the link.
    String [] pathArr = path.split("!");
    int size = pathArr.length;
    nameField.setText(pathArr[size-1]);
    
    String temp = "";
    for (int i=1; i<pathArr.length; i++) {
      temp = temp + pathArr[i] + ((i == pathArr.length-1) ? "" : " >");
    }
    pathLabel.setText(temp);
  }
  
  @Override
  public boolean isActive(){
    String s = this.nameField.getText().trim();
    
    if(s.trim().length()<1){
      StandardDialog2.showMessageDialog(this, "The bookmark name cannot be empty.", 2);
      return false;
    }
      
    
    // The trimmed text is looked up as an exact key, so " c " clashes with an existing "c".
    if(bookmarks.get(s)!=null){
      StandardDialog2.showMessageDialog(this, s+" already added to Bookmarks", 2);
      return false;
    }
    return true;
  }

  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  @Override
  public String getCaption() {
    return null;
  }

  public void setBookmarks(Map bs){
    this.bookmarks = bs;
  }
}
