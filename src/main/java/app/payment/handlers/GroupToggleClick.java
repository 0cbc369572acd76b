/*
 * Row click handler from GroupAdapter that expands or collapses one group by flipping its selected
 * flag and binding its row again.
 */
package app.payment.handlers;

import android.view.View;

public final class GroupToggleClick implements View.OnClickListener {
   public final GroupAdapter adapter;
   public final PaymentSummary group;
   public final GroupAdapter.GroupViewHolder holder;

   public GroupToggleClick(GroupAdapter adapter, PaymentSummary group, GroupAdapter.GroupViewHolder holder) {
      this.adapter = adapter;
      this.group = group;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      // Flips selected, which onBindViewHolder() reads to pick the offers visibility and the icon.
      this.group.selected ^= true;
      // The position is read at click time, so the rebind reaches the row even if it has moved
      // since it was bound.
      this.adapter.notifyItemChanged(this.holder.getAdapterPosition());
   }
}
