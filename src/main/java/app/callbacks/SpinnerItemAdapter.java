/*
 * An ArrayAdapter for spinners whose items are TaggedText objects. The closed view and each
 * drop-down row both come from getItemView, which inflates adapter_spinner, sets the launcher
 * icon, and shows the item's label as main text and its tag as sub text. It also stores tag and
 * label on the row under the item_id and item_text keys, so selection code can read them back from
 * the view. Any element that is not TaggedText fails the cast.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevio.phone.osama.app.R;

import java.util.ArrayList;

public final class SpinnerItemAdapter extends ArrayAdapter<String> {
      public final LayoutInflater inflater;
      public final ArrayList items;

      @Override
      public final View getDropDownView(int position, View convertView,ViewGroup parent) {
             return getItemView(position, parent);
      }

      @Override
      public final View getView(int position, View convertView, ViewGroup parent) {
             return getItemView(position, parent);
      }

      public final View getItemView(int position,ViewGroup parent)
      {

             // convertView is not reused; every call inflates a new row.
             View row=inflater.inflate(R.layout.adapter_spinner, parent, false);
             ImageView icon=(ImageView)row.findViewById(R.id.img_icon);
             icon.setBackgroundResource(R.drawable.ic_launcher);
             TextView mainText=(TextView)row.findViewById(R.id.txt_item_name);
             mainText.setText(((TaggedText)items.get(position)).label);
             TextView subText=(TextView)row.findViewById(R.id.txt_item_id);
             subText.setText(((TaggedText)items.get(position)).tag);
             // setTag(int, Object) needs resource ids as keys, which is why string resource ids
             // are used.
             row.setTag(R.string.item_id, ((TaggedText)items.get(position)).tag);
             row.setTag(R.string.item_text, ((TaggedText)items.get(position)).label);
             return  row;
      }
    public SpinnerItemAdapter(Activity context, ArrayList items) {
        super(context, R.layout.adapter_spinner,items);
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }
}
