/*
 * Runs an Android Looper on its own thread and executes queued commands one at a time through a
 * Handler. start() blocks until run() has built that Handler, so the enqueue methods may be called
 * as soon as start() returns. Each command is wrapped in CommandExecutor, which reads the shared
 * cancel flag when the command comes up and always bumps the completed count; the queued count is
 * bumped after posting. Both counters are guarded by this instance's monitor.
 */
package com.solvano.util;

import android.os.Handler;
import android.os.Looper;

import com.solvano.core.BaseCommand;
import com.solvano.core.ICommand;

public class GenericLooper extends Thread{
	private static final String TAG = "GenericLooper";
	
	private volatile Handler handler;
	/**
	 * Counted down once in run() after the Handler exists; start() waits on it.
	 */
	private final java.util.concurrent.CountDownLatch handlerReady = new java.util.concurrent.CountDownLatch(1);
	private volatile boolean shouldStoppImmediately = false;
	private int totalQueued;
	private int totalCompleted;
	private boolean running = false;
	
	public boolean isRunning() {
        return running;
    }
	
	public void enqueCommandAtFrontOfQueue(BaseCommand command)
	{
		// handler is null until start() returns, so enqueueing before start() fails.
		handler.postAtFrontOfQueue(new CommandExecutor(command));
		synchronized (this) { totalQueued += 1; }
	}
	
	public void enqueCommandWithDelay(BaseCommand command, long delayInMillis)
	{
		handler.postDelayed(new CommandExecutor(command), delayInMillis);
		synchronized (this) { totalQueued += 1; }
	}
    
	public void enqueueCommand (BaseCommand command)
    {
		handler.post(new CommandExecutor(command));
		synchronized (this) { totalQueued += 1; }
    }
	
	public synchronized int getTotalCompleted()
	{
		return totalCompleted;
	}
	
	public synchronized int getTotalQueued()
	{
		return totalQueued;
	}
	
	public void cancelPendingOperations()
	{
		// Checked when each command reaches the front, so commands already waiting are skipped
		// too, until resumeOperations() is called.
		shouldStoppImmediately = true;
	}
	
	public void resumeOperations()
	{
		shouldStoppImmediately = false;
	}
            
    public synchronized void requestStop()
    {
    	// Posted to the back of the queue, so commands already due ahead of it run before the
    	// Looper quits.
    	handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				Looper.myLooper().quit();
				running = false;
			}
		});       
    }
    
    /** Returns once the queue's Handler exists, so a command queued right after start() has one. */
    @Override
    public synchronized void start()
    {
    	super.start();
    	try
    	{
    		handlerReady.await();
    	}
    	catch (InterruptedException e)
    	{
    		Thread.currentThread().interrupt();
    	}
    }

    @Override
    public void run()
    {
    	super.run();
    	running = true;
    	try
    	{
    		Looper.prepare();
    		// handler is set only once the thread is running; start() waits for it.
    		handler = new Handler();
    		handlerReady.countDown();
    		Looper.loop();
    	}
    	catch (Exception exception)
        {
            FlixLog.printStackTrace(TAG, exception);
        }
    }
    
    class CommandExecutor implements Runnable 
    {
    	private ICommand commandToExecute = null;
    
    	public CommandExecutor(ICommand command)
		{
    		this.commandToExecute = command;
		}
		@Override
		public void run() {
			try
			{
				// A skipped command still counts as completed, and the finally block counts it
				// even when execute() throws.
				if(!shouldStoppImmediately)
				{			
					commandToExecute.execute();			
				}		
			}
			finally
			{
				synchronized (GenericLooper.this)
				{
					++totalCompleted;
				}	
			}	
		}
    }
    
    

}
