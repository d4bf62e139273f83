package com.cisco.hdi.feature;

import com.cisco.timezone.HelpTopic;
import com.cisco.timezone.HelpTopics;

import java.util.LinkedHashSet;
import java.util.Vector;

/**
 * This class provides the features with their paths and ids.
 */
public class FeatureLoader {

    /**
     * Builds a Feature for every help topic, with the topic path as first keyword.
     * @return LinkedHashSet of all the features in HelpTopics.
     */
    public LinkedHashSet loadFeatures() {
        Vector topics = HelpTopics.getTopics();
        LinkedHashSet features = new LinkedHashSet();
        for (int i = 0; i < topics.size(); i++) {
            HelpTopic ht = (HelpTopic)topics.elementAt(i);
            // One extra slot holds the path. A topic with null keywords gets a one-element array.
            String[] kwords = new String[ht.keywords == null ? 1 : ht.keywords.length + 1];
            // The first keyword is the raw topic path, taken before Feature replaces "!".
            kwords[0] = ht.path;
            for (int k = 1; k < kwords.length; k++) {
                kwords[k] = ht.keywords[k - 1];
            }
            // Availability comes from the topic's expandable flag. Topics with equal paths
            // collapse to the first one.
            Feature f = new Feature(ht.path, ht.id, ht.expandable, kwords);
            features.add(f);
        }
        return features;
    }
}
