/*
 * Turns a list of ButifulIconDt records into rows built from the butiful_icon_item layout. The
 * constructor builds one DisplayImageOptions object that every row reuses. getView inflates a row
 * only when no recycled view is given and keeps its child views in a Butiful holder stored as the
 * view's tag. On every call it then rewrites all text fields and starts two image loads through
 * the ImageLoader singleton.
 */
package com.com.mdd.ddkj.owner.adapterS;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.com.mdd.ddkj.owner.Beans.ButifulIconDt;
import com.com.mdd.ddkj.owner.R;
import com.com.mdd.ddkj.owner.toolS.Interface.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class ButifulIconAdapter extends BaseAdapter {
	
	/**
	 * Held by reference, not copied, so the adapter always reads the list the caller passed in.
	 */
	private List<ButifulIconDt> datas;
	private Context context;
	DisplayImageOptions defaultOptions;
	
	public ButifulIconAdapter(Context _context,List<ButifulIconDt> _datas){
		this.datas=_datas;
		this.context=_context;
		// Images are cached on disk but not in memory and are decoded as RGB_565 at 2 bytes per
		// pixel. A stub image shows while loading, a fallback shows for an empty URI or a failed
		// load, and each loaded image fades in over 1500 ms.
		defaultOptions=new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.icon_load_normol)
		.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
		.cacheInMemory(false)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//设置图片以如何的编码方式显示
		.showStubImage(R.drawable.defult_icon)
		.showImageOnFail(R.drawable.icon_load_normol)
		.displayer(new FadeInBitmapDisplayer(1500))
		.build();
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row slot rather than the record.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Butiful bf=null;
		ButifulIconDt dt=datas.get(position);
		if(convertView==null){
			bf=new Butiful();
			// With a null parent the root's layout parameters from the XML are not applied.
			convertView=LayoutInflater.from(context).inflate(R.layout.butiful_icon_item, null); 
			bf.area=(TextView)convertView.findViewById(R.id.butiful_icon_area_id);
			bf.backImage=(ImageView)convertView.findViewById(R.id.butiful_icon_background_id);
			// These tags are set only when the row is first built and are not updated when the
			// view is reused.
			bf.backImage.setTag(position);
			bf.headIcon=(CircularImage)convertView.findViewById(R.id.butiful_icon_head_id);
			bf.headIcon.setTag(position);
			bf.price=(TextView)convertView.findViewById(R.id.butiful_icon_price_id);
			bf.style=(TextView)convertView.findViewById(R.id.butiful_icon_style_id);
			bf.commapanyName=(TextView)convertView.findViewById(R.id.butiful_icon_commany_id);
			bf.houseType=(TextView)convertView.findViewById(R.id.butiful_icon_house_type_id);
			bf.shareCount=(TextView)convertView.findViewById(R.id.butiful_icon_share_count);
			bf.collectionCount=(TextView)convertView.findViewById(R.id.butiful_icon_collection_count);
			convertView.setTag(bf); 
		}else{
			bf=(Butiful)convertView.getTag();
		}
	    // Every field is rewritten on each call, so a recycled row keeps no value from the item it
	    // showed before.
	    bf.area.setText(dt.MRoomArea);
	    // ImageLoader must be initialised with a configuration before the first row is shown, or
	    // displayImage fails.
	    ImageLoader.getInstance().displayImage(dt.MRoomAuthorIcon, bf.headIcon,defaultOptions);
	    ImageLoader.getInstance().displayImage(dt.MRoomLogoUrl, bf.backImage,defaultOptions);
	    bf.price.setText(dt.MRoomPrice);
	    bf.style.setText(dt.MRoomStyle);
	    bf.commapanyName.setText(dt.MRoomFromCommpany);
	    bf.houseType.setText(dt.MRoomType);
	    bf.shareCount.setText(dt.MRoomShareCount);
	    bf.collectionCount.setText(dt.MRoomCollectionCount);
	    
		return convertView;
	}

	
	class Butiful{
		TextView area;
		CircularImage headIcon;
		ImageView backImage;
		TextView price;
		TextView style;
		TextView commapanyName;
		TextView houseType;
		TextView shareCount;
		TextView collectionCount;
	}

}
