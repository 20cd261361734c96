/*
 * Accepts only unexpired .log files. While filtering, it deletes and rejects any file whose name
 * starts with a millisecond timestamp at least seven days old.
 */
package unnamed;

import android.content.Context;

import com.bytedance.topgo.TopGoApplication;

import java.io.File;
import java.io.FileFilter;

public final class LogFileFilter implements FileFilter {
	public final Context context;
	public LogFileFilter(Context context) {
		this.context = context;
	}

	@Override
	public final boolean accept(File file) {
		String fileName = file.getName();
		this.context.getClass();

		String name = file.getName();
		int expired = 0;
		// Names start with a timestamp; files older than seven days are deleted
		try {
			// A name with no underscore leaves expired at 0, and a non-numeric prefix throws
			// NumberFormatException, which is swallowed below, so both kinds of file are kept and
			// judged only by their extension.
			int separator = name.indexOf("_");
			if (separator != -1 && System.currentTimeMillis() - Long.parseLong(name.substring(0, separator)) >= 604800000L) {
				expired = 1;
			} else {
				expired = 0;
			}
			Context appContext = TopGoApplication.appContext;
		} catch (Exception e) {
		}

		if (expired != 0) {
			FileUtils.deleteFile(file);
			return false;
		}
		if (fileName.endsWith(".log")) {
			return true;
		}
		fileName.endsWith(".tmp");
		return false;
	}
}
