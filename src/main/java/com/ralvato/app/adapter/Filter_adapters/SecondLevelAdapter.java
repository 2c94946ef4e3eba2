/*
 * Binds the second level of a nested filter list: each group is a Child, and its rows are that
 * group's inner child items. Groups and children both inflate filter_list_item into a single
 * TextView. Tapping a child, or a group with no inner children, saves that item's id and name
 * through the shared Session_Filter. Groups that do have inner children get no click handler of
 * their own.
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
import com.ralvato.app.pojo.Filter_pojo.Inner_child_pojo;
import com.ralvato.app.utils.Session_Filter;

import java.util.ArrayList;

public class SecondLevelAdapter extends BaseExpandableListAdapter{
	 private Context context;
	 private ArrayList<Child> groups;
	 /**
	  * Created in getGroupView when a new group row is inflated, and used by both the group and
	  * child click handlers to save a selection.
	  */
	 Session_Filter session_filter;
     public SecondLevelAdapter(Context context, ArrayList<Child> groups) {
         this.context = context;
         this.groups = groups;
     }
 
     /**
      * Indexes straight into the group's inner list, with positions taken from getGroupCount and
      * getChildrenCount.
      */
     public Object getChild(int groupPosition, int childPosition) {
         return groups.get(groupPosition).getInnerChile_list().get(childPosition);
     }
 
     public long getChildId(int groupPosition, int childPosition) {
         return childPosition;
     }
 
     public View getChildView(final int groupPosition, final int childPosition,
             boolean isLastChild, View convertView, ViewGroup parent) {
    	    // The child row's click listener captures this item, so a tap saves the id and name of
    	    // the item currently bound to the row.
    	    final Inner_child_pojo inner_child_item=(Inner_child_pojo) getChild(groupPosition,childPosition);
           if (convertView == null) {
        	 
             LayoutInflater infalInflater = (LayoutInflater) context
                     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             convertView = infalInflater.inflate(R.layout.filter_list_item,null);
           }
             TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
             // Child rows use the cancel-button colour and getGroupView paints group rows orange
             // on the same layout, which is what sets the two levels apart.
             txtListChild.setTextColor(context.getResources().getColor(R.color.app_cancel_btn_color));
             txtListChild.setText(inner_child_item.getName());
             txtListChild.setOnClickListener( new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     String id=inner_child_item.getId();
                	 String name=inner_child_item.getName();
                	 System.out.println("====id"+id+"==============name====>"+name);
                	 session_filter.save_categories_array(id,name);
                 }
             });
         return convertView;
     }
 
     /**
      * Returns 0 when the groups list or the group's inner list is null or empty, otherwise the
      * inner list's size; a group with 3 inner items gives 3.
      */
     public int getChildrenCount(int groupPosition) {
    	 int size=0;
    	 if(groups != null && groups.get(groupPosition).getInnerChile_list() != null){
    		 if(groups.size()>0 && groups.get(groupPosition).getInnerChile_list().size()>0){
    			 size=groups.get(groupPosition).getInnerChile_list().size();
    		 }
    	 }
         return size;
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
        final Child parent_item = (Child) getGroup(groupPosition);
        // The group is wrapped in a one-element list and innerChile_list starts empty, so it stays
        // empty unless the group carries a non-empty inner list.
        ArrayList<Child> parent_items=new ArrayList<>();
        ArrayList<Inner_child_pojo> innerChile_list=new ArrayList<>();
         parent_items.add(parent_item);
         if(parent_items.get(0).getInnerChile_list() != null && parent_items.get(0).getInnerChile_list().size()>0){
        	 innerChile_list= parent_items.get(0).getInnerChile_list();
        	 System.out.println("-------Size of ArrayList--------->"+innerChile_list);
           }
         
         if (convertView == null) {
             LayoutInflater infalInflater = (LayoutInflater) context
                     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             convertView = infalInflater.inflate(R.layout.filter_list_item,null);
             // Session_Filter is built only when a new row is inflated; recycled rows reuse the
             // instance already held in the field.
             session_filter =new Session_Filter(context);
         }
             TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListItem);
             lblListHeader.setTextColor(context.getResources().getColor(R.color.orange));
             lblListHeader.setText(parent_item.getName().toString());
             // Only leaf groups (without inner children) are selectable directly
             if(innerChile_list == null || innerChile_list.size()<=0){
             lblListHeader.setOnClickListener( new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                	 String id=parent_item.getId();
                	 String name=parent_item.getName();
                	 System.out.println("====id"+id+"==============name====>"+name);
                	 session_filter.save_categories_array(id,name);
                 }
             });
             } else {
             // Clearing the listener matters because convertView may be a recycled row that
             // earlier showed a leaf group and still carries that group's save handler.
             lblListHeader.setOnClickListener(null);
             lblListHeader.setClickable(false);
             }
         return convertView;
     }
 
     /**
      * Ids from getGroupId and getChildId are the positions themselves, so each reported stable id
      * is tied to a position, not to an item.
      */
     public boolean hasStableIds() {
         return true;
     }
 
     public boolean isChildSelectable(int groupPosition, int childPosition) {
         return true;
     }
}
