package com.google.firebase.firestore.local;

import android.database.Cursor;

import com.google.firebase.firestore.util.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Both values of a run the same code. Column 0 as an int and column 1 as a blob go to
 * b.decodeInlineMutationBatch, and each result is appended to the caller's list in row order.
 */
public final class MutationBatchCollector implements Consumer<Cursor> {

    public final int a;

    public final SQLiteMutationQueue b;

    public final List c;

    @Override
    public final void accept ( Cursor cursor ) {
        switch (this.a) {
            case 0:
                Cursor next = cursor;
                this.c.add(this.b.decodeInlineMutationBatch(next.getInt(0), next.getBlob(1)));
                return;
            default:
                Cursor next2 = cursor;
                this.c.add(this.b.decodeInlineMutationBatch(next2.getInt(0), next2.getBlob(1)));
                return;
        }
    }

    public MutationBatchCollector(SQLiteMutationQueue queue, ArrayList arrayList, int i) {
        this.a = i;
        this.b = queue;
        this.c = arrayList;
    }
}
