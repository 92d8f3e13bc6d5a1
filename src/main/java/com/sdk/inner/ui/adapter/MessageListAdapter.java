/*
 * Binds each message to a list row. It fills in the title and time, and shows the unread mark
 * unless the message's id appears in the read-id cache kept by FloatMessageManager.
 */
package com.sdk.inner.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sdk.inner.bean.NewsBean;
import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.utils.ResourceUtil;

import java.util.List;

/**
 * The message list: title and date of each message, and a mark on the unread ones.
 */
public class MessageListAdapter extends ArrayAdapter<NewsBean> {
    private final int mResource;

    public MessageListAdapter(Context context, int resource, List<NewsBean> list) {
        super(context, resource, list);
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one; otherwise it inflates the layout given
        // to the constructor.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        NewsBean bean = getItem(position);
        ((TextView) view.findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_message_title"))).setText(bean.getTitle());
        ((TextView) view.findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_message_time"))).setText(bean.getTime());
        // Matching "*"+id+"*" against "*"+cache treats the cache as ids each ended by '*'. With
        // cache "3*17*", id 17 counts as read but id 7 does not, because the stars on both sides
        // stop partial matches.
        boolean read = ("*" + FloatMessageManager.getInstance().getReadMessageIdsCache()).contains("*" + bean.getId() + "*");
        view.findViewById(ResourceUtil.getIdResIDByName(getContext(), "iv_message_unread"))
                .setVisibility(read ? View.GONE : View.VISIBLE);
        return view;
    }
}
