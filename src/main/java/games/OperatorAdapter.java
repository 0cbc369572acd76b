/*
 * RecyclerView adapter over a GameGroup list. Each row inflates game_group_item, shows the group
 * name and fills its nested RecyclerView with a GameAdapter over that group's items. The
 * constructor stores the given list itself, so changes made to it later reach this adapter. They
 * appear only after a notify call or a rebind.
 */
package games;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevio.phone.osama.app.InterntPurches.GameAdapter;
import com.telnevio.phone.osama.app.R;

import java.util.ArrayList;

/**
 * One row per operator group: its name over a grid of its services. Each grid gets a GameAdapter
 * whose category is the group position, so GameAdapter.clickListener receives
 * (group position, service position).
 */
public final class OperatorAdapter extends RecyclerView.Adapter<OperatorAdapter.GroupViewHolder> {
    public final ArrayList<GameGroup> groups;
    public final Activity activity;

    public OperatorAdapter(ArrayList<GameGroup> groups, Activity activity) {
        this.groups = groups;
        this.activity = activity;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_group_item, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        GameGroup group = groups.get(position);
        holder.title.setText(group.name);
        // A fresh three-column GridLayoutManager and GameAdapter are set on every bind. A recycled
        // row therefore never keeps the previous group's grid.
        holder.list.setLayoutManager(new GridLayoutManager(activity, 3));
        // Example: the second service in the first group reports category 0 and item 1.
        holder.list.setAdapter(new GameAdapter(group.items, position, activity));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Looks up the title and nested list once per inflated row, so binds skip findViewById.
     */
    public static final class GroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final RecyclerView list;

        public GroupViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.game_group_name);
            list = view.findViewById(R.id.game_group_recycler);
        }
    }
}
