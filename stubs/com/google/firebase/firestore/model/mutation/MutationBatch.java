// Stand-in for the Firestore SDK (firebase-firestore is not served here).
package com.google.firebase.firestore.model.mutation;

/** One batch of the mutation queue; the stand-in keeps only its id, the one thing read of it. */
public final class MutationBatch {

    private final int batchId;

    public MutationBatch(int batchId) {
        this.batchId = batchId;
    }

    public int getBatchId() {
        return batchId;
    }
}
