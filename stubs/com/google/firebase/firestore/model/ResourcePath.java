// Stand-in for the Firestore SDK (firebase-firestore is not served here).
package com.google.firebase.firestore.model;

import java.util.ArrayList;
import java.util.List;

/** A path of segments, such as rooms/eros/messages/1. */
public final class ResourcePath {

    private final List<String> segments;

    private ResourcePath(List<String> segments) {
        this.segments = segments;
    }

    public static ResourcePath fromSegments(List<String> segments) {
        return new ResourcePath(new ArrayList<>(segments));
    }

    public int length() {
        return segments.size();
    }

    public String getSegment(int index) {
        return segments.get(index);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourcePath && segments.equals(((ResourcePath) o).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }
}
