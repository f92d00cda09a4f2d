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
		/**
		 * Created once when the class loads, bound to the looper of the thread that first loads
		 * this class.
		 */
		private static final Handler mHandler = new Handler();

		public StaticHandler(final WeakReference<T> mReference) {
			this.mReference = mReference;

			// This field is static, so each new handler replaces it and any instance's post runs
			// the most recently built handler's task.
			mStaticRunnable = new Runnable() {
				@Override
				public void run() {
					runTask();
				}
			};
		}

		public void postRunnableDelayed(long delay){
			mHandler.postDelayed(mStaticRunnable, delay);
		}

		public T  getReference(){
			return mReference.get();
		}

		protected abstract void runTask();

	}
}
