/*
 * Shows a full-width dialog that lists paid-record strings. The constructor sets the layout,
 * widens the window and binds a list adapter. After that, callers feed strings through setRecords
 * and react to taps via setItemClickListener. The inner adapter holds the list and renders each
 * string into a row with a cached text view.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;

/**
 * 已付费记录列表的Dialog
 *
 */
public class PaidRecordDialog extends Dialog {
	
	
	/**
	 * Kept from the constructor's context for the adapter's row inflation.
	 */
	private LayoutInflater inflater;
	private ListView recordList;
	private PaidRecordAdapter adapter;

	public PaidRecordDialog(Context context) {
		super(context, R.style.dialog);
		inflater = LayoutInflater.from(context);
		// Must come before initList, since findViewById only finds the list once the content view
		// is set.
		setContentView(R.layout.ziwei_plug_liuyue_paid_record_dialog);
		adjustWidth();
		initList();
	}

	private void initList() {
		recordList = (ListView) findViewById(R.id.liuyue_paid_record_list);
		adapter = new PaidRecordAdapter();
		recordList.setAdapter(adapter);
	}

	public void adjustWidth() {
		Context ctx = getContext();
		int x = ctx.getResources().getDisplayMetrics().widthPixels;

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Sets the window to the full display width in pixels, for example 1080 on a
		// 1080-pixel-wide screen; the other attributes stay as they were.
		params.width = x;

		window.setAttributes(params);
		
	}
	
	/**
	 * Replaces the adapter's list and refreshes the list view; passing null shows an empty list.
	 */
	public void setRecords(List<String> records) {
		 adapter.setRecords(records);
	}
	
	
	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		 recordList.setOnItemClickListener(listener);
	}

	
	class PaidRecordAdapter extends BaseAdapter {

		/**
		 * Null until setRecords is called; getCount reports 0 while it is null.
		 */
		private List<String> records;
		
		public void setRecords(List<String> records) {
			this.records = records;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return records == null ? 0 : records.size();
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions return null instead of throwing.
			if(position < 0 || position >= records.size())
				return null;
			
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecordViewHolder holder;
			
			// Rows are recycled: a new row stores its holder as the view tag, and a reused row
			// reads it back to skip findViewById.
			if(convertView == null) {
				holder = new RecordViewHolder();
				convertView = inflater.inflate(R.layout.ziwei_paid_record_item, null);
				holder.messageView = (TextView) convertView.findViewById(R.id.tv_package_message);
				convertView.setTag(holder);
			} else {
				holder = (RecordViewHolder) convertView.getTag();
			}
			
			holder.messageView.setText(records.get(position));
			
			return convertView;
		}

		private class RecordViewHolder {

			TextView messageView;
		}

	}

}
