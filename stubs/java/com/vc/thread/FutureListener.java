// Stand-in for the P2P video SDK's FutureListener (Java layer of the SDK, not served by any registry).
package com.vc.thread;

import java.util.concurrent.Future;

/** Told when a job submitted to ThreadPool has finished. */
public interface FutureListener<T> {
	void onFutureDone(Future<T> future);
}
