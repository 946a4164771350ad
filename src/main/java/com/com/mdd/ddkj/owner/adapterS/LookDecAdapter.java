/*
 * Supplies rows for a list of LookDecDt records, with count, item and id read straight from the
 * list. getView inflates look_dec_item_view and tags it with a new LookDecItem holder when no
 * recycled view is given. Otherwise it returns the recycled view unchanged.
 */
package com.com.mdd.ddkj.owner.adapterS;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.com.mdd.ddkj.owner.Beans.LookDecDt;
import com.com.mdd.ddkj.owner.R;
import com.com.mdd.ddkj.owner.toolS.Interface.CircularImage;

import java.util.List;

public class LookDecAdapter extends BaseAdapter {
	
	private List<LookDecDt> datas;
	private Context oThis;
	
	/**
	 * The list is kept by reference, so later changes to it affect getCount and getItem.
	 */
	public LookDecAdapter(Context _con,List<LookDecDt> _datas){
		this.datas=_datas;
		this.oThis=_con;
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so ids are not stable if the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LookDecDt dt=datas.get(position);
		if(convertView==null){
			LookDecItem item=new LookDecItem();
			convertView=LayoutInflater.from(oThis).inflate(R.layout.look_dec_item_view, null);
			convertView.setTag(item);
		}else{
			LookDecItem item2=(LookDecItem)convertView.getTag();
		}
		return convertView;
	}

	
	class LookDecItem{
		ImageView logo;
		CircularImage authorIcon;
		TextView smallTitle;
		TextView bigTitle;
		TextView label;
		TextView shareCount;
		ImageView collectIcon;
		TextView collectCount;
	}
}
