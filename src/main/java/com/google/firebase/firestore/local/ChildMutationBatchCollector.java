/*
 * Gathers mutation batches into the caller's list, one cursor row per call. Each row holds a batch
 * id, an encoded document path and a batch blob, and is decoded only when its path has
 * childPathLength segments.
 */
package com.google.firebase.firestore.local;

import android.database.Cursor;

import com.google.firebase.firestore.model.mutation.MutationBatch;
import com.google.firebase.firestore.util.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class ChildMutationBatchCollector implements Consumer<Cursor> {
    public final SQLiteMutationQueue queue;

    public final List<MutationBatch> batches ;

    public final int childPathLength;

    @Override
    public final void accept ( Cursor cursor ) {
        int batchId = cursor.getInt(0);


        // Skip further rows of the batch added last and rows whose path has another length
        int size = batches.size();
        // Only the last appended batch is compared. Rows with ids 5, 5, 7 give two batches, but 5,
        // 7, 5 would give three, so rows of one batch must arrive together.
        if (size <= 0 || batchId != batches.get(size - 1).getBatchId()) {
            // When an earlier row of a batch fails this length test, a later row of the same batch
            // can still add it.
            if (EncodedPath.decodeResourcePath(cursor.getString(1)).length() == this.childPathLength) {
                this.batches.add(queue.decodeInlineMutationBatch(batchId, cursor.getBlob(2)));
            }
        }
    }

    public ChildMutationBatchCollector(SQLiteMutationQueue queue, ArrayList<MutationBatch> batches, int childPathLength) {
        this.queue = queue;
        this.batches = batches;
        this.childPathLength = childPathLength;
    }
}
