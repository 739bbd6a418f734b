package com.sina.weibo.sdk.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Runs {@link #n()} on a separate thread with a configurable thread priority
 * and hands the result to {@link #onPostExecute(Object)} on the main thread
 * through a Handler.
 * 
 * @param <Params> should be the parameter type that this task takes.
 * @param <Result> should be the class type of the result that this task
 *            obtains.
 */
public abstract class c<Params, Progress, Result> {

	/**
	 * A set of predefined status constants, kept as ints instead of an enum.
	 */
	public static final class b {
		public static final int V = 0x1;
		public static final int W = 0x2;
		public static final int X = 0x3;

		private static final int[] VALUES = new int[] { V, W, X };

		/**
		 * Returns a copy, so callers cannot change the shared array VALUES.
		 */
		public static int[] o() {
			return VALUES.clone();
		}

		/*
		 * Prevent this class from being instantiated.
		 */
		protected b() {
		}
	}

	/*
	 * Records the current status of this task. Starts as b.V and becomes b.X
	 * once the result has been delivered.
	 */
	volatile int M = b.V;

	/*
	 * parameters
	 */
	Params[] Q;

	/*
	 * priority of thread
	 */
	int P = 5;

	/*
	 * Handles the messages posted from the background thread in the main
	 * thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {

		@SuppressWarnings("unchecked")
		@Override
		public final void handleMessage(Message msg) {

			// get info from parameter
			TaskResult result = (TaskResult) msg.obj;

			switch (msg.what) {

			// do thing when task is done
			case 1:
				// data holds exactly the one value packed in done(), so data[0] is the result. It is
				// null after cancellation.
				result.task.onPostExecute(result.data[0]);
				// Status becomes X only after onPostExecute has returned, on the main thread.
				result.task.M = b.X;
				msg.obj = null;
				break;

			}
		}
	};

	/*
	 * Callable that runs the task.
	 * 
	 * @param <Params>
	 * 
	 * @param <Result>
	 */
	static abstract class Worker<Params, Result> implements
			Callable<Result> {
		Params[] params;

		/*
		 * priority
		 */
		int priority = 10;

		/**
		 * Private, so only classes nested in c can subclass it, as worker does.
		 */
		private Worker() {
		}

	}

	abstract class PriorityTask extends FutureTask<Result> implements
			Comparable<Object> {
		int priority;

		public PriorityTask(Worker<Params, Result> worker) {
			super(worker);
			// Copied once here. Changing the worker's priority afterwards does not affect this
			// task.
			priority = worker.priority;

		}

	}

	/*
	 * The callable that runs n() on the worker thread.
	 */
	final Worker<Params, Result> worker = new Worker<Params, Result>() {

		@Override
		public final Result call() {
			// The thread priority has to be set on the thread running the
			// worker.
			android.os.Process.setThreadPriority(c.this.P);
			return c.this.n();
		}
	};

	/*
	 * Wraps the callable and posts its result to the handler when done.
	 */
	final FutureTask<Result> O = new FutureTask<Result>(worker) {

		@Override
		protected final void done() {

			// post result
			Result result = null;
			try {
				// get() does not block here, since done() runs only after the future has
				// completed.
				result = get();
			} catch (InterruptedException e) {
				// Interruption ends the task without posting, so onPostExecute never runs.
				c.this.M = b.X;
				return;
			} catch (java.util.concurrent.ExecutionException e) {
				// A failure in n() still posts a message, and onPostExecute receives null.
				e.printStackTrace();
				c.this.M = b.X;
			} catch (java.util.concurrent.CancellationException e) {
				// No return here: a cancelled task still posts a message, and onPostExecute
				// receives null.
				c.this.M = b.X;

			} catch (Throwable t) {
				// Thrown on whichever thread completed the future, and no message is posted.
				throw new RuntimeException(
						"An error occered while executing dddddoInBackground()",
						t);
			}

			// deliver the result on the main thread
			Message message = c.this.handler.obtainMessage(1,
					new TaskResult<Result>(c.this, result));
			message.sendToTarget();
		}
	};


	static final class TaskResult<Data> {
		final c task;
		final Data[] data;

		TaskResult(c task, Data... data) {
			this.task = task;
			this.data = data;
		}
	}

	/**
	 * Starts the task: keeps the parameters, marks it running and runs n() on
	 * a new thread.
	 * 
	 * @param params
	 *            The parameters that n() may read from Q.
	 */
	@SafeVarargs
	public final void execute(Params... params) {
		Q = params;
		M = b.W;
		new Thread(O).start();
	}

	/**
	 * Sets the priority that n() runs at, from android.os.Process.
	 */
	public void setPriority(int priority) {
		P = priority;
	}

	/**
	 * Provides the procedures to run on the background thread.
	 * 
	 * @return A result that this thread task should return.
	 */
	protected abstract Result n();

	/**
	 * In case that a subclass needs to process the task result, you could
	 * override the method.
	 * 
	 * @param result
	 *            The value that n() returns.
	 */
	protected void onPostExecute(Result result) {
		// to do nothing here
	}

}
