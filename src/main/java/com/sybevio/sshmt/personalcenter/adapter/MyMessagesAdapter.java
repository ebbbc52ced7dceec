/*
 * Backs a list view of messages: each row shows a date, title, content and a head image decoded
 * from a resource id, plus a connecting line that is hidden on the last row. Rows reuse recycled
 * views through a tag holder, so the id lookups happen only once for each inflated view. The add,
 * remove and clear methods change the adapter's own list. Only the list form of addData and
 * removeData call notifyDataSetChanged, so other changes appear only after the caller refreshes
 * the view.
 */
package com.sybevio.sshmt.personalcenter.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.personalcenter.info.MyMessages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyMessagesAdapter extends BaseAdapter {
    private Context context = null;
    private List<MyMessages> messageList = null;

    public MyMessagesAdapter(Context context) {
        this.context = context;
        messageList = new ArrayList<>();
    }

    /**
     * Keeps the given list object itself, so later adds and removes here also change the caller's
     * list.
     */
    public MyMessagesAdapter(Context context, List<MyMessages> messageList) {
        this.context = context;
        this.messageList = messageList;
    }

    @Override
    public int getCount() {
        return (messageList != null) ? messageList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null instead of an exception.
        return ((messageList != null) && (position < messageList.size())) ? messageList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyMessages mMessages = messageList.get(position);
        ViewItemHolder viewItemHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_messages_listview_item, null);
            viewItemHolder = new ViewItemHolder();
            viewItemHolder.messageDate = (TextView) convertView.findViewById(R.id.message_date);
            viewItemHolder.messageTitle = (TextView)convertView.findViewById(R.id.message_title);
            viewItemHolder.messageContent = (TextView)convertView.findViewById(R.id.message_content);
            viewItemHolder.userHead = (ImageView)convertView.findViewById(R.id.user_head);
            viewItemHolder.connectLine = convertView.findViewById(R.id.connect_line);

            convertView.setTag(viewItemHolder);
        } else {
            viewItemHolder = (ViewItemHolder) convertView.getTag();
        }
        viewItemHolder.messageDate.setText(mMessages.getMessageDate());
        viewItemHolder.messageTitle.setText(mMessages.getMessageTitle());
        viewItemHolder.messageContent.setText(mMessages.getMessageContent());
        // The head field holds a drawable resource id, and it is decoded into a new bitmap on
        // every bind.
        viewItemHolder.userHead.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),mMessages.getUserHead()));

        // Reset to visible first because a recycled view may have been the last row before; with 5
        // messages, only position 4 hides the line.
        viewItemHolder.connectLine.setVisibility(View.VISIBLE);
        if (position == messageList.size() - 1) {
            viewItemHolder.connectLine.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ViewItemHolder {
        TextView messageDate, messageTitle, messageContent;
        ImageView userHead;
        View connectLine;
    }

    /**
     * Inserts at the front when isHead is true and appends otherwise; it does not notify, so the
     * list view changes only after a refresh.
     */
    public void addData(MyMessages list, boolean isHead) {
        if (isHead)  {
            this.messageList.add(0, list);
        } else {
            this.messageList.add(list);
        }
    }

    public void addData(List<MyMessages> list, boolean isHead) {
        if (isHead) {
            if (list.size() > 0) {
                this.messageList.addAll(0, list);
                // On a head insert the toast reports how many items were added, so 3 items give a
                // count of 3; an empty head batch shows a no-updates toast instead.
                Toast.makeText(context, "有" + list.size() + "条更新", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "没有新更新", Toast.LENGTH_SHORT).show();
            }
        } else {
            this.messageList.addAll(list);
        }
        // An empty batch changes nothing, so no refresh is requested.
        if (list.size() > 0) {
            this.notifyDataSetChanged();
        }

    }

    /**
     * Removes only the first message whose observe id equals moId and then refreshes; the
     * iterator's remove avoids a concurrent modification error, and break stops after one match.
     */
    public void removeData(String moId) {
        for (Iterator<MyMessages> iterator = messageList.iterator();iterator.hasNext();) {
            MyMessages mMessages = iterator.next();
            if (mMessages.getObserveId().equals(moId)) {
                iterator.remove();
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Empties the list without a refresh.
     */
    public void clearData() {
        this.messageList.clear();
    }

    public void addMyMessages(MyMessages myMessages) {
        messageList.add(myMessages);
    }
}
