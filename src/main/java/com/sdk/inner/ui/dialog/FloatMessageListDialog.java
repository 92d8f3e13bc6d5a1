/*
 * Shows the floating message list for the logged-in user and keeps track of which messages have
 * been read. The list comes from FloatMessageManager when the dialog is built. onCreate loads the
 * user's read-id string from shared preferences and binds the list to MessageListAdapter. Each
 * item tap opens FloatMessageContentDialog; on a first read it also appends the id, pushes the
 * string back to the manager, lowers the unread count and refreshes the home dialog's red point.
 * onStop writes the read-id string back to preferences under a key built from the login's getU
 * value.
 */
package com.sdk.inner.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.inner.bean.NewsBean;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.adapter.MessageListAdapter;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.ResourceUtil;

import java.util.ArrayList;

public class FloatMessageListDialog extends Dialog implements View.OnClickListener {
	private ListView zw_lv_message;
	private ArrayList<NewsBean> newsList;
	private FloatMessageContentDialog floatMessageContentDialog;
	/**
	 * Read ids, each followed by '*', for example "12*34*"; loaded by initMessageState and written
	 * back by saveReadMessageCache.
	 */
	private String readMessageIdCache;
	private MessageListAdapter messageListAdapter;
	private String[] readedMessageIds;
	private StringBuilder readedMessageSb = new StringBuilder();
	private Context context;

	public FloatMessageListDialog(Context context) {
		super(context);
		this.context = context;
		// Taken at construction; onCreate uses this value to choose between the empty-state text
		// and the list.
		newsList = FloatMessageManager.getInstance().getNewsList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_message"));

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		View floatClose = findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close"));
		floatClose.setOnClickListener(this);

		zw_lv_message = (ListView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_lv_message"));
		TextView tv_message_no = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_message_no"));

		// Registered in ControlUI so other code can reach the open list dialog.
		ControlUI.getInstance().mFloatMessageListDialog = this;
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		// Must run before any item can be tapped, because the tap handler reads and extends
		// readMessageIdCache.
		initMessageState();
		// A null or empty list shows the no-message text instead, and no adapter or click listener
		// is installed.
		if (newsList == null || newsList.size() == 0) {
			tv_message_no.setVisibility(View.VISIBLE);
			zw_lv_message.setVisibility(View.GONE);
		} else {
			messageListAdapter = new MessageListAdapter(context, ResourceUtil.getLayoutResIDByName(getContext(), "zw_item_message"), newsList);
			zw_lv_message.setAdapter(messageListAdapter);
			zw_lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					floatMessageContentDialog = new FloatMessageContentDialog((Activity)context,newsList.get(position));
					floatMessageContentDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
					floatMessageContentDialog.getWindow().setGravity(Gravity.BOTTOM);
					floatMessageContentDialog.show();

					// Prefixing '*' puts every stored id between two separators, so only whole ids
					// match: with cache "12*34*", id 4 tests "*4*" against "*12*34*" and fails,
					// while id 34 matches.
					if (!("*" + readMessageIdCache).contains("*" + newsList.get(position).getId() + "*")) {
						readMessageIdCache = readMessageIdCache + newsList.get(position).getId() + "*";
						// The manager gets the new string at once, so the adapter sees the read
						// state before onStop persists it; the unread count below drops by one
						// only on this first read of a message.
						FloatMessageManager.getInstance().setReadMessageIdsCache(readMessageIdCache);
						//更新已读情况
						messageListAdapter.notifyDataSetChanged();
						//更新没有读的个数
						FloatMessageManager.getInstance().setNewMessageSize(FloatMessageManager.getInstance().getNewMessageSize() - 1);
						if (ControlUI.getInstance().mFloatHomeDialog != null) {
							ControlUI.getInstance().mFloatHomeDialog.setRedPointState();
						}
					}
				}
			});
		}
	}

	@Override
	protected void onStop() {
		// Saving here covers every way the dialog closes, whether by the close button, the back
		// key or another dismissal.
		super.onStop();
		//关闭的时候更新已读消息列表
		saveReadMessageCache();
	}

	//reading read message id data
	private void initMessageState() {
		// The preference key is per user: the fixed prefix plus the login's getU value, the same
		// key that saveReadMessageCache writes.
		readMessageIdCache = CommonFunctionUtils.getStringKeyForValue(context, "zw_readed_message_id" + ControlCenter
				.getInstance()
				.getBaseInfo().login.getU());
		LogUtil.d("已读信息：" + readMessageIdCache);
	}

	//save reading message id data
	private void saveReadMessageCache(){
		LogUtil.d("保存信息：" + readMessageIdCache);
		CommonFunctionUtils.setSharePreferences(context, "zw_readed_message_id" + ControlCenter.getInstance()
				.getBaseInfo().login.getU(),readMessageIdCache);
	}

	@Override
	public void onClick(View v) {
		// Closing returns to the home dialog if ControlUI holds one.
		if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
			dismiss();
			if(ControlUI.getInstance().mFloatHomeDialog != null)ControlUI.getInstance().mFloatHomeDialog.show();
		}
	}

	/**
	 * 把已读消息放在最后面
	 */
	private void rankMessageList(){
		// Moves every read message to the end and keeps the relative order inside both groups; it
		// returns early when the unread count is zero. Example: [A, B, C] with only A read becomes
		// [B, C, A], which then replaces the manager's list.
		newsList = FloatMessageManager.getInstance().getNewsList();
		if (FloatMessageManager.getInstance().getNewMessageSize() == 0) {
			return;
		}
		String readedMessageIdsCache = FloatMessageManager.getInstance().getReadMessageIdsCache();
		ArrayList<NewsBean> rankedData = new ArrayList<>(newsList);
		for (int i = 0; i < newsList.size(); i++) {
			NewsBean newsBean = newsList.get(i);
			if (("*" + readedMessageIdsCache).contains("*" + newsBean.getId() + "*")) {
				rankedData.remove(newsBean);
				rankedData.add(newsBean);
			}
		}
		FloatMessageManager.getInstance().setNewsList(rankedData);
	}

}
