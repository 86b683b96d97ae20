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

    public final List removedKeys ;

    public final ResourcePath[] lastPath;

    @Override
    public final void accept ( Cursor cursor ) {
        SQLiteLruReferenceDelegate sQLiteLruReferenceDelegate = this.delegate;
        ResourcePath fullPath = EncodedPath.decodeResourcePath(cursor.getString(0));
        ResourcePath key = fullPath;


        DocumentKey documentKey = DocumentKey.fromPath(key);
        // A document stays referenced while it is held in memory or still has pending mutations
        boolean referenced;
        if (sQLiteLruReferenceDelegate.inMemoryPins.containsKey(documentKey)) {
            referenced = true;
        } else {
            String rawSql = "SELECT 1 FROM document_mutations WHERE path = ?";
            SQLitePersistence db = sQLiteLruReferenceDelegate.persistence;
            SQLitePersistence.Query query = db.query(rawSql);
            query.binding(EncodedPath.encode(documentKey.getPath()));
            referenced = query.isEmpty() ^ true;
        }

        // Only rows left unmarked by the check above are counted, collected and have their
        // target_id 0 row deleted.
        if (!referenced) {
            removedCount[0]++;
            removedKeys.add(documentKey);
            sQLiteLruReferenceDelegate.persistence.execute("DELETE FROM target_documents WHERE path = ? AND target_id = 0", EncodedPath.encode(documentKey.getPath()));
        }

        // Set for every row, removed or not, so after the loop it holds the path of the last row
        // visited.
        this.lastPath[0] = fullPath;
    }

    public OrphanedDocumentRemover(SQLiteLruReferenceDelegate delegate, int[] removedCount, ArrayList removedKeys,
                                   ResourcePath[] lastPath) {
        this.delegate = delegate;
        this.removedCount = removedCount;
        this.removedKeys = removedKeys;
        this.lastPath = lastPath;
    }
}
