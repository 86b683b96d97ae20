/*
 * Robolectric tests of the SQLite local store on an in-memory database. addBatch writes a
 * mutations row whose blob is one byte equal to its id, plus a document_mutations row for each
 * given path. The tests check that the orphan sweep pages through target 0 rows and spares
 * documents that are pinned or have pending mutations. They also check that start reads the queue
 * state, and that batch listings keep id order and match paths one level below a parent.
 */
package com.google.firebase.firestore.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.ResourcePath;
import com.google.firebase.firestore.model.mutation.MutationBatch;
import com.google.protobuf.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    /**
     * SQLiteDatabase.create(null) opens a fresh in-memory database, and JUnit builds a new
     * instance for each test.
     */
    private final SQLitePersistence persistence = new SQLitePersistence(SQLiteDatabase.create(null));

    private static ResourcePath path(String... segments) {
        return ResourcePath.fromSegments(Arrays.asList(segments));
    }

    private void addBatch(String uid, int batchId, ResourcePath... documents) {
        persistence.execute("INSERT INTO mutations (uid, batch_id, mutations) VALUES (?, ?, ?)", uid, batchId, new byte[]{(byte) batchId});
        for (ResourcePath document : documents) {
            persistence.execute("INSERT INTO document_mutations (uid, path, batch_id) VALUES (?, ?, ?)", uid, EncodedPath.encode(document), batchId);
        }
    }

    private static List<Integer> ids(List<MutationBatch> batches) {
        return batches.stream().map(MutationBatch::getBatchId).collect(Collectors.toList());
    }

    @Test
    public void sweepRemovesOnlyUnreferencedDocuments() {
        ResourcePath held = path("rooms", "a");
        ResourcePath pending = path("rooms", "b");
        ResourcePath orphan1 = path("rooms", "c");
        ResourcePath orphan2 = path("rooms", "d");
        // The target 0 rows go in out of order, so the sweep's order comes from the query rather
        // than from insertion order.
        for (ResourcePath document : Arrays.asList(orphan2, held, orphan1, pending)) {
            persistence.execute("INSERT INTO target_documents (target_id, path) VALUES (0, ?)", EncodedPath.encode(document));
        }
        // A second target row for orphan1 shows that the sweep removes only its target 0 row.
        persistence.execute("INSERT INTO target_documents (target_id, path) VALUES (1, ?)", EncodedPath.encode(orphan1));
        addBatch("user", 1, pending);
        SQLiteLruReferenceDelegate delegate = new SQLiteLruReferenceDelegate(persistence);
        delegate.inMemoryPins.put(DocumentKey.fromPath(held), Boolean.TRUE);

        ArrayList<DocumentKey> removed = new ArrayList<>();
        ResourcePath[] last = new ResourcePath[1];
        // With limit 3 the sweep reads a, b and c. The pin spares a and the pending mutation
        // spares b, so only c is removed and c is the last path.
        assertEquals(1, delegate.removeOrphanedDocuments(path(), 3, removed, last));
        assertEquals(Arrays.asList(DocumentKey.fromPath(orphan1)), removed);
        assertEquals(orphan1, last[0]);

        // Resuming after c leaves only d, so the count is 1 and the shared list now holds c and d.
        assertEquals(1, delegate.removeOrphanedDocuments(last[0], 3, removed, last));
        assertEquals(Arrays.asList(DocumentKey.fromPath(orphan1), DocumentKey.fromPath(orphan2)), removed);
        assertEquals(orphan2, last[0]);

        // A full pass finds only a and b, both still referenced, so nothing is removed and b is
        // the last path visited.
        assertEquals(0, delegate.removeOrphanedDocuments(path(), 10, new ArrayList<>(), last));
        assertEquals(pending, last[0]);
        assertFalse(persistence.query("SELECT 1 FROM target_documents WHERE target_id = 1 AND path = ?")
                .binding(EncodedPath.encode(orphan1)).isEmpty());
    }

    @Test
    public void startReadsStreamTokenAndHighestBatchId() {
        persistence.execute("INSERT INTO mutation_queues (uid, last_stream_token) VALUES (?, ?)", "user", new byte[]{4, 2});
        addBatch("user", 3);
        addBatch("user", 7);
        addBatch("user", 5);
        // The other user's 9 must not raise the highest id, so the expected value is 7, the
        // largest of 3, 7 and 5.
        addBatch("other", 9);
        SQLiteMutationQueue queue = new SQLiteMutationQueue(persistence, "user");

        queue.start();
        assertEquals(ByteString.copyFrom(new byte[]{4, 2}), queue.lastStreamToken);
        assertEquals(7, queue.highestBatchId);
    }

    @Test
    public void allBatchesComeInBatchIdOrder() {
        addBatch("user", 3);
        addBatch("user", 1);
        addBatch("other", 2);
        addBatch("user", 2);

        // The other user's batch 2 is left out, and ids 3, 1, 2 come back sorted.
        assertEquals(Arrays.asList(1, 2, 3), ids(new SQLiteMutationQueue(persistence, "user").getAllMutationBatches()));
    }

    @Test
    public void batchesByPathComeOnceAndSkipDeeperPaths() {
        // Batch 1 touches two children of rooms but must appear once.
        addBatch("user", 1, path("rooms", "a"), path("rooms", "b"));
        addBatch("user", 2, path("rooms", "a", "messages", "m1"));
        addBatch("user", 3, path("rooms", "c"));
        addBatch("user", 4, path("halls", "a"));

        // Batch 2's deeper path and batch 4 under halls do not match, which leaves 1 and 3.
        assertEquals(Arrays.asList(1, 3),
                ids(new SQLiteMutationQueue(persistence, "user").getAllMutationBatchesAffectingChildren(path("rooms"))));
    }
}
