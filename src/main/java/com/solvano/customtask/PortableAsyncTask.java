package com.solvano.customtask;

import android.os.AsyncTask;

/**
 * The module's background task: doInBackground runs on the executor given to executeOnExecutor,
 * onPostExecute on the main thread, and cancel(true) interrupts the running work.
 */
public abstract class PortableAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
}
