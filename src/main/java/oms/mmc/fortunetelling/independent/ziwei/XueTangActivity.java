/*
 * Shows a two-level lesson list in which group titles and each group's child titles come from
 * string-array resources, and tapping a child reveals its detail text under its title. The
 * activity handles child clicks and group expansion itself. It shares expandedGroup, selectedChild
 * and each ChildItem's expanded flag with the adapter, which re-reads them whenever
 * notifyDataSetChanged rebinds the rows. At most one group is kept open and at most one child
 * shows its detail. Tapping the shown detail opens XueTangDetailActivtiy with the group and child
 * positions.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;

public class XueTangActivity extends ZiWeiBaseActionBarActivity implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener
{
	
	private ExpandableListView listView = null;
	private String[] groupTitles = null;
	/**
	 * One array per group, in the same order as groupTitles and the cases of getDetailText;
	 * getChildrenCount indexes this list by group, so the title array must not have more entries
	 * than the six lists added in initData.
	 */
	private List<ChildItem[]> childItems = null;
	private ExpandableAdapter adapter;
	/**
	 * Index of the open group, or -1; onChildClick sets it together with selectedChild, so
	 * whenever selectedChild is not -1 this is not -1 either.
	 */
	private int expandedGroup = -1;
	/**
	 * Index, within expandedGroup, of the child whose detail is shown, or -1; onGroupExpand always
	 * resets it.
	 */
	private int selectedChild = -1;
	
	private void initListView()
	{
		getActivity();
		adapter = new ExpandableAdapter(this);
		listView = (ExpandableListView) findViewById(R.id.xuetang_expandablelist_view);
		listView.setAdapter(adapter);
		listView.setOnGroupExpandListener(this);
		listView.setOnChildClickListener(this);
	}
	
	/**
	 * Pairs a child title with a mutable flag that getChildView reads to decide whether the detail
	 * text is visible.
	 */
	class ChildItem
	{
		String text;
		boolean expanded;
		
		public ChildItem(String text, boolean expanded)
		{
			this.text = text;
			this.expanded = expanded;
		}
	}
	
	/**
	 * The order of the adds fixes group indices 0 to 5, which getDetailText and the detail screen
	 * map back to the matching detail arrays; a child's index in its array must match its detail's
	 * index.
	 */
	private void initData()
	{
		groupTitles = getResources().getStringArray(
				R.array.ziwei_plug_xuetang_group_title);
		
		childItems = new ArrayList<ChildItem[]>();
		
		String[] tmp = getResources().getStringArray(
				R.array.ziwei_plug_xuetang_child_base);
		childItems.add(toChildItems(tmp));
				
		String[] zhuxing = getResources().getStringArray(
				R.array.ziwei_plug_xuetang_child_zhuxing);
		childItems.add(toChildItems(zhuxing));
		
		String[] fuxing = getResources().getStringArray(
				R.array.ziwei_plug_xuetang_child_fuxing);
		childItems.add(toChildItems(fuxing));
		
		String[] yixing = getResources().getStringArray(
				R.array.ziwei_plug_xuetang_child_yixing);
		childItems.add(toChildItems(yixing));
		
		String[] fugui = getResources().getStringArray(
				R.array.ziwei_plug_xuetang_child_fugui);
		childItems.add(toChildItems(fugui));
		
		String[] pinjian = getResources().getStringArray(
				R.array.ziwei_plug_xuetang_child_pinjian);
		childItems.add(toChildItems(pinjian));
		
	}
	
	/**
	 * Wraps each string in a collapsed ChildItem; an empty array gives a group with no children.
	 */
	private ChildItem[] toChildItems(String[] strs)
	{
		ChildItem[] items = new ChildItem[strs.length];
		for (int i = 0; i < strs.length; i++)
		{
			String s = strs[i];
			ChildItem childItem = new ChildItem(s, false);
			items[i] = childItem;
		}
		return items;
	}
	
	class ExpandableAdapter extends BaseExpandableListAdapter
	{
		
		LayoutInflater inflater;
		
		public ExpandableAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}
		
		@Override
		public boolean hasStableIds()
		{
			return false;
		}
		
        @Override
        public ChildItem getChild(int groupPosition, int childPosition)
        {
            return childItems.get(groupPosition)[childPosition];
        }
		
		@Override
		public String getGroup(int groupPosition)
		{
			return groupTitles[groupPosition];
		}
		
		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			// Packs both positions into one id, e.g. group 2 child 5 gives 205; ids stay distinct
			// only while every group has fewer than 100 children.
			return groupPosition * 100 + childPosition;
		}
		
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent)
		{
			View view;
			ChildViewHolder holder;
			// A recycled row keeps its ChildViewHolder in the tag, so the text views are looked up
			// only when a row is first inflated.
			if (convertView == null)
			{
				view = inflater.inflate(R.layout.ziwei_plug_xuetang_child_item,
						null);
				holder = new ChildViewHolder();
				holder.titleText = (TextView) view
						.findViewById(R.id.xuetang_child_title_text);
				holder.analysisText = (TextView) view
						.findViewById(R.id.xuetang_child_analysis_text);
				view.setTag(holder);
			} else
			{
				view = convertView;
				holder = (ChildViewHolder) view.getTag();
			}
			
			ChildItem child = getChild(groupPosition, childPosition);
			String title = child.text;
			holder.titleText.setText(title);
			// Visibility is set on every bind, so a recycled row that last showed a detail is
			// hidden again when its new child is collapsed.
			if (child.expanded)
			{
				holder.analysisText.setVisibility(View.VISIBLE);
				// The detail is looked up by the same group and child positions; for a group past
				// index 5 it is null.
				String detail = getDetailText(groupPosition, childPosition);
				holder.analysisText.setText(detail);
				// the lesson's text opens its own page, which can be shared
				holder.analysisText.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(XueTangActivity.this, XueTangDetailActivtiy.class);
						intent.putExtra("detail_title", title);
						intent.putExtra("group_position", groupPosition);
						intent.putExtra("child_position", childPosition);
						startActivity(intent);
					}
				});
			} else
			{
				holder.analysisText.setVisibility(View.GONE);
			}
			return view;
		}
		
		@Override
		public int getChildrenCount(int groupPosition)
		{
			return childItems.get(groupPosition).length;
		}
		
		@Override
		public int getGroupCount()
		{
			return groupTitles.length;
		}
		
		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent)
		{
			View view;
			GroupViewHolder holder;
			if (convertView == null)
			{
				holder = new GroupViewHolder();
				view = inflater.inflate(R.layout.ziwei_plug_xuetang_group_item,
						null);
				holder.titleText = (TextView) view
						.findViewById(R.id.xuetang_group_title_text);
				holder.indicatorImage = (ImageView) view
						.findViewById(R.id.xuetang_indicator_img);
				view.setTag(holder);
			} else
			{
				view = convertView;
				holder = (GroupViewHolder) view.getTag();
			}
			
			String title = getGroup(groupPosition);
			holder.titleText.setText(title);
			// The arrow follows the list's own expanded state for this group, not expandedGroup.
			holder.indicatorImage
					.setImageResource((isExpanded ? R.drawable.ziwei_plug_point_down
							: R.drawable.ziwei_plug_point_right));
			return view;
		}
	}
	
	class GroupViewHolder
	{
		TextView titleText;
		ImageView indicatorImage;
	}
	
	class ChildViewHolder
	{
		TextView titleText;
		TextView analysisText;
	}
	
	/**
	 * Toggles the tapped child's detail. Tapping the child already open closes it and clears both
	 * indices. Tapping another child opens it and closes the previous one, even in another group.
	 * E.g. with group 1 child 3 open, tapping group 1 child 0 clears child 3's flag and sets
	 * expandedGroup 1, selectedChild 0. Returning true marks the click as handled.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id)
	{
		ChildItem child = childItems.get(groupPosition)[childPosition];
		if (groupPosition == expandedGroup && childPosition == selectedChild)
		{
			child.expanded = false;
			selectedChild = -1;
			expandedGroup = -1;
		} else
		{
			child.expanded = true;
			if (selectedChild != -1 && expandedGroup != -1)
			{
				childItems.get(expandedGroup)[selectedChild].expanded = false;
			}
			selectedChild = childPosition;
			expandedGroup = groupPosition;
		}
		// Rebinds the visible rows so the changed flags take effect.
		adapter.notifyDataSetChanged();
		return true;
	}
	
	/**
	 * Runs when a group opens. If it is the group already recorded, any shown detail is closed and
	 * the record cleared. Otherwise every other group is collapsed, the previous detail closed and
	 * the new group recorded. Either way no child stays selected.
	 */
	@Override
	public void onGroupExpand(int groupPosition)
	{
		if (groupPosition == expandedGroup)
		{
			if (selectedChild != -1)
			{
				childItems.get(expandedGroup)[selectedChild].expanded = false;
				adapter.notifyDataSetChanged();
			}
			expandedGroup = -1;
		} else
		{
			// only one group stays expanded at a time
			for (int i = 0; i < childItems.size(); i++)
			{
				if (i != groupPosition)
					listView.collapseGroup(i);
			}
			if (selectedChild != -1)
			{
				// selectedChild is only set alongside expandedGroup, so expandedGroup here still
				// names the previously open group.
				childItems.get(expandedGroup)[selectedChild].expanded = false;
				adapter.notifyDataSetChanged();
			}
			expandedGroup = groupPosition;
		}
		selectedChild = -1;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ziwei_plug_activity_xuetang);
		setActionBarTitle(R.string.ziwei_plug_main_item_xuetang);
		// Data must be loaded before initListView attaches the adapter, which reads groupTitles
		// and childItems for its counts.
		initData();
		initListView();
		
	}
	
	/**
	 * Reloads the group's detail array on each call and returns the entry at childPosition; group
	 * indices follow the order used in initData, and any other group gives null.
	 */
	private String getDetailText(int groupPosition, int childPosition)
	{
		String[] detailStr = null;
		switch (groupPosition)
		{
			case 0 :
				detailStr = getResources().getStringArray(
						R.array.ziwei_plug_base_detail);
				break;
			case 1 :
				detailStr = getResources().getStringArray(
						R.array.ziwei_plug_zhuxing_detail);
				break;
			case 2 :
				detailStr = getResources().getStringArray(
						R.array.ziwei_plug_fuxing_detail);
				break;
			case 3 :
				detailStr = getResources().getStringArray(
						R.array.ziwei_plug_yixing_detail);
				break;
			case 4 :
				detailStr = getResources().getStringArray(
						R.array.ziwei_plug_fugui_detail);
				break;
			case 5 :
				detailStr = getResources().getStringArray(
						R.array.ziwei_plug_pinjian_detail);
				break;
			default :
				return null;
		}
		return detailStr[childPosition];
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onDestroy()
	{	
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The action-bar home button closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
