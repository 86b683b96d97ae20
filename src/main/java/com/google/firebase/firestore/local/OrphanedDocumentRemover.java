package com.google.firebase.firestore.local;

import android.database.Cursor;

import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.ResourcePath;
import com.google.firebase.firestore.util.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles one cursor row per call. The one-element arrays b and d and the list c come from the
 * caller, which reads the running count, the collected keys and the last path after the loop.
 */
public final class OrphanedDocumentRemover implements Consumer<Cursor> {
    public final SQLiteLruReferenceDelegate a;

    public final int[] b ;

    public final List c ;

    public final ResourcePath[] d;

    @Override
    public final void accept ( Cursor cursor ) {
        SQLiteLruReferenceDelegate sQLiteLruReferenceDelegate = this.a;
        ResourcePath fullPath = EncodedPath.decodeResourcePath(cursor.getString(0));
        ResourcePath key = fullPath;


        DocumentKey fromPath = DocumentKey.fromPath(key);
        // A document stays referenced while it is held in memory or still has pending mutations
        boolean audit;
        if (sQLiteLruReferenceDelegate.inMemoryPins.containsKey(fromPath)) {
            audit = true;
        } else {
            String rawSql = "SELECT 1 FROM document_mutations WHERE path = ?";
            SQLitePersistence db = sQLiteLruReferenceDelegate.persistence;
            SQLitePersistence.Query query = db.query(rawSql);
            query.binding(EncodedPath.encode(fromPath.getPath()));
            audit = query.isEmpty() ^ true;
        }

        // Only rows left unmarked by the check above are counted, collected and have their
        // target_id 0 row deleted.
        if (!audit) {
            b[0]++;
            c.add(fromPath);
            sQLiteLruReferenceDelegate.persistence.execute("DELETE FROM target_documents WHERE path = ? AND target_id = 0", EncodedPath.encode(fromPath.getPath()));
        }

        // Set for every row, removed or not, so after the loop it holds the path of the last row
        // visited.
        this.d[0] = fullPath;
    }

    public OrphanedDocumentRemover(SQLiteLruReferenceDelegate sQLiteLruReferenceDelegate, int[] iArr, ArrayList arrayList, ResourcePath[] resourcePathArr) {
        this.a = sQLiteLruReferenceDelegate;
        this.b = iArr;
        this.c = arrayList;
        this.d = resourcePathArr;
    }
}
