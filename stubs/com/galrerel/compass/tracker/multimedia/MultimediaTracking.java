/*
 * Stand-in for the Compass analytics tracker (com.galrerel.compass), which the registry does not
 * serve: the audio and video playback tracker. A plain analytics stand-in that accepts the calls.
 */
package com.galrerel.compass.tracker.multimedia;

import com.galrerel.compass.core.model.multimedia.Event;
import com.galrerel.compass.core.model.multimedia.MultimediaMetadata;
import com.galrerel.compass.core.model.multimedia.Type;

public class MultimediaTracking {

    private static final MultimediaTracking instance = new MultimediaTracking();

    private MultimediaTracking() {
    }

    public static MultimediaTracking getInstance() {
        return instance;
    }

    public void initializeItem(String id, String provider, String providerId, Type type, MultimediaMetadata metadata) {
    }

    public void registerEvent(String id, Event event, int currentTime) {
    }
}
