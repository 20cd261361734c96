/*
 * Image header parser that reads only orientation. Both getType overloads report UNKNOWN.
 * getOrientation reads the EXIF Orientation tag from the stream with ExifInterface.
 */
package unnamed;

import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ImageOrientationParser implements ImageTypeParser {
    @Override // unnamed.ImageTypeParser
    public final ImageHeaderParser$ImageType getType(ByteBuffer byteBuffer) {
        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    @Override // unnamed.ImageTypeParser
    public final ImageHeaderParser$ImageType getType(InputStream inputStream) {
        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    @Override // unnamed.ImageTypeParser
    public final int getOrientation(InputStream inputStream, ArrayPool arrayPool) throws IOException {
        int attributeInt = new ExifInterface(inputStream).getAttributeInt("Orientation", 1);
        // A missing tag yields the default 1; a stored 0 is returned as -1, and every other value
        // is passed through.
        return attributeInt == 0 ? -1 : attributeInt;
    }
}
