/*
 * Edits the general routing options of one IS-IS level: adjacency check, administrative distance,
 * maximum paths, default-route origination with an optional route map, the per-level metrics, the
 * metric style and the levels that style applies to. load copies the current device's settings for
 * the chosen level into the IsisRouteOptionsPanel form. isValid checks the form, and save writes
 * it back into a freshly fetched settings object. Listener callbacks keep dependent controls
 * enabled or disabled and switch on the apply control after changes. When IS-IS routing is off,
 * setEditable shows a summary panel and disables the route inputs.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.routemap.RouteMapTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.pdmdata.isis.IsisInterface;
import com.cisco.pdm.pdmdata.isis.IsisRouterSettings;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

public class IsisGeneralPanel3 extends ConfigPanel implements ActionListener, ItemListener {

    private IsisRouteOptionsPanel form;
    /**
     * Set by load; isValid walks its owner's interfaces, so isValid needs load to have run first.
     */
    private IsisRouterSettings settings;

    /**
     * Passed to getLevel in load and save to pick the level; false also turns on the
     * interface/distance cross-check in isValid.
     */
    private boolean level2;

    public IsisGeneralPanel3(PageHost configDialogContent,
            ManagerApplet ctx, boolean level2) {
        super(configDialogContent, ctx);
        this.level2 = level2;
        form = new IsisRouteOptionsPanel(level2);

        // Typing in any of the four numeric fields enables apply; other controls reach it through
        // the listeners below.
        form.distanceField.enableOnChange(getApplyControl());
        form.pathsField.enableOnChange(getApplyControl());
        form.level1MetricField.enableOnChange(getApplyControl());
        form.level2MetricField.enableOnChange(getApplyControl());
        addListeners();

    }

    /**
     * Sources added as action listeners are the ones actionPerformed reacts to beyond enabling
     * apply; item listeners only enable apply.
     */
    private void addListeners() {
        form.adjacencyCheckBox.addItemListener(this);
        form.distributeDefaultRouteBox.addActionListener(this);
        form.defaultRouteCombo.addItemListener(this);
        form.manageButton.addActionListener(this);
        form.level1Box.addItemListener(this);
        form.level2Box.addItemListener(this);
        form.applyMetricStyleBox.addActionListener(this);
        form.bothStylesSendAcceptBox.addActionListener(this);
        form.narrowMetricRadio.addItemListener(this);
        form.acceptBothStylesBox.addItemListener(this);


    }

    /**
     * Returns early while IS-IS is disabled, so the container-wide disabling from setEditable is
     * not undone. Otherwise the narrow/wide radios and the accept-both box are usable only while
     * send-and-accept-both is clear, the level boxes only while apply-metric-style is ticked, and
     * the default-route controls only while distribute-default-route is ticked.
     */
    private void updateEnabledState() {
        if (!MainFrameController.currentDevice().getRouterIsis().isEnabled()) {
            return;
        }
        boolean neitherSelected = !form.bothStylesSendAcceptBox.isSelected();

        form.narrowMetricRadio.setEnabled(neitherSelected);
        form.wideMetricRadio.setEnabled(neitherSelected);
        form.acceptBothStylesBox.setEnabled(neitherSelected);
        boolean applyToEnabled = form.applyMetricStyleBox.isSelected();
        form.level1Box.setEnabled(applyToEnabled);
        form.level2Box.setEnabled(applyToEnabled);


        boolean distributeEnabled = form.distributeDefaultRouteBox.isSelected();
        form.defaultRouteLabel.setEnabled(distributeEnabled);
        form.defaultRouteCombo.setEnabled(distributeEnabled);
        form.manageButton.setEnabled(distributeEnabled);

    }

    /**
     * False shows the summary and disables the route panel; the dependent rules are reapplied
     * afterwards.
     */
    private void setEditable(boolean aFlag) {
        FormBuilder.setShown(form.routeSummaryPanel, !aFlag);
        InputValidator.setContainerEnabled(form.routePanel, aFlag);
        updateEnabledState();
    }

    /**
     * Rebuilds the list with the placeholder first and each route-map name once, even when entries
     * share a name. The old selection is captured before clearing and selected again; a
     * non-editable combo ignores it if the name is gone.
     */
    private void populateRouteMapBox (JComboBox<String> routeMapBox)
    {
       Object selectedMap = routeMapBox.getSelectedItem();
       routeMapBox.removeAllItems();
       routeMapBox.addItem("-- None --");
       List<String> itemAdded = new ArrayList<>();

       for (RouteMap entry : MainFrameController.currentDevice().getRouteMaps())
       {
           String nextEntry = entry.getName();
           if(!itemAdded.contains(nextEntry))
           {
               routeMapBox.addItem(nextEntry);
               itemAdded.add(nextEntry);
           }
       }
       if(selectedMap != null)
       {
           routeMapBox.setSelectedItem(selectedMap);
       }
    }

   /**
    * Repopulates after the chooser closes, so maps added or removed there appear, then selects the
    * returned name if there is one.
    */
   private void chooseRouteMap (JComboBox<String> routeMapBox)
    {
        String oldRouteMapName = (String)routeMapBox.getSelectedItem();
        String newRouteMapName = RouteMapTable.chooseRouteMap(context,oldRouteMapName);

        populateRouteMapBox(routeMapBox);
        if(newRouteMapName != null && newRouteMapName != "-- None --") {
            routeMapBox.setSelectedItem(newRouteMapName);
        }
    }

    @Override
    public Container getContent() {
        return form;
    }

    @Override
    public void load() {
        RouterIsis routerIsis = MainFrameController.currentDevice().getRouterIsis();
        settings = routerIsis.getLevel(level2).getMetrics();

        form.adjacencyCheckBox.setSelected(settings.isAdjacencyCheck());
        // A distance of 0 means unset and leaves the field as it was.
        if (settings.getDistance() != 0) {
            form.distanceField.setText(Integer.toString(settings.getDistance()));
        }

        form.distributeDefaultRouteBox.setSelected(settings.isDefaultOriginate());
        populateRouteMapBox(form.defaultRouteCombo);
        String defaultRouteMapName = settings.getRouteMap();
        if (defaultRouteMapName != null  && !defaultRouteMapName.isEmpty()
        ) {
            form.defaultRouteCombo.setSelectedItem(defaultRouteMapName);
        }
        // Paths fall back to 4 only when no paths value is stored but a distance is: distance 20,
        // paths 0 shows 4; distance 0, paths 0 leaves the field alone.
        if (settings.getMaximumPaths() != 0) {
            form.pathsField.setIntValue(settings.getMaximumPaths());
        } else if (settings.getDistance() != 0) {
            form.pathsField.setIntValue(4);
        }

        form.level1MetricField.setIntValue(settings.getLevel1Metric());
        form.level2MetricField.setIntValue(settings.getLevel2Metric());

        // Style codes: 0 narrow, 1 wide, 2 send and accept both. Transition is shown only for 0
        // and 1, and any other code selects no style, which isValid then rejects.
        int metricStyle = settings.getMetricStyle();
        if (metricStyle == 0) {
            form.narrowMetricRadio.setSelected(true);
            form.acceptBothStylesBox.setSelected(settings.isTransition());
        } else if (metricStyle == 1) {
            form.wideMetricRadio.setSelected(true);
            form.acceptBothStylesBox.setSelected(settings.isTransition());
        } else if (metricStyle == 2) {
            form.bothStylesSendAcceptBox.setSelected(true);
        }

        // Level 0 means no level; 1 or 2 ticks one box and 3 ticks both.
        form.applyMetricStyleBox.setSelected(settings.getLevel() != 0);
        if (settings.getLevel() != 0) {
            int level = settings.getLevel();
            form.level1Box.setSelected(level == 1 ||
                    level == 3);
            form.level2Box.setSelected(level == 2 ||
                    level == 3);
        }
        // Runs last so enabled states match the values just loaded.
        setEditable(routerIsis.isEnabled());
    }

    @Override
    public boolean isValid() {
        // Level-1 panel only. With no IS-IS-enabled interface and a blank distance, entering paths
        // or ticking distribute-default-route is rejected: distance blank, paths 4 gives an error
        // on the distance field, while distance 110 passes.
        if(!level2) {
            boolean isisInterfaceConfigured = false;
            for (IsisInterface isisInterface : settings.getOwner().getSummaries()) {
                if (isisInterface.isIsisEnabled()) {
                    isisInterfaceConfigured = true;
                    break;
                }
            }

            if (form.distanceField.isBlank() && !isisInterfaceConfigured &&
                    (!form.pathsField.isBlank() || form.distributeDefaultRouteBox.isSelected()))
            {
                InputValidator.showErrorAndFocus(form, form.distanceField,
                        "Configure Administrative distance or enable isis routing in an interface before " +
                                "configuring Maximum forward paths or default route");
                return false;
            }
        }

        // Checks stop at the first failure: distance 1–255, paths 1–8 unless blank, each level
        // metric 1–63.
        if (!InputValidator.validateIntRequired(form, form.distanceField, 1, 255)  ||
               !(form.pathsField.isBlank() ||
                       InputValidator.validateIntRequired(form, form.pathsField, 1, 8))||
                !InputValidator.validateIntRequired(form, form.level1MetricField, 1, 63)   ||
                !InputValidator.validateIntRequired(form, form.level2MetricField, 1, 63))
        {
            return false;
        }

        if (!form.bothStylesSendAcceptBox.isSelected() &&
                !form.narrowMetricRadio.isSelected() &&
                !form.wideMetricRadio.isSelected())
        {
            InputValidator.showErrorAndFocus(form, form.narrowMetricRadio, "Select a valid metric style.");
            return false;
        }

        // Needed because save sets no level code when apply is ticked with neither box chosen.
        if (form.applyMetricStyleBox.isSelected() &&
                !form.level1Box.isSelected() &&
                !form.level2Box.isSelected())
        {
            InputValidator.showErrorAndFocus(form, form.level1Box, "Select a valid metric style apply to level.");
            return false;
        }

        return true;
    }

    @Override
    public void save() {
        // Fetched again, so values go to whichever device is current at save time.
        IsisRouterSettings settings = MainFrameController.currentDevice().getRouterIsis().getLevel(level2).getMetrics();

        settings.setAdjacencyCheck(form.adjacencyCheckBox.isSelected());
        // Blank is stored as 0, the value load treats as unset; paths follow the same rule.
        if (form.distanceField.getText().isEmpty()) {
            settings.setDistance(0);
        } else {
            settings.setDistance(form.distanceField.getIntValue());
        }

        settings.setDefaultOriginate(form.distributeDefaultRouteBox.isSelected());
        // The placeholder is stored as an empty string, which load treats as no route map.
        if(form.defaultRouteCombo.getSelectedItem() == "-- None --") {
            settings.setRouteMap("");
        }
        else {
            settings.setRouteMap((String) form.defaultRouteCombo.getSelectedItem());
        }
        if (form.pathsField.getText().isEmpty()) {
            settings.setMaximumPaths(0);
        } else {
            settings.setMaximumPaths(form.pathsField.getIntValue());
        }

        settings.setLevel1Metric(form.level1MetricField.getIntValue());
        settings.setLevel2Metric( form.level2MetricField.getIntValue());

        // Style 2 overrides the radios and leaves the stored transition flag unchanged; otherwise
        // narrow gives 0, wide gives 1, and the accept-both box sets transition.
        if (form.bothStylesSendAcceptBox.isSelected()) {
            settings.setMetricStyle(2);
        } else {
            if (form.narrowMetricRadio.isSelected()) {
                settings.setMetricStyle(0);
            }else if (form.wideMetricRadio.isSelected()) {
                settings.setMetricStyle(1);
            }

            settings.setTransition(form.acceptBothStylesBox.isSelected());
        }

        // Both boxes give 3, one box gives 1 or 2, and an unticked apply box gives 0.
        if (form.applyMetricStyleBox.isSelected()) {
            if (form.level1Box.isSelected() && form.level2Box.isSelected()) {
                settings.setLevel(3);
            }else if (form.level1Box.isSelected()) {
                settings.setLevel(1);
            }else if (form.level2Box.isSelected()) {
                settings.setLevel(2);
            }
        } else{
            settings.setLevel(0);
        }

    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        getApplyControl().setEnabled(true);
    }

    /**
     * The three driving boxes refresh enabled states, the manage button opens the chooser, and
     * every source enables apply.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();

        if(source == form.bothStylesSendAcceptBox||
                source == form.applyMetricStyleBox ||
                source == form.distributeDefaultRouteBox) {
            updateEnabledState();
        }
       else if(source == form.manageButton) {
            chooseRouteMap(form.defaultRouteCombo);
        }
        getApplyControl().setEnabled(true);
    }
}
