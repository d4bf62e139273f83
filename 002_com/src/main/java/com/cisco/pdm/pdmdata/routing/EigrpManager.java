/*
 * Stores EIGRP processes in a keyed collection and offers lookups by process id, by key and by
 * trimmed name, plus array snapshots for display and toString. addIfAbsent and removeObject make
 * adding and removing tolerant of duplicates and of processes that are not present.
 */
package com.cisco.pdm.pdmdata.routing;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;

public class EigrpManager extends KeyedCollection<EigrpProcess> {

    public EigrpManager(ConfigObject owner) {
        super(owner);
    }

    /**
     * Presence is tested by process id, so a second process with the same id is skipped without
     * notice.
     */
    public void addIfAbsent(EigrpProcess obj) {
        if (getByProcessId(obj.getProcessId()) == null) {
            addObject(obj);
        }
    }

    @Override
    public synchronized EigrpProcess removeObject(EigrpProcess obj) {
        if (!containsObject(obj)) {
            return null;
        }
        return super.removeObject(obj);
    }

    public EigrpProcess getByProcessId(int pid) {
        // Looks up the key formed from the id as decimal text, e.g. 100 becomes "100".
        return get(pid + "");
    }

    public EigrpProcess getByKey(String key) {
        return get(key);
    }

    public EigrpProcess findByName(String name) {
        // Surrounding whitespace is removed before the linear scan compares against each process
        // key; a null name returns null.
        name = (name == null) ? null : name.trim();
        if (name != null) {
            for (EigrpProcess eigrp : getObjects()) {
                if (name.equals(eigrp.getObjectKey())) {
                    return eigrp;
                }
            }
        }
        return null;
    }

    public EigrpProcess[] getAll() {
        int i = 0;
        EigrpProcess[] result = new EigrpProcess[getCount()];
        for (EigrpProcess obj : getObjects()) {
            result[i++] = obj;
        }
        return (result);
    }

    public String[] getProcessIds() {
        String ids[] = new String[getCount()];
        int i = 0;
        for (EigrpProcess nat : getObjects()) {
            ids[i++] = nat.getProcessId() + "";
        }
        return ids;
    }

    

    public String toString() {
        StringBuffer result = new StringBuffer("eigrp manager\n");
        String ids[] = getProcessIds();
        for (int i = 0; i < ids.length; i++) {
            result.append("\t").append(ids[i]).append("\n");
        }
        return result.toString();
    }

    private boolean isSupported(){
        return (true);
    }

    public boolean isRestricted(){
        // isSupported always returns true, so this returns false in both branches.
        if (getFirewall().isMultipleContextMode()) {
            return(false);
        }
        return !isSupported();
    }

}
