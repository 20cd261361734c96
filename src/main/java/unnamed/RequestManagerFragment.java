/*
 * Headless Fragment that ties image request handling to an Activity's lifecycle and links such
 * fragments into a parent and child tree. On attach it looks up the root fragment for the activity
 * through Glide's RequestManagerRetriever and adds itself to that root's child set. On detach or
 * destroy it removes itself again. Start, stop and destroy are passed on to the listeners held in
 * its ObserverRegistry.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashSet;

public class RequestManagerFragment extends Fragment {

  public RequestManager requestManager;

  public RequestManagerFragment parentFragment;

  public Fragment parentFragmentFallback;

  public final RequestManagerTreeNode requestHandler = new RequestManagerTreeNode(this, 10);

  public final HashSet childFragments = new HashSet<>();

  public final ObserverRegistry lifecycle;

  public RequestManagerFragment() {
    this.lifecycle = new ObserverRegistry();
  }

  public final void attachRequestManager(Activity activity) {
    // Leaving the old parent first keeps this fragment from sitting in two parents' child sets
    // when it is attached again.
    if (parentFragment != null) {
      parentFragment.childFragments.remove(this);
      parentFragment = null;
    }

    RequestManagerRetriever requestManagerRetriever =
        Glide.get(activity).requestManagerRetriever;

    // The fragment returned for the activity's fragment manager becomes the parent; the method
    // names g and i come from the retriever.
    parentFragment =
        requestManagerRetriever.g(
            activity.getFragmentManager(), null, RequestManagerRetriever.i(activity));

    // When the lookup returns this fragment itself, it is the root and is not added as its own
    // child.
    if (!equals(parentFragment)) {
      parentFragment.childFragments.add(this);
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // An IllegalStateException during the lookup is swallowed, and parentFragment stays null until
    // a later attach.
    try {
      attachRequestManager(activity);
    } catch (IllegalStateException e) {
      // Ignored: the fragment stays detached from its parent.
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // The destroyed flag is set before any listener runs. The loop walks a snapshot of the
    // listener list, so a listener that removes itself cannot break the iteration.
    lifecycle.isDestroyed = true;
    for (LifecycleCallback listener :
        (ArrayList<LifecycleCallback>) CollectionUtils.snapshot(lifecycle.listeners)) {
      listener.onDestroy();
    }
    if (parentFragment != null) {
      parentFragment.childFragments.remove(this);
      parentFragment = null;
    }
  }

  @Override
  public final void onDetach() {
    super.onDetach();
    if (parentFragment != null) {
      parentFragment.childFragments.remove(this);
      parentFragment = null;
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
    // Start is handled by the registry's own onStart, while stop and destroy update the registry's
    // flags and notify its listeners here.
    lifecycle.onStart();
  }

  @Override
  public final void onStop() {
    super.onStop();
    lifecycle.isStarted = false;
    for (LifecycleCallback listener :
        (ArrayList<LifecycleCallback>) CollectionUtils.snapshot(lifecycle.listeners)) {
      listener.onStop();
    }
  }

  @Override
  public final String toString() {
    // Prints the framework parent when there is one, otherwise the stored parentFragmentFallback.
    return super.toString()
            + "{parent="
            + (getParentFragment() == null
            ? parentFragmentFallback: getParentFragment())
            + "}";
  }
}
