/*
 * List adapter that shows each site source's name in a row and marks the selected source in bold
 * with a distinct color. setSources must be called before rows are drawn, because getView reads
 * the list directly. Rows are recycled through a holder stored in each view's tag.
 */
package com.sun.zbook.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sun.zbook.R;
import com.sun.zbook.bookshelf.SiteInfo;

import java.util.ArrayList;

public class SourceListAdapter extends BaseAdapter
{
	private static final String TAG = SourceListAdapter.class.getName();
	private Context context = null;
	private ArrayList<SiteInfo> sources = null;
	private String selectedSource = null;
	
	/**
	 * 构造函数。
	 * @param source 选中的源名称
	 **/
	public SourceListAdapter(Context c, String source) {
		this.context = c;
		this.selectedSource = source;
		// A null selection becomes an empty string so the equalsIgnoreCase call in getView cannot
		// throw; it then matches only a site whose name is empty.
		if (this.selectedSource == null) this.selectedSource = "";
	}
	
	public final void setSources(ArrayList<SiteInfo> a) {
		this.sources = a;
	}
	
	@Override
	public int getCount() {
		return sources == null ? 0 : sources.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end gives null instead of throwing.
		return (sources == null || position >= getCount()) ? null : sources.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_source_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.tv_source_name);
			// Caching the text view in the tag means a recycled row skips the findViewById lookup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		SiteInfo info = sources.get(position);
		// The match ignores case, so a selected name "abc" bolds a site named "ABC".
		if (selectedSource.equalsIgnoreCase(info.siteName)) {
			holder.textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			holder.textView.setTextColor(context.getResources().getColor(R.color.source_selected_color));
		} else {
			holder.textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			holder.textView.setTextColor(context.getResources().getColor(R.color.generic_text_normal));
		}
		holder.textView.setText(info.siteName);
		
		return convertView;
	}

	private final class ViewHolder {
		TextView textView;
	}
}
