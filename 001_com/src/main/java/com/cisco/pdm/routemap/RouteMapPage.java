/*
 * Runs the add or edit dialog for one route map entry, keyed by name and sequence number, as a
 * TabbedPanel whose tabs edit the entry's clauses. initialize chooses the mode from the passed
 * value, works on a clone or a new RouteMap, and builds the clause editors according to the
 * device's features. isActive validates the header in add mode, and reset writes it back before
 * the base class resets.
 */
package com.cisco.pdm.routemap;

import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.TabbedPanel;
import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;

public final class RouteMapPage extends TabbedPanel {

    private final RouteMapEntryPanel form;

    public RouteMapPage(ManagerApplet context) {
        super(context);
        this.form = new RouteMapEntryPanel();

        // Space characters are consumed as they are typed, so the name field never receives them
        // from the keyboard.
        form.routeMapNameField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                if (Character.isSpaceChar(e.getKeyChar())) {
                    e.consume();
                }
            }
        });
        // Only digits and backspace get through; for example, typing '7' is kept while 'a' or '-'
        // is dropped.
        form.sequenceNumberField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                if (!Character.isDigit(e.getKeyChar()) && e.getKeyChar() != '\b') {
                    e.consume();
                }
            }
        });
    }

    @Override
    public void initialize(int newState, Object newValue, Object newOriginal) {
        this.setState(newState);
        RouteMap original = (RouteMap) newValue;
        final RouteMap copy;
        if (original == null) {  // For ADD, create new object.
            copy = new RouteMap();
        } else {    // edit mode default field values
            copy = original.clone();
            // The name and sequence are shown but locked in edit mode, which is why isActive
            // checks them only when adding.
            form.routeMapNameField.setEnabled(false);
            form.sequenceNumberField.setEnabled(false);
            form.routeMapNameField.setText(copy.getName());
            form.sequenceNumberField.setIntValue(copy.getSequence());
            if (copy.getAction().equals(RouteMap.Action2.PERMIT)) {
                form.permitRadio.setSelected(true);
            } else {
                form.denyRadio.setSelected(true);
            }
        }

        final List panelList = new LinkedList();
        panelList.add(new MatchClauseEditor(copy.getMatchClause()));
        panelList.add(new SetClauseEditor(copy.getMetricClause()));
        // The two optional editor groups are added only when the current device reports the
        // matching feature numbers, so the tab count ranges from two to five.
        if (MainFrameController.currentDevice().isFeatureSupported(110)) {
            panelList.add(new BgpMatchClauseEditor(copy.getTrackClause()));
            panelList.add(new BgpSetClauseEditor(copy.getSourceClause()));
        }
        if (MainFrameController.currentDevice().isFeatureSupported(283)) {
            // This editor and BgpSetClauseEditor both receive the result of
            // copy.getSourceClause().
            panelList.add(new PbrPanelController(copy.getSetClause(), copy.getSourceClause()));
        }
        
        Panel[] panels = new Panel[panelList.size()];
        for (int index = 0; index < panels.length; index++) {
            panels[index] = (Panel) panelList.get(index);
        }

        setValue(copy);
        setOriginal(original);
        initPanels(panels, this.form, this.form.tabPane);

    }

    @Override
    public boolean isActive() {
        // state 0 is add mode
        if (state == 0) {
            // Checks run in order and stop at the first failure: the name length limit of 58, the
            // sequence range of 0 to 65535, then uniqueness.
            if (!FormValidator.validateInputFieldMaxLength(form, form.routeMapNameField, 58)) {
                return false;
            }
            if (!FormValidator.validateIntegerFieldWithDefault(form, form.sequenceNumberField, 0, 65535)) {
                return false;
            }
            String name = form.routeMapNameField.getTrimmedText();
            int sequence = form.sequenceNumberField.getIntValue();

            // An add is refused when hasRouteMap reports this name and sequence as already taken
            // on the current device.
            if (MainFrameController.currentDevice().getRouteMaps().hasRouteMap(name, sequence)) {
                FormValidator.showErrorAndFocus(form, form.routeMapNameField, "A Route Map with the name '"
                        + name + "' and sequence number "
                        + sequence + " already exists.\n"
                        + "Please use a different value for Route Map Name.");
                return false;
            }
        }
        return super.isActive();
    }

    @Override
    public void reset() {
        RouteMap map = (RouteMap) getEditedValue();
        // Name and sequence are copied only in add mode; in edit mode the clone keeps its own
        // values.
        if (state == 0) {
            map.setName(form.routeMapNameField.getTrimmedText());
            map.setSequence(form.sequenceNumberField.getIntValue());
        }
        // If neither radio is selected, the action is left unchanged.
        if (form.denyRadio.isSelected()) {
            map.setAction(RouteMap.Action2.DENY);
        } else if (form.permitRadio.isSelected()) {
            map.setAction(RouteMap.Action2.PERMIT);
        }
        super.reset();
    }

    @Override
    public String getTitle() {
        return state == 0 ? "Add Route Map" : "Edit Route Map";
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        // Returns a caption built from the first Validatable panel whose isValid is true; for
        // example, edit mode with help topic 'match' gives 'edit_match'. With no such panel, the
        // add or edit route map caption is returned.
        for (Panel p : this.panels) {
            if (!(p instanceof Validatable)) continue;
            if (!((Validatable) p).isValid()) continue;
            //  (state,section)
            String req = MessageFormat.format("{0}_{1}", state == 0 ? "add" : "edit", p.getHelpTopic());
            if (req != null) {
                return req;
            }
            break;
        }
        return state == 0 ? "add_route_map" : "edit_route_map";
    }
}

