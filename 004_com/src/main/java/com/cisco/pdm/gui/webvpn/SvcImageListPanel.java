package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.webvpn.SvcConfig;
import com.cisco.pdm.pdmdata.webvpn.SvcImage;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The list model holds image names in the same order that svc.values() iterates. Position p in the
 * list (0-based) matches counter value p + 1 in the loops below. Because names may repeat, an
 * entry is located by name plus position, never by name alone.
 */
public class SvcImageListPanel extends ChangeApplier
    implements ActionListener, ItemListener, MouseListener, ListSelectionListener {

    // constants
    private static final int ADD_ACTION      = 0;
    /**
     * ADD/EDIT and MOVE_UP/MOVE_DOWN reuse the values 0 and 1. Each pair is compared only within
     * its own method, so they must not be passed across.
     */
    private static final int EDIT_ACTION     = 1;
    private static final int MOVE_UP_ACTION  = 0;
    private static final int MOVE_DOWN_ACTION= 1;

    //members
    private SslVpnImagePanel currentImage = null;
    private SslVpnClientPanel form = null;

    public SvcImageListPanel(BasePanel2 parent) {
        super(parent);
        form = new SslVpnClientPanel();
        addListeners();
    }

    protected void addListeners() {
        form.enableCheckBox.addItemListener(this);
        form.imageList.addListSelectionListener(this);
        form.imageList.addMouseListener(this);
        form.addButton.addActionListener(this);
        form.replaceButton.addActionListener(this);
        form.deleteButton.addActionListener(this);
        form.moveUpButton.addActionListener(this);
        form.moveDownButton.addActionListener(this);
    }

    // *** part of MouseListener ********************* */
    public void mouseClicked(MouseEvent me) {
        // A left-button double-click on the list opens the edit dialog for the selected item.
        if ((me.getButton() == MouseEvent.BUTTON1)
        && (me.getClickCount() == 2)
        && (me.getSource() == form.imageList)
        && (form.imageList.getSelectedIndex() >= 0)) {
            saveImage(EDIT_ACTION);
        }
    }
    public void mousePressed(MouseEvent me){}
    public void mouseReleased(MouseEvent me){}
    public void mouseEntered(MouseEvent me){}
    public void mouseExited(MouseEvent me){}

    // ******** part of ActionListener **************  */
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        if (source == form.addButton) {
            saveImage(ADD_ACTION);
        } else if (source == form.replaceButton) {
            saveImage(EDIT_ACTION);
        } else if (source == form.deleteButton) {
            deleteImage();
        } else if (source == form.moveUpButton) {
            moveImage(MOVE_UP_ACTION);
        } else if (source == form.moveDownButton) {
            moveImage(MOVE_DOWN_ACTION);
        }
    }

    // ****  part of ListSelectionListener  ********  */
    public void valueChanged(ListSelectionEvent e) {
        if (e.getSource() == form.imageList) {
            // Skip intermediate events while the selection is still changing, and act once it
            // settles.
            if (! e.getValueIsAdjusting()) {
                int listSize = form.imageList.getModel().getSize();
                int selected = form.imageList.getSelectedIndex();
                boolean enabled;

                // if the item at the 0th position is selected, the "up" button
                // should be disabled. The state is only changed when it
                // differs from the current one
                enabled = (selected != 0);
                // With nothing selected, selected is -1. That enables the up button, and it
                // disables the down button only when the list is empty (-1 == 0 - 1).
                if (form.moveUpButton.isEnabled() != enabled) {
                    form.moveUpButton.setEnabled(enabled);
                }

                // if the last item is selected, the "down" button should be
                // disabled
                enabled = (selected != (listSize - 1));
                if (form.moveDownButton.isEnabled() != enabled) {
                    form.moveDownButton.setEnabled(enabled);
                }
            }
        }
    }

    // ******** part of ItemListener ****************  */
    public void itemStateChanged(ItemEvent ie) {
        boolean enabled;
        SvcConfig image;
        if (ie.getItemSelectable() == form.enableCheckBox) {
            enabled = (ie.getStateChange() == ItemEvent.SELECTED);
            image = AppContext.getDevice().getWebVpnConfig().getSvcConfig();
            // Only a real change of the flag marks the config dirty; re-selecting the same state
            // leaves Apply alone.
            if (image.isEnabled() != enabled) {
                image.setEnabled(enabled);
                getPrimaryButton().setEnabled(true);
            }
        }
    }

    // *****  part of GUIStateChanger ****************  */
    public Panel getView() {
        // Wraps the form in a null-layout AWT panel sized to the form, so the form keeps its own
        // bounds.
        Panel view = new Panel(null);
        view.add(form);
        view.setSize(form.getSize());
        return view;
    }

    /**
     * Rebuilds the list from the current config each time, replacing the model rather than editing
     * it.
     */
    public void prepare() {
        SvcConfig svc = AppContext.getDevice().getWebVpnConfig().getSvcConfig();
        form.enableCheckBox.setSelected(svc.isEnabled());
        DefaultListModel model = new DefaultListModel();

        form.imageList.removeAll();

        Collection imageCollection = svc.values();
        SvcImage image;
        for (Iterator it = imageCollection.iterator(); it.hasNext(); ) {
            image = (SvcImage)it.next();
            model.addElement(image.getName());
        }

        form.imageList.setModel(model);

        // enable/disable the list buttons appropriately
        updateButtonStates();

        /*
         * For all cases, choose the 0th item to be the
         * default selected item
         */
        if (form.imageList.getModel().getSize() > 0 ) {
            // Selecting row 0 fires valueChanged, which adjusts both move buttons. Up is also
            // disabled explicitly because row 0 has nothing above it.
            form.imageList.setSelectedIndex(0);
            form.moveUpButton.setEnabled(false);
        }
    }

    public boolean isBusy() {
        return true;
    }

    public void reset() {
    }

    // *********** local methods  *****************
    private void updateButtonStates() {
        // Replace and delete depend only on the list being non-empty. Moving needs at least two
        // entries and a neighbour in that direction.
        int count = form.imageList.getModel().getSize();
        boolean enabled = (count > 0);
        int selected;

        // only enable buttons that can be used for the current selection(s)
        form.replaceButton.setEnabled(enabled);
        form.deleteButton.setEnabled(enabled);

        // if the up button is enabled, the selected item must have an item
        // before it in the list - i.e., it doesn't have an index of 0
        selected = form.imageList.getSelectedIndex();
        form.moveUpButton.setEnabled(count > 1
            && selected > 0);
        form.moveDownButton.setEnabled(count > 1
            && selected < count - 1);
    }

    /**
     * The dialog panel is built once and reused, refreshed with the current names each time. For
     * an add, the loop finds the highest image index. For an edit, it finds the entry for the
     * selected row.
     */
    private void saveImage(int state) {

        int expectedIndex = 0;
        int maxIndex = 0;
        int i = 1;
        String name = "";
        if (currentImage == null) {
            Object[] imageNames = ((DefaultListModel)form.imageList.getModel()).toArray();
            currentImage = new SslVpnImagePanel(imageNames);
        } else {
            Object[] imageNames = ((DefaultListModel)form.imageList.getModel()).toArray();
            currentImage.setImages(imageNames);
        }
        if (state == ADD_ACTION) {
            currentImage.setImage(null);
        } else {
            name = (String)form.imageList.getSelectedValue();
            // 1-based position of the selected row. Selecting index 2 gives 3, so a same-named
            // image at position 1 or 2 is passed over.
            expectedIndex = form.imageList.getSelectedIndex() + 1;
            if (name == null || name.length() == 0) {
                // Editing with nothing selected, or with an empty name, stops here with an
                // exception.
                throw new NullPointerException("Empty File Name");
            }
        }
        SvcConfig svc = AppContext.getDevice().getWebVpnConfig().getSvcConfig();
        SvcImage image;

        Iterator it = svc.values().iterator();
        i = 1;
        SvcImage oldImage = null;
        while (it.hasNext()) {
            oldImage = (SvcImage)it.next();
            if (state == ADD_ACTION) {
                int index = oldImage.getImageOrdinal();
                if ( index > maxIndex) {
                    maxIndex = index;
                }
            } else if ((state == EDIT_ACTION)
                    && (name.equals(oldImage.getName()))) {
                    // Take the first name match at or after the selected row's position, ignoring
                    // earlier duplicates.
                    if (i >= expectedIndex) {
                        currentImage.setImage(oldImage);
                        break;
                    }
            }
            i++;
        }

        // Only a dialog result of 1 is treated as confirmation; any other result leaves config and
        // list unchanged.
        if (FrameDialog.showDefaultDialog(form,
                                              currentImage.getDialogTitle(),
                                              currentImage.getView(),
                                              currentImage)
                == FrameDialog.RESULT_OK) {

            image = currentImage.takeEditedImage();
            if (state != ADD_ACTION) {
                // Rename the config entry found by the same name-plus-position rule used before
                // the dialog.
                i = 1;
                it = svc.values().iterator();
                while (it.hasNext()) {
                    oldImage = (SvcImage)it.next();
                    if ((oldImage.getName().equals(name))
                        && (i >= expectedIndex)) {
                        oldImage.setImageName(image.getName());
                        break;
                    }
                    i++;
                }
                name = image.getName();
                int index = form.imageList.getSelectedIndex();
                ((DefaultListModel)form.imageList.getModel()).setElementAt(name, index);
                form.imageList.setSelectedIndex(index);
            } else {
                // A new image gets max index + 1, and indexes stay within 65535. When the maximum
                // is in use but fewer than 65535 images exist, all entries are renumbered 1..n in
                // iteration order. Example: indexes 5, 900, 65535 become 1, 2, 3, and the new
                // image gets 4.
                if (maxIndex >= 65535) {
                    // At 65535 images nothing is added, and the Apply button is not touched.
                    if (svc.values().size() >= 65535) {
                        String message = "We have reached maximum image file count of 65535. " +
                                            "No new image can be added to the image list.";
                        PromptDialog.displayMessage(form, message, 2);
                        return;
                    } else {
                        // renumber the existing images to make room for a new index
                        i = 1;
                        Collection col = svc.values();
                        for (Iterator iter = col.iterator(); iter.hasNext(); ) {
                            ((SvcImage)iter.next()).setImageOrdinal(i++);
                        }
                        // i ended one past the last number assigned, so i - 1 is the image count.
                        maxIndex = i - 1;
                    }
                }
                image.setImageOrdinal(maxIndex + 1);
                svc.addEntry(image);
                ((DefaultListModel)form.imageList.getModel()).addElement(image.getName());
                // Select the new entry, which is always appended as the last row.
                form.imageList.setSelectedIndex(((DefaultListModel)form.imageList.getModel()).getSize()-1);
                updateButtonStates();
            }
            getPrimaryButton().setEnabled(true);
        }
    }

    private void deleteImage() {
        int expectedIndex = form.imageList.getSelectedIndex();
        int size = form.imageList.getModel().getSize();

        // Nothing selected gives -1, so delete does nothing.
        if (expectedIndex < 0 || expectedIndex > size - 1) {
            return;
        }

        String name = (String)form.imageList.getSelectedValue();
        SvcConfig svc = AppContext.getDevice().getWebVpnConfig().getSvcConfig();
        SvcImage oldImage = null;
        int i = 1;
        Iterator it = svc.values().iterator();
        while (it.hasNext()) {
            oldImage = (SvcImage)it.next();
            // Same name-plus-position rule as saveImage: the first match at or after the selected
            // row.
            if ((oldImage.getName().equals(name))
             && (i >= expectedIndex + 1)) {
                svc.removeEntry(oldImage);
                break;
            }
            i++;
        }

        DefaultListModel model = (DefaultListModel)form.imageList.getModel();
        model.removeElementAt(expectedIndex);
        size = model.getSize();
        // Keep the selection on the same row, or on the new last row when the last row was
        // deleted. Deleting index 4 of 5 leaves 4 rows, so index 3 is selected.
        if (size > 0) {
            if (expectedIndex <= size - 1)
                form.imageList.setSelectedIndex(expectedIndex);
            else
                form.imageList.setSelectedIndex(size - 1);
        }

        // update the list button states
        updateButtonStates();

        getPrimaryButton().setEnabled(true);
    }

    /**
     * A move swaps only the names of two adjacent config entries. Each entry keeps its place in
     * the collection and its other fields. The list row is moved to match.
     */
    private void moveImage(int direction) {
        int expectedIndex = form.imageList.getSelectedIndex();
        int newIndex = 0, i = 1;
        String name = (String)form.imageList.getSelectedValue();
        // With no selection or an empty name, nothing moves.
        if (name != null && !name.equals("")) {
            if (direction == MOVE_UP_ACTION) {
                // disable the action if trying to move the first item up one
                if (expectedIndex <= 0) {
                    return;
                }
                newIndex = expectedIndex - 1;

/**
 * Since we're doing the swap where an image and the one
 * above it switch orders, after we're done switching, we
 * always want the selection to be the first element if
 * we're trying to move entry 1 up.  This makes the up
 * button invalid.
 */
                if (newIndex == 0) {
                    form.moveUpButton.setEnabled(false);
                }

                // if an item gets moved up and it wasn't the last one, the
                // down button should be enabled (and it may have been
                // disabled previously)
                if (! form.moveDownButton.isEnabled()) {
                    form.moveDownButton.setEnabled(true);
                }
            } else if (direction == MOVE_DOWN_ACTION) {
                // disable the action if trying to move the last item down one
                if (expectedIndex >= form.imageList.getModel().getSize() - 1) {
                    return;
                }
                newIndex = expectedIndex + 1;

/**
 * Since we're doing the swap where an image and the one
 * below it switch orders, after we're done switching, we
 * always want the selection to be the last element if
 * we're trying to move the last element down.  This makes
 * the down button invalid.
 */
                if (newIndex == form.imageList.getModel().getSize() - 1) {
                    form.moveDownButton.setEnabled(false);
                }

                // if an item gets moved down and it wasn't the first one,
                // the up button should be enabled (and it may have been
                // disabled previously)
                if (! form.moveUpButton.isEnabled()) {
                    form.moveUpButton.setEnabled(true);
                }
            }
            ((DefaultListModel)form.imageList.getModel()).removeElementAt(expectedIndex);
            ((DefaultListModel)form.imageList.getModel()).insertElementAt(name, newIndex);
            form.imageList.setSelectedIndex(newIndex);

            SvcConfig svc = AppContext.getDevice().getWebVpnConfig().getSvcConfig();
            Iterator it = svc.values().iterator();
            SvcImage oldImage = null;
            SvcImage nextImage = null;
            i = 1;
            // Moving up, nextImage trails one step behind and holds the entry before the match.
            // Moving down, the entry after the match is read directly from the iterator. If the
            // match is the first entry when moving up, nextImage is still null and the exception
            // is thrown.
            while (it.hasNext()) {
                oldImage = (SvcImage)it.next();
                if ((oldImage.getName().equals(name))
                 && (i >= expectedIndex + 1)) {
                    if (direction == MOVE_DOWN_ACTION) {
                        nextImage = (SvcImage)it.next();
                    }
                    if (nextImage == null) {
                        throw new NullPointerException("Next or Previous object is NULL in SVC Image List");
                    }
                    oldImage.setImageName(nextImage.getName());
                    nextImage.setImageName(name);
                    getPrimaryButton().setEnabled(true);
                    break;
                }
                // remember the previous image when moving up
                if (direction == MOVE_UP_ACTION) {
                    nextImage = oldImage;
                }
                i++;
            }
        }
    }
}
