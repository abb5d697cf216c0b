/*
 * Lets one thread block until another signals it: set() opens the event and wakes one waiter, and
 * each waitOne that sees it open closes it again, so the next wait blocks until the next set().
 * The open flag is read and written under a single lock and its condition.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AutoResetEvent
{
	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(AutoResetEvent.class);

	private Condition _monitor;

	private boolean _isOpen = false;
	
	private Lock lock = new ReentrantLock();
	
	public AutoResetEvent(final boolean open)
	{
		_isOpen = open;
		_monitor = lock.newCondition();
	}

	public
	boolean waitOne()
	{
		// A timeout of 0 means waiting with no time limit.
		return waitOne(0L);
	}

	public
	boolean waitOne(final long lTimeout)
	{
		boolean retVal = true;
		final long startTime = System.currentTimeMillis();
		// The remaining time is recomputed after each wakeup, so spurious wakeups and interrupts
		// do not restart the full timeout; for example, a 500 ms timeout with a wakeup after 200
		// ms leaves 300 ms.
		long waitTime = lTimeout - (System.currentTimeMillis() - startTime);
		lock.lock();
		while(_isOpen == false){
			try{

				if(lTimeout == 0L){
					_monitor.await();
					retVal = true;
				} else {
					if(_monitor.await(waitTime, TimeUnit.MILLISECONDS)){
						retVal = true;
						waitTime = lTimeout - (System.currentTimeMillis() - startTime);
					} else {
						// The wait timed out, so the result is true only if the event was opened
						// just as the wait expired.
						retVal = _isOpen;
						break;
					}
				}
			} catch(InterruptedException e){
				// The interrupt is cleared and logged, and the thread keeps waiting instead of
				// returning.
				Thread.interrupted();
				waitTime = lTimeout - (System.currentTimeMillis() - startTime);
				logger.warn("InterruptedException in AutoResetEvent", e);
			}


		}
		// Consumes the signal so the event is closed for the next waiter.
		_isOpen = false;
		lock.unlock();
		return retVal;
	}

	public
	void set()
	{
		lock.lock();
		try{
			_isOpen = true;
			_monitor.signal();
		} finally{
			lock.unlock();
		}
	}

	public
	void reset()
	{
		// Closes the event without taking the lock or waking anyone.
		_isOpen = false;
	}
}
