package com.selsatix.pkk;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * Handler that holds a weak reference to an object and posts a task on a shared handler.
 */
public class BaseHandler {
	public static abstract class StaticHandler<T> {
		public static Runnable mStaticRunnable;
		private final WeakReference<T> mReference;
		private final Runnable mRunnable;
		/**
		 * Created once when the class loads, bound to the looper of the thread that first loads
		 * this class.
		 */
		private static final Handler mHandler = new Handler();

		public StaticHandler(final WeakReference<T> mReference) {
			this.mReference = mReference;

			// The static field is replaced by each new handler; posts use this instance's own
			// runnable so they run this handler's task.
			mRunnable = new Runnable() {
				@Override
				public void run() {
					runTask();
				}
			};
			mStaticRunnable = mRunnable;
		}

		public void postRunnableDelayed(long delay){
			mHandler.postDelayed(mRunnable, delay);
		}

		public T  getReference(){
			return mReference.get();
		}

		protected abstract void runTask();

	}
}
