package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

/**
 * FileEncoding rows keyed by file mask, so each mask holds at most one encoding.
 */
public class FileEncodingTable extends HashCollection {

    //-----------------------------------------------------------------------
    //   C O N S T R U C T O R
    //-----------------------------------------------------------------------
    public FileEncodingTable(ValidatorBase parent) {
        super(parent);
    }

    /**
     * Adds the <code> FileEncoding</code> to the collection, keyed by its
     * file mask.
     *
     * @param  fileEncoding  <code> FileEncoding</code> object.
     * @return  previous FileEncoding
     */
    public ModelElement addFileEncoding(FileEncoding fileEncoding) {
        if (fileEncoding == null) {
            throw new IllegalArgumentException();
        }
        // A second entry with the same mask replaces the first, and the replaced entry is
        // returned.
        return put(fileEncoding.getFileMask(), fileEncoding);
    }

    /**
     * Finds FileEncoding by the file mask.
     *
     * @param  policyMask  file mask
     * @return  <code> FileEncoding</code> object having given file mask,
     *         null if it is not found.
     */

    public ModelElement findByKey(String policyMask) {
        return get(policyMask);
    }
}
