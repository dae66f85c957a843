package com.talbenex.appelite.controller.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.appelite.R;
import com.talbenex.appelite.model.Notifications;

import java.util.ArrayList;

/**
 * List adapter for notifications, using row_lv_noti rows and a Holder to cache child views.
 */
public class NotifAdapter extends BaseAdapter {

	 Activity act;
	 ArrayList<Notifications> notifications;
	 TextView txtWishCount;
	 String clientKey;
	 public NotifAdapter(Activity act,ArrayList<Notifications> notifications) {
		 this.act=act;
		 this.notifications=notifications;
	}
	 public void setClientKey(String key)
	 {
		 clientKey=key;
	 }
	@Override
	public int getCount() {
		return notifications.size();
	}

	@Override
	public Object getItem(int pos) {
		return notifications.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row needs inflating and view lookups. A recycled row already carries its
		// Holder as its tag.
		if (convertView == null) {
			Holder holder = new Holder();
			/* Inflate the layout from XML and get the Views */
			convertView = LayoutInflater.from(act).inflate(R.layout.row_lv_noti,
					null, false);
			/*
			 * Now store the item fields that must be update with item data in a
			 * Holder
			 */
			holder.ivImageType = (ImageView) convertView.findViewById(R.id.notiRow_iv_type);
			holder.txtNotiTitle = (TextView) convertView.findViewById(R.id.notiRow_txt_title);
			holder.txtNotiDesc = (TextView) convertView.findViewById(R.id.notiRow_txt_desc);
			

			
			// here we set the holder object as the tag field of our ConvertView
			convertView.setTag(holder);
		}
		
		Holder holder = (Holder) convertView.getTag();
		
		holder.txtNotiTitle.setText(notifications.get(position).getTitle());
		holder.txtNotiDesc.setText(notifications.get(position).getContent());

		// Only type "1", compared ignoring case, shows the product icon; any other type clears it,
		// so a recycled row does not keep it. getType() must not return null.
		if(notifications.get(position).getType().equalsIgnoreCase("1"))
		holder.ivImageType.setImageResource(R.drawable.menu_item_product);
		else
		holder.ivImageType.setImageDrawable(null);
	
	
	return convertView;
	}

	/**
	 * Holds the row's child views so rebinding a recycled row skips findViewById.
	 */
	class Holder {
		 public TextView txtNotiTitle;
		 public TextView txtNotiDesc;
		 public ImageView ivImageType;
		 
	}

}
