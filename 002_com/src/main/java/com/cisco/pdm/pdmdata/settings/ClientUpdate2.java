package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.config.ClientUpdate;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Vector;

/**
 * Holds client-update entries together with the "client-update enable" flag.
 */
public class ClientUpdate2 extends SortedCollection {

    public ClientUpdate2(ConfigObject item) {
        super(item);
    }

    /**
     * Not set by the constructor; starts false.
     */
    private boolean clientUpdate = false;

    /**
     * Add the given client update to this map.
     */
    public ConfigObject getCurrent(ClientUpdate update) {
        // Adds update and returns whatever addItem returns.
        return addObject(update);
    }

    /**
     * Remove the given client update from this map.
     */
    public void setCurrent(ClientUpdate update) {
        // A null update is ignored.
        if (update != null)
            removeObject(update);
    }

    @Override
    public void generateDelta(ConfigObject o, Vector generateInto) {
        // Map entries are compared first, then the enable flag. A null or wrong-type o throws only
        // after this call has run.
        super.generateDelta(o, generateInto);

        if (o == null || !(o instanceof ClientUpdate2))
            throw new IllegalArgumentException();

        ClientUpdate2 other = (ClientUpdate2) o;

        // Create / delete client-update enable
        addFlagDelta(generateInto, other.clientUpdate, this.clientUpdate, "client-update enable");
    }

    public void setClientUpdate(boolean clientUpdate) {
        if (clientUpdate != this.clientUpdate) {
            this.clientUpdate = clientUpdate;
            setModified();
        }
    }

    public boolean isClientUpdate() {
        return clientUpdate;
    }
}
