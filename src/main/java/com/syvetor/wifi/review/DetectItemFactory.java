/*
 * Builds detection item lists from two fixed name tables, one item per name in table order, each
 * starting with status 0. Every call returns a new ArrayList of new items, so callers can change
 * items or statuses without touching another list.
 */
package com.syvetor.wifi.review;

import java.util.ArrayList;
import java.util.List;

public class DetectItemFactory {
    private static final String[] primaryNames = new String[]{};

    private static final String[] secondaryNames = new String[]{};

    public static List<DetectItem> createPrimaryItems() {
        List<DetectItem> items = new ArrayList<>();
        for (int i = 0; i < primaryNames.length; i++) {
            items.add(new DetectItem(primaryNames[i], 0));
        }
        return items;
    }

    public static List<DetectItem> createSecondaryItems() {
        List<DetectItem> items = new ArrayList<>();
        for (int i = 0; i < secondaryNames.length; i++) {
            items.add(new DetectItem(secondaryNames[i], 0));
        }
        return items;
    }
}
