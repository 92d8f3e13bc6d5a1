/*
 * Builds the rows of a payment-channel picker: each PayChannelBean is drawn with an icon, a name,
 * a balance line for two channel types, a recommend tag and a check mark. The constructor fetches
 * both balances through PayService before any row is drawn. getView then only reads the stored
 * mYoubiCoin and mRedBlance. The host moves the check mark with setSeclectedPosition.
 */
package com.sdk.inner.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.bean.PayChannelBean;
import com.sdk.inner.bean.YouBiBalanceBean;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.service.PayService;
import com.sdk.inner.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PayListAdapter extends ArrayAdapter<PayChannelBean>{
	/**
	 * The same list object handed to the superclass; callers must pass an ArrayList, because the
	 * constructor casts to one.
	 */
	private ArrayList<PayChannelBean> mPayChannelList ;
	/**
	 * Row that shows the check mark; it starts at 0, so the first channel is marked until
	 * setSeclectedPosition is called.
	 */
	private int selectedPosition = 0;
	/**
	 * Text returned by the last wallet lookup; an empty or null result leaves mRedBlance
	 * unchanged.
	 */
	private String mBalanceResult;
	
	public PayListAdapter(Context context, int resource, List<PayChannelBean> payList) {
		super(context, resource, payList);
		mPayChannelList = (ArrayList<PayChannelBean>) payList;
		// The initializers of mYoubiCoin and mRedBlance run right after super(), before this call,
		// so their zeros do not overwrite what is loaded here.
		initBalance();
	}
	
	/**
	 * Runs the balance lookups synchronously inside the constructor: the red-pack balance for every
	 * channel of type "101" and the coins for every channel of type "21".
	 */
	private void initBalance() {
		for (int i = 0; i < 	mPayChannelList.size(); i++) {
			if(mPayChannelList.get(i).getType().equals("101")){
				getBalance();
			}
			if(mPayChannelList.get(i).getType().equals("21")){
				getYoubiBalance();
			}
		}
		
	
	}
	
	@Override
	public PayChannelBean getItem(int position) {
		return mPayChannelList.get(position);
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PayChannelBean itemMsg = getItem(position);
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered; its child views are found once
		// and cached in a ViewHolder on the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutResIDByName(getContext(), "zw_item_pay"), parent, false);
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(ResourceUtil.getIdResIDByName(getContext(), "iv_pay_icon"));
			holder.tv_name = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_pay_name"));
			holder.tv_balance = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_pay_balance"));
			holder.iv_selected = (ImageView) convertView.findViewById(ResourceUtil.getIdResIDByName(getContext(), "iv_pay_selecet"));
			holder.tv_recomend = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_recomend"));
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Type codes 3, 10, 21 and 101 set icon and label; only 21 and 101 show a balance line,
		// and the other two hide it in case a recycled row had it visible.
		if (itemMsg.getType().equals("3")){
			holder.iv_icon.setImageDrawable(getContext().getResources().getDrawable(ResourceUtil.getDrawableResIDByName(getContext(), "pay_charge_alipay")));
			holder.tv_name.setText("支付宝支付");
			
			holder.tv_balance.setVisibility(View.GONE);
		}else if (itemMsg.getType().equals("10")){
			holder.iv_icon.setImageDrawable(getContext().getResources().getDrawable(ResourceUtil.getDrawableResIDByName(getContext(), "pay_charge_weixin")));
			holder.tv_name.setText("微信支付");
	
			holder.tv_balance.setVisibility(View.GONE);
		}else if (itemMsg.getType().equals("21")){
			holder.iv_icon.setImageDrawable(getContext().getResources().getDrawable(ResourceUtil.getDrawableResIDByName(getContext(), "pay_charge_youbi")));
			holder.tv_name.setText("游币支付");
			
			// Shows the coin count loaded in the constructor, still 0 if the lookup returned null.
			holder.tv_balance.setText("当前剩余游币："+mYoubiCoin+"个");
			holder.tv_balance.setVisibility(View.VISIBLE);
		
		}else if (itemMsg.getType().equals("101")){
			holder.iv_icon.setImageDrawable(getContext().getResources().getDrawable(ResourceUtil.getDrawableResIDByName(getContext(), "pay_charge_wallet")));
			holder.tv_name.setText("红包余额支付");
			holder.tv_balance.setText("需足够余额，当前余额："+mRedBlance+"元");
			holder.tv_balance.setVisibility(View.VISIBLE);
		}
		
		// Only recommend value 1 shows the tag; hiding it otherwise also clears a tag left on a
		// recycled row.
		if (itemMsg.getRecommend() == 1) {
			holder.tv_recomend.setVisibility(View.VISIBLE);
		}else{
			holder.tv_recomend.setVisibility(View.GONE);
		}
	
		// Only the row at selectedPosition shows the mark.
		if(position == selectedPosition){
			holder.iv_selected.setVisibility(View.VISIBLE);
		}else{
			holder.iv_selected.setVisibility(View.GONE);
		}
		
	    return convertView;
	}
	
	public void setSeclectedPosition(int position){
		// notifyDataSetChanged redraws the visible rows, hiding the old mark and showing the new
		// one.
		this.selectedPosition = position;
		this.notifyDataSetChanged();
	}
	
	class ViewHolder { 
		ImageView iv_icon;
        TextView tv_name; 
        TextView tv_balance; 
        ImageView iv_selected; 
        TextView tv_recomend; 
     
    }
	
	/**
	 * Both stay 0 when their lookup fails.
	 */
	public int mYoubiCoin = 0;
	public int mRedBlance = 0;
	
	/**
	 * Expects {state:{code,msg},data:{balance}}; only state.code 1 stores data.balance, and any
	 * parse error or missing key is swallowed, keeping the earlier value.
	 */
	private void getBalance() {
		//获取红包余额
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		mBalanceResult = new PayService().getWalletBalance(baseInfo.extraData);
		if(!TextUtils.isEmpty(mBalanceResult)){
			try {
				JSONObject json = new JSONObject(mBalanceResult);
				JSONObject jState = json.getJSONObject("state");
				int code = jState.getInt("code");
				String msg = jState.getString("msg");
				if(code == 1){
					JSONObject jData = json.getJSONObject("data");
					mRedBlance = jData.getInt("balance");
				}
				
			} catch (Exception e) {
			}
		}
	}
	
	
	private YouBiBalanceBean mYoubiBalance;
	
	private void getYoubiBalance() {
		PayService payService = new PayService();
		// A null result leaves mYoubiCoin at its earlier value.
		mYoubiBalance = payService.getYouBiBalance();
		if(mYoubiBalance != null){
			mYoubiCoin = mYoubiBalance.getCoin();
		}
	}

}
