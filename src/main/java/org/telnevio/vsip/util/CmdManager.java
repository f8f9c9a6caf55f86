/*
 * Runs one shell command through su by writing it and an exit line to su's input, then waits for
 * su to end.
 */
package org.telnevio.vsip.util;

import java.io.DataOutputStream;

public class CmdManager {
	private static final String TAG = CmdManager.class.getCanonicalName();

	public static boolean runRootCommand(String command) {
		Log.i(TAG, "runRootCommand():cmd=" + command);
		Process process = null;
		DataOutputStream os = null;
		try {
			process = Runtime.getRuntime().exec("/system/xbin/su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(command + "\n");
			os.writeBytes("exit\n");
			os.flush();
			// Returns true once su ends, whatever its exit status; false only if starting, writing
			// or waiting throws.
			process.waitFor();
		} catch (Exception e) {
			Log.d(TAG, "Unexpected error do command " + command);
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
			}
		}
		return true;
	}

}
