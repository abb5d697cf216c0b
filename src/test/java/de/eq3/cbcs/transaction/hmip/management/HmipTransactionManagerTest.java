/*
 * Exercises HmipTransactionManager scheduling: priority order, starting and queueing constraints,
 * retries of asynchronous tasks, routing of responses by task id, and expiry with mandatory tasks.
 * Each test gets a fresh Vert.x instance and manager. A starting constraint reads the
 * startingBlocked flag, so a test can hold queued transactions back until it calls trigger. Every
 * task appends to one shared log, and the assertions compare the order of those entries.
 * Transactions are put into the shared local map before they are queued.
 */
package de.eq3.cbcs.transaction.hmip.management;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.cbcs.transaction.IQueueingConstraint;
import de.eq3.cbcs.transaction.IStartingConstraint;
import de.eq3.cbcs.transaction.Transaction;
import de.eq3.cbcs.transaction.TransactionFailureResult;
import de.eq3.cbcs.transaction.hmip.HmipTransaction;
import de.eq3.cbcs.transaction.hmip.HmipTransactionPriority;
import de.eq3.cbcs.transaction.hmip.task.AbstractTimeoutHandler;
import de.eq3.cbcs.transaction.hmip.task.AsynchronousHmipTask;
import de.eq3.cbcs.transaction.hmip.task.SynchronousHmipTask;
import de.eq3.cbcs.transaction.task.ITaskResponse;
import de.eq3.cbcs.transaction.task.IdentifiedTaskResponse;
import de.eq3.cbcs.transaction.task.TaskAction;
import de.eq3.cbcs.transaction.task.TaskExecutionMode;
import de.eq3.cbcs.transaction.task.TaskResult;
import de.eq3.cbcs.util.core.ServiceProperties;

import io.vertx.core.Vertx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HmipTransactionManagerTest {

    private Vertx vertx;
    private HmipTransactionManager manager;
    /**
     * Sync entries read "name:latestResultValue" and Async entries hold just the name, one per
     * execution.
     */
    private final List<String> log = new ArrayList<>();
    /**
     * Read on every starting check: while true, each transaction is refused with the reason
     * "blocked".
     */
    private boolean startingBlocked;

    @BeforeEach
    void setUp() {
        ServiceProperties.init();
        vertx = Vertx.vertx();
        // The lambda reads the manager field only when called, after this assignment, so the
        // callback can re-run trigger on the manager being built.
        manager = new HmipTransactionManager("AP", vertx, id -> manager.trigger());
        manager.addStartingConstraint(new IStartingConstraint() {
            // A non-null string refuses the start and gives the reason; null lets the transaction
            // start.
            public String evaluateStarting(Transaction transaction) {
                return startingBlocked ? "blocked" : null;
            }

            // Nothing to update, because this constraint depends only on the test flag and not on
            // active transactions.
            public void updateConstraintConditions(Collection<Transaction> activeTransactions) {
            }
        });
    }

    @AfterEach
    void tearDown() {
        vertx.close();
    }

    /**
     * Runs inline and finishes at once; logging the transaction's latest result value shows what
     * the previous task produced.
     */
    private class Sync extends SynchronousHmipTask {
        final String name;

        Sync(String name, TaskExecutionMode mode) {
            this.name = name;
            setExecutionMode(mode);
        }

        public TaskResult execute() {
            log.add(name + ":" + getTransaction().getLatestTaskResultValue());
            return new TaskResult(TaskAction.Finish);
        }
    }

    /**
     * Logs its name on each execution and answers each response with the next scripted action, in
     * order. A response beyond the scripted list makes remove(0) throw IndexOutOfBoundsException.
     */
    private class Async extends AsynchronousHmipTask {
        final String name;
        final List<TaskAction> answers;

        Async(String name, TaskAction... answers) {
            this.name = name;
            // Copied into an ArrayList because List.of is immutable and evaluateTaskResponse
            // removes from the front.
            this.answers = new ArrayList<>(List.of(answers));
        }

        protected long getTimeout() {
            // Sixty seconds keeps the timeout well beyond any test's run time.
            return 60000;
        }

        protected AbstractTimeoutHandler getTimeoutHandler() {
            return new AbstractTimeoutHandler(vertx, "AP", getId()) {
                // Does nothing, so a timeout could never change a test's outcome.
                public void handle(Long timerId) {
                }
            };
        }

        protected void executeAsynchronously() {
            log.add(name);
        }

        public TaskResult evaluateTaskResponse(ITaskResponse response) {
            return new TaskResult(answers.remove(0), name + " answered");
        }
    }

    private HmipTransaction queue(HmipTransactionPriority priority, HmipTransaction transaction) {
        // Registers the transaction by id in the Vert.x local map named
        // SHARED_MAP_ALL_TRANSACTIONS before the manager receives it.
        vertx.sharedData().getLocalMap(HmipTransactionManager.SHARED_MAP_ALL_TRANSACTIONS).put(transaction.getId(), transaction);
        manager.queueTransaction(transaction);
        return transaction;
    }

    private HmipTransaction transaction(HmipTransactionPriority priority) {
        return new HmipTransaction("AP", priority, "TEST");
    }

    @Test
    void higherPriorityStartsFirstAndQueueingConstraintDeclines() {
        // With starting blocked, both transactions only queue; the empty log proves
        // queueTransaction starts nothing on its own.
        startingBlocked = true;
        queue(HmipTransactionPriority.BACKGROUND, transaction(HmipTransactionPriority.BACKGROUND).withTask(new Async("low")));
        queue(HmipTransactionPriority.AS_SOON_AS_POSSIBLE, transaction(HmipTransactionPriority.AS_SOON_AS_POSSIBLE).withTask(new Async("high")));
        assertEquals(List.of(), log);

        startingBlocked = false;
        // One trigger starts both, and "high" runs first even though it was queued second.
        manager.trigger();
        assertEquals(List.of("high", "low"), log);

        IQueueingConstraint full = (transaction, active) -> active.size() < 2;
        manager.addQueueingConstraint(full);
        // The assertion requires checkQueueingConstraints to return the declining constraint
        // object itself, not a flag or a copy.
        assertSame(full, manager.checkQueueingConstraints(transaction(HmipTransactionPriority.BACKGROUND)));
    }

    @Test
    void retriedTaskRunsAgainThenFinishesAndTheNextTaskSeesItsResult() {
        // Scripted answers: the first response asks for a retry, the second finishes the task.
        Async task = new Async("send", TaskAction.Retry, TaskAction.Finish);
        HmipTransaction transaction = queue(HmipTransactionPriority.AS_SOON_AS_POSSIBLE,
                transaction(HmipTransactionPriority.AS_SOON_AS_POSSIBLE).withTask(task).withTask(new Sync("notify", TaskExecutionMode.Normal)));

        // A Retry answer executes the same task again, so "send" appears twice before any later
        // task runs.
        assertTrue(manager.processTaskResponse(new IdentifiedTaskResponse(task.getId())));
        assertEquals(List.of("send", "send"), log);
        assertEquals(-2, task.getRemainingRetries());

        // Finish moves on to the Sync task, which sees "send answered" as the latest result; with
        // no task left, the transaction is removed.
        assertTrue(manager.processTaskResponse(new IdentifiedTaskResponse(task.getId())));
        assertEquals(List.of("send", "send", "notify:send answered"), log);
        assertNull(manager.getTransaction(transaction.getId()));
    }

    @Test
    void identifiedResponseReachesOnlyItsOwnTask() {
        Async first = new Async("first", TaskAction.Finish);
        Async second = new Async("second", TaskAction.Finish);
        HmipTransaction one = queue(HmipTransactionPriority.AS_SOON_AS_POSSIBLE, transaction(HmipTransactionPriority.AS_SOON_AS_POSSIBLE).withTask(first));
        HmipTransaction two = queue(HmipTransactionPriority.AS_SOON_AS_POSSIBLE, transaction(HmipTransactionPriority.AS_SOON_AS_POSSIBLE).withTask(second));

        // The id selects the second transaction only; a repeat of the same response returns false
        // because no task with that id is waiting any more.
        assertTrue(manager.processTaskResponse(new IdentifiedTaskResponse(second.getId())));
        assertFalse(manager.processTaskResponse(new IdentifiedTaskResponse(second.getId())));
        assertNull(manager.getTransaction(two.getId()));
        assertSame(one, manager.getTransaction(one.getId()));
    }

    @Test
    void expiredTransactionIsAbortedAndOnlyItsMandatoryTaskRuns() throws Exception {
        // Starting is blocked so the transaction stays queued; a zero time-to-live plus the 5 ms
        // sleep ensures it has expired before it may start.
        startingBlocked = true;
        HmipTransaction transaction = queue(HmipTransactionPriority.AS_SOON_AS_POSSIBLE,
                transaction(HmipTransactionPriority.AS_SOON_AS_POSSIBLE).withTimeToLive(0)
                        .withTask(new Async("send")).withTask(new Sync("normal", TaskExecutionMode.Normal))
                        .withTask(new Sync("notify", TaskExecutionMode.Mandatory)));
        Thread.sleep(5);
        startingBlocked = false;
        // When the expired transaction is picked up, "send" and the Normal task are skipped. Only
        // the Mandatory task runs, and it sees TRANSACTION_EXPIRED as the latest result value.
        manager.trigger();

        assertEquals(List.of("notify:" + TransactionFailureResult.TRANSACTION_EXPIRED), log);
        assertNull(manager.getTransaction(transaction.getId()));
    }
}
