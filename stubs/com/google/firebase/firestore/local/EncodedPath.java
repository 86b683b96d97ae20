// Stand-in for the Firestore SDK (firebase-firestore is not served here).
package com.google.firebase.firestore.local;

import com.google.firebase.firestore.model.ResourcePath;

import java.util.ArrayList;
import java.util.List;

/**
 * Paths as the tables store them: each segment followed by SEPARATOR, a U+0001 inside a segment
 * written as ESCAPED_ONE. A path's encoding is the prefix of its descendants' encodings, and no
 * other path's encoding sorts between them, so one path's descendants sort together.
 */
final class EncodedPath {

    private static final String SEPARATOR = "\u0001\u0001";

    private static final String ESCAPED_ONE = "\u0001\u0002";

    private EncodedPath() {
    }

    /** Decodes what encode encodes. */
    static ResourcePath decodeResourcePath(String encoded) {
        List<String> segments = new ArrayList<>();
        for (String segment : encoded.split(SEPARATOR)) {
            if (!segment.isEmpty()) {
                segments.add(segment.replace(ESCAPED_ONE, "\u0001"));
            }
        }
        return ResourcePath.fromSegments(segments);
    }

    static String encode(ResourcePath path) {
        StringBuilder encoded = new StringBuilder();
        for (int i = 0; i < path.length(); i++) {
            encoded.append(path.getSegment(i).replace("\u0001", ESCAPED_ONE)).append(SEPARATOR);
        }
        return encoded.toString();
    }

    /** The first encoding after all of path's descendants. */
    static String prefixSuccessor(String encodedPath) {
        int last = encodedPath.length() - 1;
        return encodedPath.substring(0, last) + (char) (encodedPath.charAt(last) + 1);
    }
}
