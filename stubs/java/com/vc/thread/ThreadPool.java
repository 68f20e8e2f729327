// Stand-in for the P2P video SDK's ThreadPool (Java layer of the SDK, not served by any registry).
package com.vc.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Runs jobs on a bounded pool of daemon threads. */
public class ThreadPool {
	public interface JobContext {
	}

	public interface Job<T> {
		T run(JobContext jc);
	}

	private final ThreadPoolExecutor executor;
	private final JobContext context = new JobContext() {
	};

	public ThreadPool(int coreSize, int maxSize) {
		executor = new ThreadPoolExecutor(coreSize, maxSize, 10, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), r -> {
					Thread t = new Thread(r, "vc-pool");
					t.setDaemon(true);
					return t;
				});
	}

	public <T> Future<T> submit(Job<T> job) {
		return submit(job, null);
	}

	public <T> Future<T> submit(final Job<T> job, final FutureListener<T> listener) {
		Callable<T> call = () -> job.run(context);
		FutureTask<T> task = new FutureTask<T>(call) {
			@Override
			protected void done() {
				if (listener != null) {
					listener.onFutureDone(this);
				}
			}
		};
		executor.execute(task);
		return task;
	}
}
