/*
 * Shows one card per PaymentSummary, each holding a nested list of its OfferItems drawn by an
 * OffersAdapter. onBindViewHolder reads the group's selected flag to show or hide the offers
 * section and to pick the open or closed icon. It then attaches a GroupToggleClick, which flips
 * that flag and asks for the row to be bound again. Groups with code "101" or "99" always show
 * their offers and have no expand icon, and a titled group without items is hidden. The groups
 * list is the caller's own object, so changes to it reach the screen only after a notify call.
 */
package app.payment.handlers;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.OffersAdapter;

import java.util.ArrayList;
import java.util.List;

public final class GroupAdapter extends RecyclerView.Adapter {
   /**
    * Replaced by the bound group's items on every onBindViewHolder() call, so it holds only the most recently
    * bound group's items.
    */
   public ArrayList<OfferItem> children;
   /**
    * This is the list object passed to the constructor; getItemCount() and onBindViewHolder() read
    * it directly, one row per element.
    */
   public final List<PaymentSummary> groups;

   public GroupAdapter(Activity activity, List<PaymentSummary> groups) {
      this.children = new ArrayList<>();
      this.groups = groups;
   }

   @Override
   public final int getItemCount() {
      return this.groups.size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      GroupAdapter.GroupViewHolder holder = (GroupAdapter.GroupViewHolder) viewHolder;
      PaymentSummary group = this.groups.get(position);
      this.children = group.items;
      boolean selected = group.selected;
      // group.count is used as a colour int: it sets the title card's background here and is
      // passed to OffersAdapter below.
      int color = group.count;
      CardView titleInfo = holder.titleInfo;
      titleInfo.setCardBackgroundColor(color);
      String text = group.text;
      TextView title = holder.title;
      title.setText(text);
      byte visibility;
      if (selected) {
         visibility = View.VISIBLE;
      } else {
         visibility = View.GONE;
      }

      LinearLayout offersLayout = holder.offersLayout;
      offersLayout.setVisibility(visibility);
      ImageView expandIcon = holder.expandIcon;
      // It is reset to visible on every bind because a recycled holder may still carry the GONE
      // set for a "101" or "99" group.
      expandIcon.setVisibility(View.VISIBLE);
      // These two codes override the selected flag. Their offers stay open and the icon is hidden,
      // so a click still flips selected but changes nothing on screen.
      if (group.code.equals("101") || group.code.equals("99")) {
         offersLayout.setVisibility(View.VISIBLE);
         expandIcon.setVisibility(View.GONE);
      }

      int icon;
      if (selected) {
         icon = R.drawable.ic_open;
      } else {
         icon = R.drawable.ic_close;
      }

      expandIcon.setImageResource(icon);
      View.OnClickListener toggle = new GroupToggleClick(this, group, holder);
      LinearLayout parentLayout = holder.parentLayout;
      parentLayout.setOnClickListener(toggle);
      RecyclerView childList = holder.childList;
      // a titled group without items is hidden entirely
      if ((group.items.isEmpty() || group.items.size() == 0) && !group.text.trim().equals("")) {
         holder.titleCard.setVisibility(View.GONE);
         parentLayout.setVisibility(View.GONE);
         titleInfo.setVisibility(View.GONE);
         offersLayout.setVisibility(View.GONE);
         title.setVisibility(View.GONE);
         childList.setVisibility(View.GONE);
         holder.linerLayout.setVisibility(View.GONE);
      } else {
         // Each view hidden by the branch above is shown again, since holders are recycled.
         // offersLayout is left alone, so it keeps the selected or code-based choice made earlier.
         holder.titleCard.setVisibility(View.VISIBLE);
         parentLayout.setVisibility(View.VISIBLE);
         titleInfo.setVisibility(View.VISIBLE);
         title.setVisibility(View.VISIBLE);
         childList.setVisibility(View.VISIBLE);
         holder.linerLayout.setVisibility(View.VISIBLE);
      }

      // Clearing the pool and giving the row a new adapter and layout manager on each bind
      // discards child views cached from the group this holder showed before.
      childList.getRecycledViewPool().clear();
      int adapterPosition = holder.getAdapterPosition();
      // children was just set to group.items, so items is the same list as group.items.
      ArrayList<OfferItem> items = this.children;
      int groupColor = group.count;
      OffersAdapter offersAdapter = new OffersAdapter(items, adapterPosition, groupColor);
      childList.setLayoutManager(new LinearLayoutManager(childList.getContext()));
      childList.setAdapter(offersAdapter);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
      // Each new row inflates title_item, and the holder looks its views up once so that binds
      // only set values.
      View view = aavax.xml.stream.DialogUtils.inflate(parent, R.layout.title_item, parent, false);
      return new GroupAdapter.GroupViewHolder(view);
   }

   /**
    * Caches the eight views of one title_item row, found by id when the row is created.
    */
   public static final class GroupViewHolder extends RecyclerView.ViewHolder {
      public final TextView title;
      public final RecyclerView childList;
      public final CardView titleCard;
      public final LinearLayout offersLayout;
      public final ImageView expandIcon;
      public final LinearLayout parentLayout;
      public final CardView titleInfo;
      public final LinearLayout linerLayout;

      public GroupViewHolder(View view) {
         super(view);
         this.title = (TextView) view.findViewById(R.id.Group_title);
         this.childList = (RecyclerView) view.findViewById(R.id.child_recyclerview);
         this.titleCard = (CardView) view.findViewById(R.id.title_card);
         this.offersLayout = (LinearLayout) view.findViewById(R.id.lyt_offers);
         this.expandIcon = (ImageView) view.findViewById(R.id.img_expand);
         this.parentLayout = (LinearLayout) view.findViewById(R.id.paren_lay);
         this.titleInfo = (CardView) view.findViewById(R.id.title_info);
         this.linerLayout = (LinearLayout) view.findViewById(R.id.liner_lay);
      }
   }
}
