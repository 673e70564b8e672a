/*
 * Shows the error_occurs toast on a thread of its own, using the crash handler's context.
 */
package com.lormevio.android.crash;

import android.os.Looper;
import android.widget.Toast;

import com.lormevio.android.R;

class ErrorToastThread extends Thread {
	final CrashHandler handler;

	ErrorToastThread(CrashHandler handler) {
		this.handler = handler;
	}

	 @Override  
     public void run() {  
         // A Toast needs a Looper on the thread that shows it, and loop() then blocks to keep this
         // thread running.
         Looper.prepare();  
         Toast.makeText(handler.context, handler.context.getText(R.string.error_occurs), Toast.LENGTH_LONG).show();  
         Looper.loop();  
     }
}
