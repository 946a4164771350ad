/*
 * Binds a list of TeamMemberDt records to rows of the team_member_item_view layout, one per
 * member. getView creates a row and a TeamMemberItem holder only when no recycled view is given.
 * It then sets the member's logo, name and role on every call.
 */
package com.com.mdd.ddkj.owner.adapterS;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.com.mdd.ddkj.owner.Beans.TeamMemberDt;
import com.com.mdd.ddkj.owner.R;
import com.com.mdd.ddkj.owner.toolS.Interface.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TeamMemberAdapter extends BaseAdapter {

	private List<TeamMemberDt> datas;
	private Context oThis;
	
	/**
	 * The list is stored as given. Its size drives getCount, so a null list fails on the first
	 * count.
	 */
	public TeamMemberAdapter(Context _con,List<TeamMemberDt> _datas){
		this.datas=_datas;
		this.oThis=_con;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * On reuse the holder comes from the view's tag, which only this method sets. Any recycled
	 * view passed in must have been produced here.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeamMemberItem item=null;
		TeamMemberDt dt=datas.get(position);
		if(convertView==null){
			item=new TeamMemberItem();
			convertView=LayoutInflater.from(oThis).inflate(R.layout.team_member_item_view,null);
			item.icon=(RoundAngleImageView)convertView.findViewById(R.id.member_icon);
			item.name=(TextView)convertView.findViewById(R.id.member_name);
			item.roleName=(TextView)convertView.findViewById(R.id.member_role_name);
			convertView.setTag(item);
		}else{
			item=(TeamMemberItem)convertView.getTag();
		}
		
		// The default display options of the ImageLoader singleton apply here, and the image loads
		// asynchronously after the row is returned.
		ImageLoader.getInstance().displayImage(dt.MemberLogo, item.icon);
		item.roleName.setText(dt.RoleName);
		item.name.setText(dt.MemberName);
		return convertView;
	}

	
	/**
	 * Holds the three child views found once per inflated row, so findViewById is not repeated on
	 * reuse.
	 */
	class TeamMemberItem{
		RoundAngleImageView icon;
		TextView name;
		TextView roleName;
	}
	
}
