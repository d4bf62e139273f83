/*
 * Builds the Bookmarks dock panel, with a BookmarkTree under a help label and Go/Delete buttons,
 * inside the frame the controller returns for "Bookmarks". A mouse press selects the node and sets
 * the two buttons from its index. A double click or Go visits the selected bookmark through
 * BrowseHistory, and Delete removes it and then disables both buttons. getBookmarkTree returns
 * null until build has run.
 */
package com.cisco.pdm.docking;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.timezone.BrowseHistory;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.jidesoft.swing.JideButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class BookmarksTab implements TreeSelectionListener {

  private BookmarkTree bookmarkTree;
  private JideButton deleteButton = new JideButton("Delete", new ImageIcon(ImageResources.deleteImage));
  private JideButton goButton = new JideButton("Go", new ImageIcon(ImageResources.forward16Image));

  public void build(MainFrameController controller) {
    this.bookmarkTree = new BookmarkTree();
    this.bookmarkTree.addTreeSelectionListener(this);
    this.bookmarkTree.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        TreePath selPath = BookmarksTab.this.bookmarkTree.getPathForLocation(e.getX(), e.getY());
        // A press on empty tree space leaves the selection and the buttons as they are.
        if (selPath == null) {
          return;
        }

        Object obj = selPath.getLastPathComponent();
        if (obj instanceof TreeNodeItem) {
          if (e.getClickCount() == 2) {
            TreeNodeItem nodeItem = (TreeNodeItem) obj;
            // A double click on a node whose index is nullIndex opens nothing.
            if (nodeItem.index != TreeNodeItem.nullIndex) {
              BookmarksTab.this.openSelectedBookmark();
            }
          } else {
            BookmarksTab.this.bookmarkTree.setSelectionPath(selPath);
            // An index equal to counter enables both buttons, nullIndex allows Delete only, and
            // any other index leaves the buttons as they were.
            if (((TreeNodeItem) obj).index == TreeNodeItem.counter) {
              BookmarksTab.this.deleteButton.setEnabled(true);
              BookmarksTab.this.goButton.setEnabled(true);
            } else if (((TreeNodeItem) obj).index == TreeNodeItem.nullIndex) {
              BookmarksTab.this.deleteButton.setEnabled(true);
              BookmarksTab.this.goButton.setEnabled(false);
            }
          }
        } else {
          // Any node that is not a TreeNodeItem disables both buttons.
          BookmarksTab.this.deleteButton.setEnabled(false);
          BookmarksTab.this.goButton.setEnabled(false);
        }

      }

      @Override
      public void mouseReleased(MouseEvent e) {
      }
    });
    this.deleteButton.setToolTipText("Delete Bookmark Item");
    this.goButton.setToolTipText("Open Bookmark Item");
    this.deleteButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        BookmarksTab.this.deleteSelectedBookmark();
        // Both buttons stay off until a later press sets them again.
        BookmarksTab.this.deleteButton.setEnabled(false);
        BookmarksTab.this.goButton.setEnabled(false);
      }
    });
    this.goButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        BookmarksTab.this.openSelectedBookmark();
      }
    });
    // Both buttons start disabled because nothing is selected yet.
    this.deleteButton.setEnabled(false);
    this.goButton.setEnabled(false);
    
    WrappingLabel bottomlabel = new WrappingLabel("<html>To bookmark a page, right-click on a node in the naviagation tree and select \'\'Add to bookmarks\'\'. </html>");      
    ExtendedFormBuilder labh = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref, filler", false);
    labh.appendLineWithSpan(bottomlabel, 6);
    labh.appendLinePair(this.goButton, this.deleteButton);
    
    JComponent pan = controller.getFrame().getFrame2("Bookmarks");
    pan.add((labh.getPanel()), "North");
    pan.add(new JScrollPane(this.bookmarkTree), "Center");
  }

  private void openSelectedBookmark() {
    if (this.bookmarkTree.getSelectionPath() == null) {
      return;
    }

    // Takes the second path element, the child directly under the root, whatever depth was
    // selected. Its text is the key into the tree's bookmarks map, and the text of the map value
    // is the place BrowseHistory visits. A key with no entry makes toString throw.
    Object selectedNodeName = this.bookmarkTree.getSelectionPath().getPathComponent(1);
    String key = selectedNodeName.toString();
    Object o = this.bookmarkTree.bookmarks.get(key);
    BrowseHistory.visit(this.bookmarkTree.bookmarks.get(key).toString());
  }

  private void deleteSelectedBookmark() {
    if (this.bookmarkTree.getSelectionPath() == null) {
      return;
    }

    // Only TreeNodeItem nodes are passed on, and any other selection is ignored.
    Object obj = this.bookmarkTree.getSelectionPath().getLastPathComponent();
    if (obj instanceof TreeNodeItem) {
      this.bookmarkTree.removeBookmark((TreeNodeItem) obj);
    }

  }

  @Override
  public void valueChanged(TreeSelectionEvent e) {
  }

  public BookmarkTree getBookmarkTree() {
    return this.bookmarkTree;
  }

}
