// Stand-in for the Firestore SDK (firebase-firestore is not served here).
package com.google.firebase.firestore.model;

/** A document's key: its path. Equal paths give equal keys. */
public final class DocumentKey {

    private final ResourcePath path;

    private DocumentKey(ResourcePath path) {
        this.path = path;
    }

    public static DocumentKey fromPath(ResourcePath path) {
        return new DocumentKey(path);
    }

    public ResourcePath getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentKey && path.equals(((DocumentKey) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
