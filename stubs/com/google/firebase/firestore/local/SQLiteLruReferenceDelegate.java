// Stand-in for the Firestore SDK (firebase-firestore is not served here).
package com.google.firebase.firestore.local;

import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.ResourcePath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Finds documents that nothing references any more and removes their target_id 0 rows. */
public final class SQLiteLruReferenceDelegate {

    public final SQLitePersistence persistence;

    /** The documents held in memory. */
    public final Map<DocumentKey, Object> inMemoryPins = new HashMap<>();

    public SQLiteLruReferenceDelegate(SQLitePersistence persistence) {
        this.persistence = persistence;
    }

    /**
     * Runs OrphanedDocumentRemover over up to limit target_id 0 rows after the path start, in path order. Returns how
     * many documents were removed; removed gets their keys and lastPath[0] the last path visited.
     */
    public int removeOrphanedDocuments(ResourcePath start, int limit, ArrayList<DocumentKey> removed,
                                       ResourcePath[] lastPath) {
        int[] count = new int[1];
        persistence.query("SELECT path FROM target_documents WHERE target_id = 0 AND path > ?"
                        + " ORDER BY path LIMIT ?")
                .binding(EncodedPath.encode(start), limit)
                .forEach(new OrphanedDocumentRemover(this, count, removed, lastPath));
        return count[0];
    }
}
