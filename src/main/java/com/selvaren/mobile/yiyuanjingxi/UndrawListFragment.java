package com.selvaren.mobile.yiyuanjingxi;

/**
 * 未揭晓的参与记录:与 DrawListFragment 相同,只是请求 UserAcynService 21 (type 2)
 */
public class UndrawListFragment extends DrawListFragment {
	/**
	 * Only the request number is overridden; everything else is inherited from DrawListFragment.
	 */
	@Override
	int recordRequest() {
		return 21;
	}
}
