/*
 * Shows the signed-in user's messages one page at a time. onCreateView puts the saved cookie and
 * page 1 into a MessageListEntity, registers this fragment as its listener and starts the first
 * request. The request runs through UserAcynService with operation 18 while a progress dialog is
 * shown. Results come back through onPostExecute, which rebuilds the list adapter from msgList or
 * shows msgList's message as a toast. msgList is the state shared by the request, the callbacks
 * and the two buttons.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.adapter.MessageAdapter;
import com.selvaren.mobile.entity.MessageListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;

@SuppressLint("NewApi")
public class MessageFragment extends Fragment implements OnClickListener,
		OnAsyncCompletionListener {
	/**
	 * Works as a load-more button; its text becomes the no-more-messages notice when there is no
	 * next page or when page 1 comes back empty.
	 */
	private TextView btn_number;
	private ListView listView1;
	private MessageAdapter adapter;
	private SharedPreferences sharedata;
	private RoundProcessDialog progressDialog;
	private MessageListEntity msgList;
	private TextView tv_keep;
	/**
	 * Passed to every new MessageAdapter; it starts false, so the list opens in display mode, and
	 * only the tv_keep toggle flips it.
	 */
	private boolean edit = false;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragment_message = inflater.inflate(R.layout.fragment_message,
				container, false);
		// The saved cookie is copied into the request entity; if none is saved, the default empty
		// string is sent instead.
		sharedata = getActivity().getSharedPreferences("taobaoData",
				Context.MODE_PRIVATE);
		progressDialog = new RoundProcessDialog(getActivity());
		// 得到消息列表
		msgList = new MessageListEntity();
		msgList.setListener(this);
		msgList.setCookie(sharedata.getString("cookie", ""));

		// getMessage(1) below asks for the first page, which the empty-list check in
		// onPostExecute expects.
		msgList.setPage(1);

		listView1 = (ListView) fragment_message.findViewById(R.id.listView1);
		btn_number = (TextView) fragment_message.findViewById(R.id.btn_number);
		btn_number.setOnClickListener(this);
		tv_keep = (TextView) fragment_message.findViewById(R.id.tv_keep);
		tv_keep.setOnClickListener(this);
		getMessage(1);
		return fragment_message;

	}

	/**
	 * The page is set on the shared msgList before the request starts, so the service and the
	 * later onPostExecute check both read the same page number.
	 */
	private void getMessage(int page) {
		msgList.setPage(page);
		UserAcynService service = new UserAcynService(msgList, 18);
		service.execute();
		progressDialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_number:
			// Example: on page 2 of 3, 2 + 1 <= 3, so page 3 is requested; on page 3 of 3 the
			// check fails and only the button text changes.
			if (msgList.getPage() + 1 <= msgList.getPages()) {
				getMessage(msgList.getPage() + 1);
			} else {
				btn_number.setText("没有更多的消息了");
			}
			break;
		case R.id.tv_keep:
			// 编辑时每条消息显示删除按钮
			edit = !edit;
			tv_keep.setText(edit ? "完成" : "编辑");
			// A new adapter is built only to apply the new edit flag; it reuses msgList's current
			// list, so no request is sent.
			adapter = new MessageAdapter(getActivity(), msgList.getList(), edit);
			listView1.setAdapter(adapter);
			break;
		}
	}

	@Override
	public void onProgressUpdate(Object result) {
	}

	@Override
	public void onPostExecute(Object result) {
		// The dialog closes before any branch runs, so it also closes for results other than "msg"
		// and "Err".
		progressDialog.close();
		if (result.equals("msg")) {
			adapter = new MessageAdapter(getActivity(), msgList.getList(), edit);
			listView1.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			// Jumps the list to the position that getTotal() returns.
			listView1.setSelection(msgList.getTotal());
			// An empty list counts as having no messages only on the first page; a later empty
			// page leaves the button text unchanged.
			if (msgList.getList().size() == 0 && msgList.getPage() == 1) {
				btn_number.setText("没有更多的消息了");
			}
		} else if (result.equals("Err")) {
			Toast.makeText(getActivity(), msgList.getMsg(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onExecuteError(Object result) {
	}
}
