/*
 * Shows the stored subreddit list and turns taps into bus events or store changes. Taps post
 * SubredditSelected. Long presses, the add button and the reset button call SubredditStore. The
 * list itself is refilled only from SubredditsChanged events received while the view lives.
 */
package app.ui;

import app.model.SubredditSelected;
import app.model.SubredditsChanged;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvavik.swipe.SwipeApplication;
import com.jalvavik.swipe_reddit.R;
import com.squareup.otto.Subscribe;

import subreddit.SubredditStore;

/**
 * The drawer: the saved subreddits, a tap shows one, a long press removes it; a name can be added
 * and the list reset to the defaults. On the first start the first subreddit's listing is shown.
 */
public final class DrawerFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {
    private ArrayAdapter<String> adapter;
    private EditText nameText;

    /**
     * The empty bundle must be set before initialize, which writes its bus mark into the
     * arguments.
     */
    public static DrawerFragment newInstance() {
        DrawerFragment fragment = new DrawerFragment();
        fragment.setArguments(new Bundle());
        fragment.initialize();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_drawer, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the adapter from the store once per view. Later changes reach it only through
        // onSubredditsChanged.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, SubredditStore.loadSubreddits(getActivity()));
        ListView list = (ListView) view.findViewById(R.id.fragment_drawer_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);
        nameText = (EditText) view.findViewById(R.id.fragment_drawer_name);
        view.findViewById(R.id.fragment_drawer_add).setOnClickListener(this);
        view.findViewById(R.id.fragment_drawer_reset).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter exists here because onViewCreated runs before onActivityCreated. A null
        // state means a fresh creation, not a restore, so the first entry is posted once. An empty
        // list posts nothing.
        if (savedInstanceState == null && !adapter.isEmpty()) {
            SwipeApplication.bus.post(new SubredditSelected(adapter.getItem(0)));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SwipeApplication.bus.post(new SubredditSelected(adapter.getItem(position)));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the store is changed here. The adapter is not touched, and returning true consumes
        // the press so no click follows.
        SubredditStore.removeSubreddit(getActivity(), adapter.getItem(position));
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the add and reset buttons get this listener, so any other id is the reset button.
        if (v.getId() == R.id.fragment_drawer_add) {
            // The text is passed exactly as typed, even when it is empty, and the field is cleared
            // afterwards.
            SubredditStore.addSubreddit(getActivity(), nameText.getText().toString());
            nameText.setText("");
        } else {
            SubredditStore.resetSubreddits(getActivity());
        }
    }

    @Subscribe
    public void onSubredditsChanged(SubredditsChanged event) {
        // Replaces the whole content so the list keeps the event's order and has no duplicates
        // from earlier entries.
        adapter.clear();
        adapter.addAll(event.subreddits);
    }
}
