/*
 * Fragment that, when it stops, cancels every task it can still reach through the weak references
 * in its list and then empties the list. It holds the list's lock for the whole pass.
 */
package com.huawei.hmf.tasks.a;

import android.app.Fragment;

import tasks.CancellableTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class g extends Fragment {
    public static final WeakHashMap b = new WeakHashMap<>();
    public final List a = new ArrayList<>();

    @Override
    public void onStop() {
        super.onStop();
        synchronized (this.a) {
            // A task that has already been garbage-collected returns null here and is skipped.
            for (WeakReference weakReference : (List<WeakReference>) this.a) {
                CancellableTask cancellableTask = (CancellableTask) weakReference.get();
                if (cancellableTask != null) {
                    cancellableTask.cancel();
                }
            }
            this.a.clear();
        }
    }
}
