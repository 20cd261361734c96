package unnamed;

import android.os.Handler;
import android.os.Message;

public final class BitmapRecycleCallback implements Handler.Callback {

  @Override
  public final boolean handleMessage(Message msg) {
    // Only code 1 is handled; other codes return false so the handler's own handleMessage runs.
    if (msg.what == 1) {
      // Recycles the resource carried by the message on the handler's thread.
      ((BitmapResource) msg.obj).recycle();
      return true;
    }

    return false;
  }
}
