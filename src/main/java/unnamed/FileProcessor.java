/*
 * Contract taking a data object, a target file and options, returning a boolean.
 */
package unnamed;

import java.io.File;

public interface FileProcessor {
    boolean process(Object dataToWrite, File file, OptionsHolder options);
}
