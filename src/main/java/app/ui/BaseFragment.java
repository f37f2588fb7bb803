package app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvavik.swipe.SwipeApplication;

/**
 * Base of the app's fragments. Subclasses inflate their view in onCreateView(LayoutInflater). A
 * fragment whose newInstance called initialize() is on the bus while its view lives, so the
 * producers' current state reaches a view that exists.
 */
public abstract class BaseFragment extends Fragment {
    private static final String ARG_ON_BUS = "on_bus";
    private boolean registered;

    public abstract View onCreateView(LayoutInflater inflater);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater);
    }

    /**
     * Called by newInstance once the arguments are set. The mark is kept in the arguments, so a
     * fragment that the system restores stays on the bus too.
     */
    public final void initialize() {
        getArguments().putBoolean(ARG_ON_BUS, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null && getArguments().getBoolean(ARG_ON_BUS) && !registered) {
            SwipeApplication.bus.register(this);
            registered = true;
        }
    }

    @Override
    public void onDestroyView() {
        if (registered) {
            SwipeApplication.bus.unregister(this);
            registered = false;
        }
        super.onDestroyView();
    }

    /**
     * True while the fragment is attached and has its view, the only time results may touch it.
     */
    public final boolean isReady() {
        return isAdded() && getView() != null;
    }
}
