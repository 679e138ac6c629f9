// Stand-in for the Bugtags crash-report SDK (com.bugtags.library), which is not served here: the
// exception is written to the log instead of being sent.
package com.bugtags.library;

import android.util.Log;

public class Bugtags {

	public static void sendException(Throwable e) {
		Log.e("Bugtags", "sendException", e);
	}
}
