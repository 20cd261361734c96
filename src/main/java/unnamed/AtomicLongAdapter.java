/*
 * Adapts a number-handling JSON adapter so AtomicLong and AtomicLongArray values can be read and
 * written, or adds null handling around any delegate. The kind fixed at construction picks the
 * branch in both read and write, keeping the two directions symmetric: an AtomicLong maps to one
 * number, an AtomicLongArray to a JSON array of numbers.
 */
package unnamed;

import com.google.gson.stream.JsonToken;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

// kind 0: AtomicLong, kind 1: AtomicLongArray, otherwise a null-safe wrapper around the delegate
public final class AtomicLongAdapter extends JsonTypeAdapter {
   public final JsonTypeAdapter delegate;
   public final int kind;

   public AtomicLongAdapter(JsonTypeAdapter delegate, int kind) {
       this.kind = kind;
       this.delegate = delegate;
   }

   @Override
   public final Object read(JsonStreamReader reader) {
       switch (this.kind) {
          case 0:
             Number number = (Number)this.delegate.read(reader);
             return new AtomicLong(number.longValue());
          case 1:
             // Elements are buffered first because the array size is unknown until endArray; for
             // example, [3, 5] yields an AtomicLongArray of length 2 holding 3 and 5.
             ArrayList values = new ArrayList();
             reader.beginArray();

             while(reader.hasNext()) {
                Number element = (Number)this.delegate.read(reader);
                // longValue narrows the delegate's Number, so a Double of 2.7 is stored as 2.
                values.add(element.longValue());
             }

             reader.endArray();
             int size = values.size();
             AtomicLongArray array = new AtomicLongArray(size);

             for(int i = 0; i < size; ++i) {
                array.set(i, (Long)values.get(i));
             }

             return array;
          default:
             Object value;
             // The null token is consumed here so the delegate never sees it, and the result is
             // Java null.
             if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                value = null;
             } else {
                value = this.delegate.read(reader);
             }

             return value;
       }
    }

   @Override
   public final void write(JsonStreamWriter writer, Object value) {
       switch (this.kind) {
          case 0:
             // The current value is passed as a boxed Long, so the delegate writes a single plain
             // number.
             this.delegate.write(writer, ((AtomicLong)value).get());
             break;
          case 1:
             AtomicLongArray array = (AtomicLongArray)value;
             writer.beginArray();
             int length = array.length();

             // Elements are written in index order, which the read branch relies on to rebuild the
             // same array.
             for(int i = 0; i < length; ++i) {
                this.delegate.write(writer, array.get(i));
             }

             writer.endArray();
             break;
          default:
             if (value == null) {
                writer.nullValue();
             } else {
                this.delegate.write(writer, value);
             }
       }
    }
}
