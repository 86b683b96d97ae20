// Stand-in for the Firestore SDK (firebase-firestore is not served here).
package com.google.firebase.firestore.local;

import com.google.firebase.firestore.model.ResourcePath;
import com.google.firebase.firestore.model.mutation.MutationBatch;
import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.List;

/** One user's queue of mutation batches. */
public final class SQLiteMutationQueue {

    private final SQLitePersistence db;

    private final String uid;

    /** The highest batch id of the queue. */
    public int highestBatchId;

    /** The last stream token of the queue. */
    public ByteString lastStreamToken = ByteString.EMPTY;

    public SQLiteMutationQueue(SQLitePersistence db, String uid) {
        this.db = db;
        this.uid = uid;
    }

    /** A row's batch; the stand-in decodes no mutations from the blob, as nothing here reads them. */
    public MutationBatch decodeInlineMutationBatch(int batchId, byte[] mutations) {
        return new MutationBatch(batchId);
    }

    /** Reads the queue's last stream token and its highest batch id. */
    public void start() {
        db.query("SELECT last_stream_token FROM mutation_queues WHERE uid = ?")
                .binding(uid).forEach(new MutationQueueStateReader(this, 0));
        db.query("SELECT batch_id FROM mutations WHERE uid = ?").binding(uid).forEach(new MutationQueueStateReader(this, 1));
    }

    public List<MutationBatch> getAllMutationBatches() {
        ArrayList<MutationBatch> batches = new ArrayList<>();
        db.query("SELECT batch_id, mutations FROM mutations WHERE uid = ? ORDER BY batch_id")
                .binding(uid).forEach(new MutationBatchCollector(this, batches, 0));
        return batches;
    }

    /** The batches that touch a document directly below the path, each once, in batch id order. */
    public List<MutationBatch> getAllMutationBatchesAffectingChildren(ResourcePath parent) {
        String prefix = EncodedPath.encode(parent);
        ArrayList<MutationBatch> batches = new ArrayList<>();
        db.query("SELECT m.batch_id, dm.path, m.mutations FROM document_mutations dm"
                + " JOIN mutations m ON dm.uid = m.uid AND dm.batch_id = m.batch_id"
                + " WHERE dm.uid = ? AND dm.path >= ? AND dm.path < ? ORDER BY dm.batch_id")
                .binding(uid, prefix, EncodedPath.prefixSuccessor(prefix))
                .forEach(new ChildMutationBatchCollector(this, batches, parent.length() + 1));
        return batches;
    }
}
