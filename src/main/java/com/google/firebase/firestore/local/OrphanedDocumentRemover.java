package com.google.firebase.firestore.local;

import android.database.Cursor;

import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.ResourcePath;
import com.google.firebase.firestore.util.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles one cursor row per call. The one-element arrays removedCount and lastPath and the list
 * removedKeys come from the caller, which reads the running count, the collected keys and the
 * last path after the loop.
 */
public final class OrphanedDocumentRemover implements Consumer<Cursor> {
    public final SQLiteLruReferenceDelegate delegate;

    public final int[] removedCount ;

    public final List<DocumentKey> removedKeys ;

    public final ResourcePath[] lastPath;

    @Override
    public final void accept ( Cursor cursor ) {
        ResourcePath fullPath = EncodedPath.decodeResourcePath(cursor.getString(0));


        DocumentKey documentKey = DocumentKey.fromPath(fullPath);
        // A document stays referenced while it is held in memory or still has pending mutations
        boolean referenced;
        if (delegate.inMemoryPins.containsKey(documentKey)) {
            referenced = true;
        } else {
            referenced = !delegate.persistence.query("SELECT 1 FROM document_mutations WHERE path = ?")
                    .binding(EncodedPath.encode(documentKey.getPath()))
                    .isEmpty();
        }

        // Only rows left unmarked by the check above are counted, collected and have their
        // target_id 0 row deleted.
        if (!referenced) {
            removedCount[0]++;
            removedKeys.add(documentKey);
            delegate.persistence.execute("DELETE FROM target_documents WHERE path = ? AND target_id = 0", EncodedPath.encode(documentKey.getPath()));
        }

        // Set for every row, removed or not, so after the loop it holds the path of the last row
        // visited.
        this.lastPath[0] = fullPath;
    }

    public OrphanedDocumentRemover(SQLiteLruReferenceDelegate delegate, int[] removedCount,
                                   ArrayList<DocumentKey> removedKeys, ResourcePath[] lastPath) {
        this.delegate = delegate;
        this.removedCount = removedCount;
        this.removedKeys = removedKeys;
        this.lastPath = lastPath;
    }
}
