/*
 * Sleeps one millisecond on its own thread, then sends empty message 0 to the operations handler
 * so the payload is parsed on that handler's thread.
 */
package app.callbacks;

import android.os.Handler;

public final class OperationDelayThread extends Thread {

	public final Handler handler;

	public OperationDelayThread(final OperationMessageHandler h){

		handler = h;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(1L);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		handler.sendEmptyMessage(0);
	}
}
