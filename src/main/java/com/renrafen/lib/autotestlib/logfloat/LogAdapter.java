/*
 * Supplies rows for the float window's list from an event list it shares with its owner by
 * reference, so whoever changes that list must call notifyDataSetChanged afterwards.
 */
package com.renrafen.lib.autotestlib.logfloat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrafen.lib.autotestlib.LogBean;
import com.renrafen.lib.autotestlib.impl.R;

import java.util.List;

public class LogAdapter extends BaseAdapter {

	// 数据源
	private List<LogBean> logList;
	private Context mContext;

	/**
	 * 构造函数，接收一个数据源
	 * @param mContext
	 * @param logList
	 */
	public LogAdapter(Context mContext, List<LogBean> logList) {
		this.logList = logList;
		this.mContext = mContext;
	}

	// 获得条目的个数
	@Override
	public int getCount() {
		return logList.size();
	}

	// 根据下标得到条目数据
	@Override
	public LogBean getItem(int position) {
		return logList.get(position);
	}

	// 根据下标得到id，即下标本身
	@Override
	public long getItemId(int position) {

		// The id is just the index, so a row's id changes if earlier entries are removed.
		return position;
	}

	// 最关键的方法。
	// 获得条目的布局view， 根据关键字找到view，添加进布局。
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogBean log = getItem(position);
		final ViewHolder holder;
		//创建视图对象
		if(convertView==null){
			// A recycled row brings its holder in the tag; a new row gets one stored there.
			holder=new ViewHolder();
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.item_log_list, parent, false);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.eventName = convertView
				.findViewById(R.id.event_name);
		holder.eventValue=convertView.findViewById(R.id.event_value);
		// The last two rows are green and earlier ones white. With 5 entries, positions 0 to 2
		// satisfy position <= 2 and are white, while positions 3 and 4 are green; with one or two
		// entries every row is green.
		if(position<=logList.size()-3){
			holder.eventName.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.eventValue.setTextColor(mContext.getResources().getColor(R.color.white));
		}else{
			holder.eventName.setTextColor(mContext.getResources().getColor(R.color.green));
			holder.eventValue.setTextColor(mContext.getResources().getColor(R.color.green));
		}
		holder.eventName.setText(log.getEventName());
		holder.eventValue.setText(log.getEventValute());

		return convertView;
	}

	//添加一个元素
	public void add(LogBean data) {
		// Appends and refreshes in one step, unlike a direct change to the shared list.
		logList.add(data);
		notifyDataSetChanged();
	}


	class ViewHolder{
		public TextView eventName;
		public TextView eventValue;
	}
}
