/*
 * Shows a notice tab and a message tab, opening on messages. Each tab press resets both icons to
 * unselected, highlights the pressed one and replaces the single container with that tab's
 * fragment in a new transaction. Each fragment is created the first time its tab is chosen and is
 * reused on later presses.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class MyselfNewsActivity extends Activity implements View.OnClickListener {
	private ImageView tab_notice; // 公告tab
	private ImageView tab_message; // 消息tab
	private ImageView bg_back;// 返回
	private FragmentManager fragmentManager;
	/**
	 * A fresh transaction is begun for each selection, because a committed transaction cannot be
	 * committed again.
	 */
	private FragmentTransaction transaction;
	// 对应的Fragment
	private NoticeFragment fragment_notice;
	/**
	 * Stays null until its tab is first selected, and is kept afterwards so that switching tabs
	 * reuses the same instance.
	 */
	private MessageFragment fragment_message;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_news);
		tab_notice = (ImageView) findViewById(R.id.tab_notice);
		tab_message = (ImageView) findViewById(R.id.tab_message);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		fragmentManager = getFragmentManager();
		tab_notice.setOnClickListener(this);
		tab_message.setOnClickListener(this);
		bg_back.setOnClickListener(this);
		setTabSelection(1); //默认先显示消息
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;
		case R.id.tab_notice: //公告
			setTabSelection(0);
			break;
		case R.id.tab_message: //消息
			setTabSelection(1);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示公告，1表示消息。
	 */
	@SuppressLint("NewApi")
	public void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		transaction = fragmentManager.beginTransaction();
		// An index other than 0 or 1 leaves both icons unselected and commits an empty
		// transaction.
		switch (index) {
		case 0:
			// 当点击了公告tab时，改变控件的图片
			tab_notice.setImageResource(R.drawable.notice_select);
			if (fragment_notice == null) {
				fragment_notice = new NoticeFragment();

			}
			// replace removes whatever fragment the container holds, so only one tab's content is
			// attached at a time.
			transaction.replace(R.id.container, fragment_notice);
			break;
		case 1:
			// 当点击了消息tab时，改变控件的图片
			tab_message.setImageResource(R.drawable.message_select);
			if (fragment_message == null) {
				fragment_message = new MessageFragment();
			}
			
			transaction.replace(R.id.container, fragment_message);
			break;
		}
		transaction.commit();
	}

	/**
	 * 清楚掉上次的选中状态。
	 */
	private void clearSelection() {
		tab_notice.setImageResource(R.drawable.notice_unselect);
		tab_message.setImageResource(R.drawable.message_unselect);
	}

}
