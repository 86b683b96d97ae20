package com.google.firebase.firestore.local;

import android.database.Cursor;

import com.google.firebase.firestore.util.Consumer;
import com.google.protobuf.ByteString;

/**
 * Kind 0 stores a copy of the blob in column 0 as lastStreamToken. Any other kind folds column 0
 * into highestBatchId.
 */
public final class MutationQueueStateReader implements Consumer<Cursor> {

    public final int kind;

    public final SQLiteMutationQueue queue;

    @Override
    public final void accept ( Cursor cursor ) {
        switch (this.kind) {
            case 0:
                this.queue.lastStreamToken = ByteString.copyFrom(cursor.getBlob(0));
                return;
            default:
                // Keeps the largest value seen, so rows may arrive in any order and an existing
                // higher highestBatchId is never lowered.
                this.queue.highestBatchId = Math.max(this.queue.highestBatchId, cursor.getInt(0));
                return;
        }
    }

    public MutationQueueStateReader(SQLiteMutationQueue queue, int kind) {
        this.kind = kind;
        this.queue = queue;
    }
}
