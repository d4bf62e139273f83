/*
 * Filters access entries by feature flag, looking the given value up in a fixed table of keyword,
 * value and group mask. matchesContext accepts any entry whose flags fall in the same group as the
 * feature. matchesContextAny demands an exact flag match.
 */
package com.cisco.pdm.pdmdata.acl;

/**
 * Matches access entries by their feature flags.
 */
public class FeatureRule extends MatchField {

    public static class FeatureDescriptor {
        public String keyword;
        public int value;
        public int mask;

        public FeatureDescriptor(String key, int i, int m) {
            keyword = key;
            value = i;
            mask = m;
        }
    }

    /**
     * Each value is one bit of its group mask: 4, 8 and 16 make 0x1C, 2048 through 32768 sum to
     * 0xF800, and 128, 256 and 512 make 0x380.
     */
    public static final FeatureDescriptor FEATURES[] = {
        new FeatureDescriptor("aaa-authentication", 8, 0x1C),
        new FeatureDescriptor("aaa-authorization", 4, 0x1C),
        new FeatureDescriptor("aaa-accounting", 16, 0x1C),
        new FeatureDescriptor("filter-activex", 2048, 0xF800),
        new FeatureDescriptor("filter-java", 4096, 0xF800),
        new FeatureDescriptor("filter-url", 8192, 0xF800),
        new FeatureDescriptor("filter-ftp", 16384, 0xF800),
        new FeatureDescriptor("filter-https", 32768, 0xF800),
        new FeatureDescriptor("nat-exempt", 128, 0x380),
        new FeatureDescriptor("nat-static", 512, 0x380),
        new FeatureDescriptor("nat-dynamic", 256, 0x380)
    };

    int featureIndex;

    public FeatureRule(int flags) {
        super(64);
        subtype = 64;
        name = String.valueOf(flags);
        // featureIndex stays -1 when flags equals no value in the table.
        featureIndex = findFeatureIndex(flags);
    }

    @Override
    public boolean matchesContext(AccessEntry entry, Object context) {
        // For example, a rule built from 8 matches an entry with flags 4, because 4 & 0x1C is
        // nonzero. An unknown feature matches nothing here.
        return ( featureIndex != -1 ) && ( ( FEATURES[ featureIndex ].mask & entry.getFlags() ) != 0 );
    }

    @Override
    public boolean matchesContextAny(AccessEntry entry, Object context) {
        // Unlike matchesContext, an unknown feature matches every entry here.
        return ( featureIndex != -1 ) ? ( entry.getFlags() == FEATURES[ featureIndex ].value ) : true;
    }

    private static int findFeatureIndex(int v)
    {
        for( int i=0; i < FEATURES.length; i++ )
            if( FEATURES[i].value == v )
                return i;
        return -1;
    }
}
