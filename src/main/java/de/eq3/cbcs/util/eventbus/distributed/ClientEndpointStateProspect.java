package de.eq3.cbcs.util.eventbus.distributed;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.util.concurrent.CountDownLatch;

public class ClientEndpointStateProspect {

	private static final IEQ3Logger logger = EQ3LoggerFactory.getLogger(ClientEndpointStateProspect.class) ;

	private ClientEndpointStateProspect() {
		// Nothing to do here ...
		// The state prospect is used by using its static methods
	}
	
	
	private static CountDownLatch countDownLatch = null ;

	/**
	 * Wait for all ClientEndpoints to be connected before doing something else.
	 * <p>
	 * Creates the latch for the given number of client endpoints, unless one already exists.
	 *
	 * @return the current latch
	 */
	public static synchronized CountDownLatch set(int noOfClientEndpoints) {
		if (countDownLatch == null) {

			countDownLatch = new CountDownLatch(noOfClientEndpoints);

			logger.info("SYSTEM: BrokerInstance {} - ClientEndpointState: waiting for {} connections to be established", "?", noOfClientEndpoints);
		}
		return countDownLatch;
	}

	/**
	 * Reset the client endpoint state prospect, because of re-initilization ClientEndpoint(s).
	 * <p>
	 * In case there is the need to redeploy the ClientEndpoint(s).
	 */
	public static synchronized void reset() {

		if (countDownLatch != null) {
			countDownLatch = null ;
		}
	}	

	/**
	 * Retrieve number of connections currently missing to be established.
	 * 
	 * @return actual number of connections missing
	 */
	public static synchronized long query() {
		if (countDownLatch == null) return 0 ;
		else return countDownLatch.getCount() ;
	}

	public static synchronized void markAsConnected(String markedBy) {
		if (countDownLatch != null) {

			String addendum = "" ;
			if (query() > 1) {
				addendum = " (" + (query() - 1) + " left)"; 
			} else {
				addendum = " (done)"; 

			}

			logger.info("SYSTEM: BrokerInstance {} - ClientEndpointState: {} marked connection established {}", "?", markedBy, addendum);

			countDownLatch.countDown();
		}
	}	
}
