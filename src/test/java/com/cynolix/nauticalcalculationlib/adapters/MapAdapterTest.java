/*
 * Tests that deleting one map row removes that item from the adapter and notifies subscribers.
 * Receiver records every DownloadEvent posted on the default EventBus while it is registered. The
 * delete listener is invoked directly with the item, its position and its group. The test then
 * compares the remaining items and the single recorded event.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.cynolix.nauticalcalculationlib.adapters.events.DownloadAction;
import com.cynolix.nauticalcalculationlib.adapters.events.DownloadEvent;
import com.cynolix.nauticalcalculationlib.ui.items.MapItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapAdapterTest {

    public static class Receiver {
        final List<DownloadEvent> events = new ArrayList<>();

        @Subscribe
        public void onDownload(DownloadEvent event) {
            events.add(event);
        }
    }

    /** Deleting a map row removes exactly that map from the list and posts DELETE with its position and group. */
    @Test
    public void deleteRemovesTheMapAndPostsDelete() {
        MapItem adriatic = new MapItem("adriatic");
        MapItem tyrrhenian = new MapItem("tyrrhenian");
        MapItem ionian = new MapItem("ionian");
        MapAdapter adapter = new MapAdapter(new ArrayList<>(Arrays.asList(adriatic, tyrrhenian, ionian)));
        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        try {
            // onClick gets a null View, so the delete path must work without the clicked view;
            // position and group are both 1.
            new MapDeleteClickListener(adapter, tyrrhenian, 1, 1).onClick(null);
        } finally {
            // Unregistering in finally keeps the receiver off the shared default bus even if
            // onClick throws, so later tests do not collect its events.
            EventBus.getDefault().unregister(receiver);
        }
        // List equality also checks order: after the delete, ionian has moved up to position 1.
        assertEquals(Arrays.asList(adriatic, ionian), adapter.items);
        assertEquals(1, receiver.events.size());
        DownloadEvent event = receiver.events.get(0);
        assertSame(tyrrhenian, event.item);
        assertEquals(DownloadAction.DELETE, event.action);
        assertEquals(1, event.index);
    }
}
