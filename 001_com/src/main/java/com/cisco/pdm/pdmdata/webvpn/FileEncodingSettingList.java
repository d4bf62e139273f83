/*
 * Keeps file encoding settings in a keyed collection under their file type: findChildByItem stores
 * the item under that key through putEntry and returns putEntry's result, and findChildByName
 * reads an entry by key.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class FileEncodingSettingList extends KeyedCollection {

    public FileEncodingSettingList(final ConfigObject owner) {
        super(owner);
    }

    public ConfigObject findChildByItem(final FileEncodingSetting item) {
        if (item == null) {
            throw new IllegalArgumentException();
        }
        return putEntry(item.getFileType(), item);
    }
        
    public ConfigObject findChildByName(final String name) {
        return getEntry(name);
    }
    
}
