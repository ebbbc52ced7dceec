/*
 * Binds a list of Comment items into rows of the comments layout. Each row shows either a dispatch
 * note or a reply, chosen by the item's runtime subtype. Rows are recycled through a ViewHolder
 * kept in the view's tag. A reply with no text in either of its two content fields hides its row.
 * For reply content, the camel-case getter wins and the upper-case getter is the fallback.
 */
package com.sybevio.sshmt.microcosmic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.microcosmic.po.Comment;
import com.sybevio.sshmt.microcosmic.po.Dispatch;
import com.sybevio.sshmt.microcosmic.po.Reply;

import java.util.List;

public class MicrocosmicCommentsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is stored by reference and read by position on each call, so changes to it
	 * show only after notifyDataSetChanged.
	 */
	private List<Comment> comments;

	public MicrocosmicCommentsAdapter(Context context, List<Comment> comments) {
		super();
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so an id changes whenever items before it are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Comment comment = comments.get(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			// With a null parent, the layout params declared on the layout's root are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.microcosmic_detail_comments, null);
			viewHolder = new ViewHolder();
			viewHolder.type = (TextView) convertView.findViewById(R.id.comment_type);
			viewHolder.content = (TextView) convertView.findViewById(R.id.comment_content);
			viewHolder.date = (TextView) convertView.findViewById(R.id.comment_date);
			viewHolder.source = (TextView) convertView.findViewById(R.id.comment_source);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// a recycled row may have been hidden for an empty reply
		convertView.setVisibility(View.VISIBLE);
		// The two subtype checks are independent, so a Comment that is neither a Dispatch nor a
		// Reply keeps the texts left from the row's previous use.
		if(comment instanceof Dispatch) {
			Dispatch dispatch = (Dispatch) comment;
			viewHolder.type.setText("转办意见：");
			viewHolder.content.setText(dispatch.getDISPATCH_COMMENT());
			viewHolder.date.setText(dispatch.getDISPATCH_TIME());
			viewHolder.source.setText(dispatch.getRECEIVER_NAME());
		}
		if(comment instanceof Reply) {
			Reply reply = (Reply) comment;
			//没有回复，则不显示
			if((reply.getReplyContent() == null || reply.getReplyContent().equals("")) && (reply.getREPLY_CONTENT() == null || reply.getREPLY_CONTENT().equals("")))
				convertView.setVisibility(View.GONE);
			else
			{
				viewHolder.type.setText("回复意见：");
				// For example, an empty getReplyContent with "ok" in REPLY_CONTENT shows "ok".
				if(reply.getReplyContent() == null || reply.getReplyContent().equals(""))
					viewHolder.content.setText(reply.getREPLY_CONTENT());
				else
					viewHolder.content.setText(reply.getReplyContent());
	
				// The date comes from the field pair that has content: REPLY_TIME_STR when
				// getReplyTime is empty and REPLY_CONTENT has text, otherwise getReplyTime when
				// getReplyContent has text. If neither holds, the date view is left unchanged.
				if(reply.getReplyTime() == null || reply.getReplyTime().equals(""))
				{
					if(reply.getREPLY_CONTENT() != null && !reply.getREPLY_CONTENT().equals(""))
						viewHolder.date.setText(reply.getREPLY_TIME_STR());
				}
				else 
				{
					if(reply.getReplyContent() != null && !reply.getReplyContent().equals(""))
						viewHolder.date.setText(reply.getReplyTime());
				}
				// When getReplierName is empty, the source is REPLIER_NAME, but only if
				// REPLY_CONTENT has text. Otherwise it is a fixed label, but only if
				// getReplyContent has text.
				if(reply.getReplierName() == null ||reply.getReplierName().equals(""))
				{
					if(reply.getREPLY_CONTENT() != null && !reply.getREPLY_CONTENT().equals(""))
						viewHolder.source.setText(reply.getREPLIER_NAME());
				}	
				else 
				{
					if(reply.getReplyContent() != null && !reply.getReplyContent().equals(""))
						viewHolder.source.setText("12345便民服务中心");
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds the four text views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView type;
		TextView content;
		TextView date;
		TextView source;
	}
}
