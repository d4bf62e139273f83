/*
 * Holds the xlate block-allocation settings, block size and maximum blocks per host, and emits CLI
 * lines for changed values. The setters mark the object modified only on a real change.
 * generateDelta compares with a previous instance and passes each field to addIntDelta with its
 * own command. Deleting emits nothing.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class TranslationBlockConfig extends ConfigObject {
    public static final int DEFAULT_BLOCK_SIZE = 512;
    public static final int DEFAULT_MAX_PER_HOST = 4;
    public static final int MIN_BLOCK_SIZE = 32;
    /**
     * Bounds for callers to check against; the constructors and setters do not check them.
     */
    public static final int MAX_BLOCK_SIZE = 4096;
    public static final int MIN_MAX_PER_HOST = 1;
    public static final int MAX_MAX_PER_HOST = 8;
    public static final int MAX_PORT_RANGE = 64512;

    private int blockSize;
    private int maxPerHost;

    public TranslationBlockConfig(ConfigObject parent) {
        super(parent);
        // Replies to these commands are read with the block parser.
        setResponseParser(ResponseParser.blockParser);
        blockSize = DEFAULT_BLOCK_SIZE;
        maxPerHost = DEFAULT_MAX_PER_HOST;
    }

    public TranslationBlockConfig(ConfigObject parent, int size, int perHost) {
        super(parent);
        setResponseParser(ResponseParser.blockParser);
        blockSize = size;
        maxPerHost = perHost;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public void setBlockSize(int size) {
        if (blockSize != size) {
            blockSize = size;
            setModified();
        }
    }

    public int getMaxPerHost() {
        return maxPerHost;
    }

    public void setMaxPerHost(int numHost) {
        if (maxPerHost != numHost) {
            maxPerHost = numHost;
            setModified();
        }
    }

    @Override
    public boolean equals(Object obj) {
        TranslationBlockConfig tb = (TranslationBlockConfig) obj;
        return blockSize == tb.blockSize && maxPerHost == tb.maxPerHost;
    }

    @Override
    public void generateDelta(ConfigObject prev, Vector deltas) {
        // With no previous instance nothing is written, so a new object adds no lines.
        if (prev == null || deltas == null)
            return;

        // An equal size and per-host count means there is nothing to send.
        if (equals(prev))
            return;

        TranslationBlockConfig oldone = (TranslationBlockConfig) prev;
        // Each field is passed to addIntDelta with its old value, its new value and its own
        // command pattern.
        addIntDelta(deltas, oldone.blockSize, blockSize, "xlate block-allocation size {0}");
        addIntDelta(deltas, oldone.maxPerHost, maxPerHost,
            "xlate block-allocation maximum-per-host {0}");
    }

    @Override
    public void generateDelete(Vector deltas) {
        // no action
    }
}
