package com.google.firebase.firestore.local;

import android.database.Cursor;

import com.google.firebase.firestore.model.mutation.MutationBatch;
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

    public final List<MutationBatch> batches;

    @Override
    public final void accept ( Cursor cursor ) {
        switch (this.kind) {
            case 0:
                this.batches.add(this.queue.decodeInlineMutationBatch(cursor.getInt(0), cursor.getBlob(1)));
                return;
            default:
                this.batches.add(this.queue.decodeInlineMutationBatch(cursor.getInt(0), cursor.getBlob(1)));
                return;
        }
    }

    public MutationBatchCollector(SQLiteMutationQueue queue, ArrayList<MutationBatch> batches, int kind) {
        this.kind = kind;
        this.queue = queue;
        this.batches = batches;
    }
}
