package com.jidesoft.marker;

import com.jidesoft.swing.Searchable;
import com.jidesoft.swing.event.SearchableEvent;
import com.jidesoft.swing.event.SearchableListener;

import java.awt.Color;
import java.util.List;

/**
 * Utility class for convenient use of Marker in JIDE Common Layer.
 */
public class MarkerUtils {

    /**
     * Registers a <code>Searchable</code>. It will make sure all found results will be marked by markers in the MarkerArea.
     *
     * @param searchable the Searchable
     * @param markerArea the MarkerArea
     * @param markType   the mark type
     * @param color      the mark color
     */
    public static void registerSearchable(final Searchable searchable, final MarkerArea markerArea, final int markType, Color color) {
        // The color is registered for the mark type so the markers added by searches are drawn in
        // it.
        markerArea.registerMarkerColor(markType, color);
        markerArea.getMarkerEye().setVisible(false);
        searchable.addSearchableListener(new SearchableListener() {
            public void searchableEventFired(SearchableEvent event) {
                MarkerSupport markerSupport = markerArea.getMarkerSupport();
                if (event.getID() == 3004) {
                    String searchingText = event.getSearchingText();
                    if (searchingText != null && searchingText.length() > 0) {
                        MarkerModel markerModel = markerSupport.getMarkerModel();
                        // The clear and all additions happen inside one adjusting block. Each
                        // match becomes a single-index marker whose tooltip is the element's text.
                        markerModel.setAdjusting(true);
                        markerModel.clearMarkers();
                        List<Integer> indices = searchable.findAll(searchingText);
                        for (Integer i : indices) {
                            markerModel.addMarker(i, i, markType, searchable.getElementAtAsString(i));
                        }
                        markerModel.setAdjusting(false);
                    }
                    else {
                        // Empty or null search text removes all markers.
                        markerSupport.getMarkerModel().clearMarkers();
                    }
                }
                else if (event.getID() == 3000) {
                    // This event ID also clears all markers, and any other ID leaves them
                    // unchanged.
                    markerSupport.getMarkerModel().clearMarkers();
                }
            }
        });
    }
}
