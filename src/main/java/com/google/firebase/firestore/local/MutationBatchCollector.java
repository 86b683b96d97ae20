package com.google.firebase.firestore.local;

import android.database.Cursor;

import com.google.firebase.firestore.util.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Both kinds run the same code. Column 0 as an int and column 1 as a blob go to
 * queue.decodeInlineMutationBatch, and each result is appended to the caller's list in row order.
 */
public final class MutationBatchCollector implements Consumer<Cursor> {

    public final int kind;

    public final SQLiteMutationQueue queue;

    public final List batches;

    @Override
    public final void accept ( Cursor cursor ) {
        switch (this.kind) {
            case 0:
                Cursor next = cursor;
                this.batches.add(this.queue.decodeInlineMutationBatch(next.getInt(0), next.getBlob(1)));
                return;
            default:
                Cursor next2 = cursor;
                this.batches.add(this.queue.decodeInlineMutationBatch(next2.getInt(0), next2.getBlob(1)));
                return;
        }
    }

    public MutationBatchCollector(SQLiteMutationQueue queue, ArrayList batches, int kind) {
        this.kind = kind;
        this.queue = queue;
        this.batches = batches;
    }
}
