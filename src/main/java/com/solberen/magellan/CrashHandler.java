/*
 * Makes one shared object the process-wide handler for uncaught exceptions. `init` stores the
 * application context and remembers whichever default handler was installed before it. When a
 * thread dies, `uncaughtException` logs the trace and writes the thread name and stack trace to a
 * new file in the files folder. It then passes the same thread and exception to the remembered
 * handler, if there was one.
 */
package com.solberen.magellan;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Default uncaught-exception handler: writes the stack trace to a file in the app's files folder,
 * logs it, then hands the exception on to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	/**
	 * Built once, at class load. `init` must have run before any uncaught exception, because
	 * `uncaughtException` reads `context`.
	 */
	private static final CrashHandler INSTANCE = new CrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// Only the application context is kept, so the handler holds no activity.
		this.context = context.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second init (each activity start calls it) must not make this its own old handler.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "Uncaught exception in " + thread.getName(), ex);
		// `FileWriter` truncates an existing file, so two crashes in the same millisecond end up
		// as one file holding the later trace.
		File file = new File(context.getFilesDir(), "crash-" + System.currentTimeMillis() + ".log");
		try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
			writer.println("thread: " + thread.getName());
			ex.printStackTrace(writer);
		} catch (Exception e) {
			Log.e(TAG, "Could not write " + file, e);
		}
		// This is null when no default handler was set before the first `init`; the chain then
		// ends here.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
