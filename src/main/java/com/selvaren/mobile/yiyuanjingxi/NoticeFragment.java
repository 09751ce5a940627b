/*
 * Loads the announcement list when the view is created and shows each announcement as its title
 * and description on two lines of a plain text row. The request runs on a NoticeListEntity, which
 * this fragment reads once the reply arrives. A "codeErr" reply shows a failure toast and leaves
 * the list empty.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.selvaren.mobile.entity.NoticeEntity;
import com.selvaren.mobile.entity.NoticeListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表
 */
@SuppressLint("NewApi")
public class NoticeFragment extends Fragment implements OnAsyncCompletionListener {
	private ListView listView1;
	private RoundProcessDialog progressDialog;
	private NoticeListEntity notice_list;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragment_notice = inflater.inflate(R.layout.fragment_notice,
				container, false);
		listView1 = (ListView) fragment_notice.findViewById(R.id.listView1);
		progressDialog = new RoundProcessDialog(getActivity());
		// 得到公告列表
		notice_list = new NoticeListEntity();
		notice_list.setListener(this);
		// Request type 14 fills notice_list with the announcements.
		PeriodsAcynService service = new PeriodsAcynService(notice_list, 14);
		service.execute();
		progressDialog.show();
		return fragment_notice;
	}

	@Override
	public void onProgressUpdate(Object result) {
	}

	@Override
	public void onPostExecute(Object result) {
		progressDialog.close();
		if (result.equals("codeErr")) {
			Toast.makeText(getActivity(), "获取公告失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Each successful reply builds a new adapter, which replaces any list shown before.
		List<String> notices = new ArrayList<String>();
		for (NoticeEntity notice : notice_list.getNotice()) {
			notices.add(notice.getTitle() + "\n" + notice.getDescription());
		}
		listView1.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, notices));
	}

	@Override
	public void onExecuteError(Object result) {
		// A network error only closes the dialog, with no message.
		progressDialog.close();
	}
}
