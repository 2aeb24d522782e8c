/*
 * Feeds RedPacketPopup.adItems to the popup's ad ListView, one row per map. Each row is inflated
 * once, and its views are cached in a RedPacketItemHolder stored as the row's tag. Recycled rows
 * reuse that holder. Each bind copies the map's "icon", "name", "text" and "number" entries into
 * the row. After changing adItems, the popup calls notifyDataSetChanged so the row count is read
 * again.
 */
package com.bralazo.lock.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.wifi.R;

import java.util.HashMap;

final class RedPacketAdapter extends BaseAdapter
{
  private Context context;

  final RedPacketPopup redPacketPopup;

  public RedPacketAdapter(RedPacketPopup redPacketPopup, Context context)
  {
      this.redPacketPopup = redPacketPopup;
    this.context = context;
  }

  public final int getCount()
  {
    return this.redPacketPopup.adItems.size();
  }

  /**
   * Returns the position rather than the map; listeners read adItems directly with the same index.
   */
  public final Object getItem(int position)
  {
    return Integer.valueOf(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    RedPacketItemHolder holder;
    // A null convertView means no recycled row is available, so a new row and holder are built and
    // linked through setTag.
    if (convertView == null)
    {
      holder = new RedPacketItemHolder(redPacketPopup);
      convertView = LayoutInflater.from(this.context).inflate(R.layout.listview_ad_item, null);
      holder.sizeView = ((TextView)convertView.findViewById(R.id.tv_item_size));
      holder.iconView = ((ImageView)convertView.findViewById(R.id.iv_item_icon));
      holder.nameView = ((TextView)convertView.findViewById(R.id.tv_item_name));
      holder.sizeView = ((TextView)convertView.findViewById(R.id.tv_item_size));
      holder.moneyView = ((TextView)convertView.findViewById(R.id.tv_item_money));
      convertView.setTag(holder);
    }
    else
    {
      // A recycled row already carries its holder, so no findViewById lookups are repeated.
      holder = (RedPacketItemHolder)convertView.getTag();
    }
    HashMap adInfo = this.redPacketPopup.adItems.get(position);
    holder.iconView.setTag(adInfo.get("icon"));
    this.redPacketPopup.imageLoader.display((String)adInfo.get("icon"), holder.iconView, true, true);
    holder.nameView.setText((CharSequence)adInfo.get("name"));
    holder.sizeView.setText((CharSequence)adInfo.get("text"));
    // "number" is parsed from its string form before formatting, so a missing or non-numeric value
    // throws NumberFormatException; "250" becomes 250 for formatCents.
    holder.moneyView.setText(AppHelper.formatCents(Integer.valueOf(String.valueOf(adInfo.get("number"))).intValue()));
    return convertView;
  }
}
