/*
 * Feeds a pinned-section WiFi list from one flat list of WifiItem, where each item's own view type
 * picks its row. Type 0 is a section header, type 1 is a network row, and type 2 is a fixed layout
 * with no data bound. Network rows show the SSID and signal as a percentage and mark the network
 * whose name matches WiFiManagerFragment.connectedWifi. Their signal icon is chosen from the free
 * or secured state and from the level given by WifiHelper.
 */
package com.bralazo.lock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.lock.bean.WifiItem;
import com.bralazo.lock.net.WiFiManagerFragment;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.WifiHelper;
import com.bralazo.lock.view.PinnedSectionAdapter;
import com.bralazo.lock.wifi.R;

import java.util.List;

public class WiFiListAdapter extends BaseAdapter implements PinnedSectionAdapter{

	private Context context;
	/**
	 * A flat list that mixes headers and network rows in display order; getItemViewType reads the
	 * type stored on each item.
	 */
	private List<WifiItem> totalWifiItems;

	public WiFiListAdapter(Context context,List<WifiItem> totalWifiItems){
		this.context = context;
		this.totalWifiItems = totalWifiItems;
	}

	@Override
	public int getCount() {
		return totalWifiItems.size();
	}

	@Override
	public Object getItem(int position) {
		return totalWifiItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getViewType returns (0, 1 and 2); ListView sizes its view
		// recycling by this count, so any type outside that range breaks it.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		WifiItem item = (WifiItem)getItem(position);
		return item.getViewType();
	}

	@Override
	public boolean isItemViewTypePinned(int position) {
		// Only the first row is pinned, whatever its type, so position 0 is expected to hold a
		// header.
		return position == 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		WifiItem item = totalWifiItems.get(position);
		switch(viewType){
				case 0:
					 convertView = LayoutInflater.from(context).inflate(R.layout.layout_wifi_title,null);
				     TextView text = (TextView) convertView.findViewById(R.id.tv_title);
					 text.setText(item.getName());

					ImageView iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);
					 // The header icon is chosen by matching the title text against two fixed
					 // labels; any other title keeps the layout's default icon.
					 if("免费上网".equals(item.getName())){
						 iv_icon.setImageResource(R.drawable.wifi_title_key);
					 }else if("需要密码".equals(item.getName())){
						 iv_icon.setImageResource(R.drawable.wifi_title_lock);
					 }
					break;
				case 1:
					 convertView = LayoutInflater.from(context).inflate(R.layout.layout_wifi_item,null);
					 TextView carrierName = (TextView) convertView.findViewById(R.id.tv_carrier);
					 TextView ssid = (TextView) convertView.findViewById(R.id.tv_wifi_name);
					 ssid.setText(item.getName());
					 TextView level = (TextView) convertView.findViewById(R.id.tv_lv_count);
					 level.setText(WifiHelper.rssiToPercent(item.getLevel())+"%");

					 ImageView iv_level = (ImageView) convertView.findViewById(R.id.iv_wifi_item_lv);
					 ImageView iv_conn = (ImageView)convertView.findViewById(R.id.iv_wifi_conn);

					// Requires WiFiManagerFragment.connectedWifi to be set before rows are bound;
					// the connected network is found by name only, so networks that share an SSID
					// all show as connected.
					if(WiFiManagerFragment.connectedWifi.getName().equals(item.getName())){
						iv_conn.setVisibility(View.VISIBLE);
						carrierName.setVisibility(View.GONE);
					}else {
						iv_conn.setVisibility(View.GONE);
						// The carrier label is made visible only for an unconnected network that
						// AppHelper.isTrustedWifi accepts; otherwise it keeps the layout's
						// visibility.
						if(AppHelper.isTrustedWifi(item)){
							carrierName.setVisibility(View.VISIBLE);
						}
					}
					if(item.isFree()){
						// For free networks, a few known carrier SSIDs are compared after
						// upper-casing and get a carrier sign instead of a signal icon. For
						// example, "cmcc-web" becomes "CMCC-WEB" and gets cmcc_sign.
						if((item.getName().toUpperCase().equals("CHINANET") || item.getName().toUpperCase().equals("CHINANET-EDU"))){
							iv_level.setImageResource(R.drawable.chinanet_sign);
						}else if((item.getName().toUpperCase().equals("CHINAUNICOM"))){
							iv_level.setImageResource(R.drawable.chinaunicom_sign);
						}else if((item.getName().toUpperCase().equals("CMCC") || item.getName().toUpperCase().equals("CMCC-EDU") || item.getName().toUpperCase().equals("CMCC-WEB"))){
							iv_level.setImageResource(R.drawable.cmcc_sign);
						}else {
							// Levels 1 and 2 map to their own icons; 3 and any other value,
							// including 0, use the lv3 icon.
							switch (WifiHelper.getSignalLevel(item.getLevel())) {
								case 1:
									iv_level.setImageResource(R.drawable.free_lv1);
									break;
								case 2:
									iv_level.setImageResource(R.drawable.free_lv2);
									break;
								case 3:
									iv_level.setImageResource(R.drawable.free_lv3);
									break;
								default:
									iv_level.setImageResource(R.drawable.free_lv3);
									break;
							}
						}
					}else {
						// Secured networks use the same level mapping with the nofree icon set.
						switch (WifiHelper.getSignalLevel(item.getLevel())) {
							case 1:
								iv_level.setImageResource(R.drawable.nofree_lv1);
								break;
							case 2:
								iv_level.setImageResource(R.drawable.nofree_lv2);
								break;
							case 3:
								iv_level.setImageResource(R.drawable.nofree_lv3);
								break;
							default:
								iv_level.setImageResource(R.drawable.nofree_lv3);
								break;
						}
					}
					break;
				case 2:
					 // Type 2 rows inflate layout_wifi_item2 and bind nothing from the item.
					 convertView = LayoutInflater.from(context).inflate(R.layout.layout_wifi_item2,null);
					break;
				default:
					convertView = null;
					break;
			}
			return convertView;
	}
}
