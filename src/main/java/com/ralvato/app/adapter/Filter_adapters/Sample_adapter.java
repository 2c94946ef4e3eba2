/*
 * Builds a two-level filter list. Group rows are inflated and reused, but each child row is a
 * freshly built SecondLevelExpandableListView whose adapter holds just that one Child. Showing the
 * inner categories and handling the tap are left to SecondLevelAdapter. Ids are the plain group
 * and child positions.
 */
package com.ralvato.app.adapter.Filter_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.Filter_pojo.Child;
import com.ralvato.app.pojo.Filter_pojo.Group;

import java.util.ArrayList;

/**
 * First level of the department filter: one row per Group. Each of its Child items shows as a
 * nested SecondLevelExpandableListView holding that one child, so SecondLevelAdapter shows the
 * child and its inner categories and saves the tapped one.
 */
public class Sample_adapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<Group> groups;

    public Sample_adapter(Context context, ArrayList<Group> groups) {
        this.context = context;
        this.groups = groups;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChil_items().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new nested list and adapter for one
        // child.
        ArrayList<Child> one_child = new ArrayList<Child>();
        one_child.add((Child) getChild(groupPosition, childPosition));
        SecondLevelExpandableListView second_level = new SecondLevelExpandableListView(context);
        second_level.setAdapter(new SecondLevelAdapter(context, one_child));
        // A null indicator removes the expand arrow from the nested list's rows.
        second_level.setGroupIndicator(null);
        return second_level;
    }

    public int getChildrenCount(int groupPosition) {
        ArrayList<Child> children = groups.get(groupPosition).getChil_items();
        // A group whose child list is null counts as having no children.
        return children == null ? 0 : children.size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent drops the layout params set on the XML root, and the
            // list then supplies its own defaults.
            convertView = LayoutInflater.from(context).inflate(R.layout.filter_list_item, null);
        }
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListItem);
        lblListHeader.setText(groups.get(groupPosition).getName());
        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
