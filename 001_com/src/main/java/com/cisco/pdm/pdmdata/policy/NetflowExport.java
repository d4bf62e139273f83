package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.config.NetflowSettings;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * A policy-map class action "flow-export event-type <type> destination <host> [<host> ...]":
 * which NetFlow events of the class are sent to which of the globally configured collectors
 * (NetflowSettings). cli.policy.FlowExportCommand parses it; the NetFlow rule-action page edits it.
 */
@JsonIgnoreProperties({"display", "actionType", "actionData"})
public class NetflowExport extends ConfigObject {

    /** The CLI event types, indexed by the event type code (0 is all events). */
    public static final String[] EVENT_TYPES = {
        "all", "flow-create", "flow-denied", "flow-update", "flow-teardown"
    };

    public static final int EVENT_ALL = 0;

    private int eventType = EVENT_ALL;
    private final List<NetflowSettings.NetflowCollector> destinations =
            new ArrayList<NetflowSettings.NetflowCollector>();

    public NetflowExport() {
    }

    public NetflowExport(int eventType) {
        this.eventType = eventType;
    }

    /** The event type code, an index into EVENT_TYPES. */
    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        if (eventType < 0 || eventType >= EVENT_TYPES.length) {
            throw new IllegalArgumentException();
        }
        if (this.eventType != eventType) {
            this.eventType = eventType;
            setModified();
        }
    }

    public String getEventTypeName() {
        return EVENT_TYPES[eventType];
    }

    /** The collectors the events go to; the list itself (the collector table edits it through add/remove). */
    public List<NetflowSettings.NetflowCollector> getDestinations() {
        return destinations;
    }

    /** A null collector (a name no collector has) is ignored, as is one already listed. */
    public void addDestination(NetflowSettings.NetflowCollector collector) {
        if (collector != null && !destinations.contains(collector)) {
            destinations.add(collector);
            setModified();
        }
    }

    public void removeDestination(NetflowSettings.NetflowCollector collector) {
        if (destinations.remove(collector)) {
            setModified();
        }
    }

    /** One action per event type in a class. */
    @Override
    public String getObjectKey() {
        return "flow-export event-type " + getEventTypeName();
    }

    @Override
    public String toCommand() {
        StringBuilder command = new StringBuilder(getObjectKey());
        if (!destinations.isEmpty()) {
            command.append(" destination");
            for (NetflowSettings.NetflowCollector collector : destinations) {
                command.append(' ').append(collector.getHost());
            }
        }
        return command.toString();
    }

    @Override
    public String getDisplay() {
        StringBuilder display = new StringBuilder("flow-export " + getEventTypeName());
        for (NetflowSettings.NetflowCollector collector : destinations) {
            display.append(' ').append(collector.getHost());
        }
        return display.toString();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof NetflowExport)) {
            return false;
        }
        NetflowExport other = (NetflowExport) object;
        return eventType == other.eventType && destinations.equals(other.destinations);
    }

    @Override
    public int hashCode() {
        return getObjectKey().hashCode();
    }
}
