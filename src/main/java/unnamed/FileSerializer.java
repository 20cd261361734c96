/*
 * Declares how to open an object from a File, close such an object, and name its value class.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface FileSerializer {
    Object open(File file) throws FileNotFoundException;

    void close(Object obj) throws IOException;

    Class getValueType();
}
