/*
 * Runs one of two context-based tasks picked by type: 0 calls Glide's clearMemory, and any other
 * value, 1 included, calls ProfileInstaller.writeProfile. Glide's clearMemory has to run on the
 * main thread.
 */
package unnamed;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import com.bumptech.glide.Glide;

public final class TaskRunnable2 implements Runnable {

    public final int type;

    public final Context context;

    public TaskRunnable2(Context context, int type){
        this.type = type;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                Glide.get(context).clearMemory();
                return;
            case 1:
                ProfileInstaller.writeProfile(context);
                return;
            default:
                ProfileInstaller.writeProfile(context);
                return;
        }
    }
}
