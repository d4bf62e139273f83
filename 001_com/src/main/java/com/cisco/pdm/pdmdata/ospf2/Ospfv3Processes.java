/*
 * Keeps OSPFv3 processes in insertion order, looked up by their ID converted with
 * Ospfv3Process.intToString. Adding goes through addProcess and then add2, where each process runs
 * addCheck against this collection before the superclass stores it; a child that reports itself
 * removed is taken out through removeObject.
 */
package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Ospfv3Processes extends
        KeyedCollection<Ospfv3Process> implements DeltaGenerator, ChildContainer {
    public Ospfv3Processes() {
    }

    public Ospfv3Processes(ConfigObject parent) {
        super(parent);
    }

    public Ospfv3Processes(ConfigObject parent, Ospfv3Processes processes) {
        super(parent, processes);
    }

    private Ospfv3Processes(Ospfv3Processes other) {
        // Used only by clone, which gives the copy no parent.
        this(null, other);
    }

    @Override
    public Object clone() {
        return new Ospfv3Processes(this);
    }

    @Override
    protected Map<String, Ospfv3Process> createMap() {
        return new LinkedHashMap<String, Ospfv3Process>();
    }

    public Ospfv3Process addProcess(int processId) {
        // The size check runs before the process is created, so a third call throws: with two
        // processes held, addProcess(3) fails and nothing is added.
        if (size5() >= 2) 
          throw new IllegalArgumentException("Only two Ospfv3 processes are supported.");
        Ospfv3Process process = new Ospfv3Process(processId);
        add2(process);
        return process;
    }

    public Ospfv3Process getProcess(int processId) {
        return get3(Ospfv3Process.intToString(processId));
    }

    /**
     * True as soon as any process has areas that are not empty; false for an empty collection.
     */
    public boolean hasConfiguredProcess() {
        for (Ospfv3Process process : this) {
            if (!process.getAreas().isEmpty4()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Ospfv3Process add2(Ospfv3Process value) {
    	value.addCheck(this);
        return super.add2(value);
    }

    @Override
    public Ospfv3Process remove2(String key) {
        Ospfv3Process removedModel = super.remove2(key);
        if (removedModel != null) {
            removedModel.process();
        }
        return removedModel;
    }

    @Override
    public int childIndex(ValidatedModel child) {
        // Every child is reported at index 0, whatever its position.
        return 0;
    }

    @Override
    public void childChanged(ValidatedModel child) {
        // Child's disposition does not change.
    }

    @Override
    public void childRemoved(ValidatedModel child) {
        removeObject((Ospfv3Process) child);
    }
}
