/*
 * Supplies one cart fragment per ViewPager tab, built from the cart data at that position, the
 * shop id and the position itself. Tab titles come from a parallel list. Because this is a
 * FragmentStatePagerAdapter, pages that are off screen can be destroyed and rebuilt later by
 * calling getItem again.
 */
package com.ralvato.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralvato.app.fragment.CartPage_fragments.Fragment_cart;
import com.ralvato.app.pojo.CartPage_Pojo.cart_main_pojo;

import java.util.ArrayList;

public class Home_ViewPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<String> tab_title;
    ArrayList<cart_main_pojo> arr_data;
    int NumbOfTabs;
ArrayList<cart_main_pojo> data_single;
    String from_which_adapter;
String shop_id="";
Fragment_cart.I_tabRemove callback;
public Home_ViewPagerAdapter(FragmentManager fm, ArrayList<String> array_title, int NumOfTabs, ArrayList<cart_main_pojo> data_single,String shop_id) {
        super(fm);

        this.tab_title = array_title;
        // The tab count is taken as given rather than from the list sizes. It must not exceed the
        // size of the title list or the data list, or getItem and getPageTitle throw
        // IndexOutOfBoundsException.
        NumbOfTabs = NumOfTabs;
        this.arr_data=data_single;
    this.shop_id=shop_id;

    }

@Override
public Fragment getItem(int position) {
    cart_main_pojo  listPojo=new cart_main_pojo();
    listPojo=arr_data.get(position);
    return Fragment_cart.newInstance(arr_data.get(position),shop_id,position);
        }


        @Override
        public String getPageTitle(int position) {

        return tab_title.get(position);
        }

        @Override
        public int getCount() {
        return NumbOfTabs;
        }
        }
