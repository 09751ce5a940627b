/*
 * Supplies fixed page views to a ViewPager and, when a page is created, fills the list inside it
 * from one UserListEntity. Page 0 gets the join records, page 1 the won periods and page 2 the
 * show entries. Each page object is the view itself, so creation adds it to the pager and
 * destruction removes it.
 */
package com.selvaren.mobile.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.selvaren.mobile.entity.UserListEntity;
import com.selvaren.mobile.yiyuanjingxi.R;

import java.util.List;

public class PresonalPagerAdapter extends PagerAdapter {
	public List<View> mListViews;
	private Context context;
	private UserListEntity user_list;
	public PresonalPagerAdapter(List<View> mListViews, Context context, UserListEntity user_list) {  
        this.mListViews = mListViews;  
        this.context= context ;
        this.user_list = user_list;
    }

	@Override
	public int getCount() {
		 return mListViews.size();  
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		switch (arg1) {
		case 0:
			 ((ViewPager) arg0).addView(mListViews.get(arg1), 0);  
			 ListView buy_list = (ListView) arg0.findViewById(R.id.buy_list);
			 JoinListAdapter adapter = new JoinListAdapter(context,user_list.getChanyu());
			 buy_list.setAdapter(adapter);
			break;
		case 1:
			 ((ViewPager) arg0).addView(mListViews.get(arg1), 0);  
			 ListView won_list = (ListView) arg0.findViewById(R.id.won_listview);
			 PastResultsAdapter adapter_re = new PastResultsAdapter(context, user_list.getWon_list());
			 won_list.setAdapter(adapter_re);
			break;
		case 2:
			 ((ViewPager) arg0).addView(mListViews.get(arg1), 0);  
			 ListView show_list = (ListView) arg0.findViewById(R.id.show_list);
			 MainShowAdapter adapter_sh = new MainShowAdapter(context, user_list.getShow_list());
			 show_list.setAdapter(adapter_sh);
			break;

		default:
			break;
		}
		return mListViews.get(arg1);  
	}
	@Override  
    public void destroyItem(View arg0, int arg1, Object arg2) {  
        ((ViewPager) arg0).removeView(mListViews.get(arg1));  
   }
	
	@Override  
    public int getItemPosition(Object object) {  
        // Uses the base answer, which keeps existing pages in place when the data changes.
        return super.getItemPosition(object);  
    }  
	
	@Override  
    public boolean isViewFromObject(View arg0, Object arg1) {  
        // Identity match works because instantiateItem returns the page view itself.
        return arg0 == arg1;  
    } 
	
}
