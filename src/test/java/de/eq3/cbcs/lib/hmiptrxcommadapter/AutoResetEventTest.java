/*
 * Checks that AutoResetEvent.waitOne, blocked on an event created unset, keeps waiting when its
 * thread is interrupted and returns true only after another thread calls set.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

class AutoResetEventTest {

    @Test
    void interruptedWaitKeepsWaitingUntilTheEventIsSet() throws Exception {
        AutoResetEvent event = new AutoResetEvent(false);
        CompletableFuture<Boolean> result = new CompletableFuture<>();
        Thread waiter = new Thread(() -> result.complete(event.waitOne()));
        waiter.start();
        Thread.sleep(100);
        // The sleeps let the waiter block before the interrupt and react after it, so an undone
        // result shows the interrupt did not end the wait.
        waiter.interrupt();
        Thread.sleep(100);
        assertFalse(result.isDone());

        event.set();
        // The bounded join keeps a hung waiter from hanging the test; getNow then yields false and
        // the assertion fails.
        waiter.join(2000);

        assertTrue(result.getNow(false));
    }
}
