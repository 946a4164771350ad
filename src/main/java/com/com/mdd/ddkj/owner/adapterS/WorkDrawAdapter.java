package com.com.mdd.ddkj.owner.adapterS;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.com.mdd.ddkj.owner.R;
import com.com.mdd.ddkj.owner.Beans.WorkDrawDt;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 施工图的适配器
 */
public class WorkDrawAdapter extends BaseAdapter {

    private Context oThis;
    private List<WorkDrawDt> datas;

    public WorkDrawAdapter(Context _con, List<WorkDrawDt> _datas) {
        oThis = _con;
        datas = _datas;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkDrawDt dt = datas.get(position);
        WorkDrawItem item;
        if (convertView == null) {
            item = new WorkDrawItem();
            convertView = LayoutInflater.from(oThis).inflate(R.layout.work_draw_item_view, null);
            item.image = (ImageView) convertView.findViewById(R.id.work_draw_item_image);
            item.desc = (TextView) convertView.findViewById(R.id.work_draw_item_desc);
            convertView.setTag(item);
        } else {
            item = (WorkDrawItem) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(dt.PicUrl, item.image);
        item.desc.setText(dt.PicDesc);
        return convertView;
    }

    class WorkDrawItem {
        ImageView image;
        TextView desc;
    }
}
