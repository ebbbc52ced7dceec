/*
 * Feeds a ListView of HmContacts rows and tracks two kinds of selection. In edit mode, a row click
 * toggles the contact's selected flag and its membership in selectedContacts, and the right image
 * opens ContactsManagerActivity for that contact. Outside edit mode, a click makes the contact the
 * single current selection and moves the corner marker to its row. While isOnProgress is set, row
 * clicks are ignored. Callers switch modes with setIsEditMode, and the new mode shows only on rows
 * bound afterwards. A separate default marker follows DataProvider.selectedHmContactsId.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.data.DataProvider;
import com.sybevio.sshmt.newadded.view.activity.housemaking.ContactsManagerActivity;
import com.sybevio.sshmt.newadded.view.activity.housemaking.HouseKeepingOrderActivity;
import com.sybevio.sshmt.ui.activity.homemarking.po.HmContacts;

import java.util.LinkedList;
import java.util.List;

public class ContacterAdapter extends BaseAdapter {

	private Context context;
	private List<HmContacts> contacts;
	private List<HmContacts> selectedContacts;//选中的contacts的集合
	private HmContacts currentSelectedContact;//单选情况下的concact
	private boolean isEditMode = false;
	private boolean isOnProgress = false;//标记全选势是否在进行中
	/**
	 * Corner marker of the row last shown as the single selection; it is hidden when another row
	 * is clicked, so only one marker is visible.
	 */
	private ImageView lastSelectedCornorImage;
	private Activity activity;//因为里面启动了一个activity需要进行返回试试更新数据
	
	
	
	public List<HmContacts> getSelectedContacts() {
		return selectedContacts;
	}


	public ContacterAdapter(Activity activity,List<HmContacts> contacts) {
		// Inflation uses the application context, while the activity itself is kept for launching
		// the manager screen.
		context=activity.getApplicationContext();
		this.contacts = contacts;
		this.selectedContacts=new LinkedList<HmContacts>();
		this.activity=activity;
	}

	
	@Override
	public int getCount() {
		return contacts.size();
	}
	
	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final HmContacts content = contacts.get(position);
		ViewItemHolder viewItemHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_contact_list_item,null);
			viewItemHolder = new ViewItemHolder();
			viewItemHolder.name= (TextView) convertView
					.findViewById(R.id.text_name_contactlist_item);
			viewItemHolder.phoneNumber =  (TextView) convertView
					.findViewById(R.id.text_phone_contactlist_item);
			viewItemHolder.address =  (TextView) convertView
					.findViewById(R.id.dtext_address_contactlist_item);
			viewItemHolder.leftImage= (ImageView) convertView
							.findViewById(R.id.image_left_order);
			viewItemHolder.rightImage= (ImageView) convertView
					.findViewById(R.id.image_right_order);
			viewItemHolder.cornorImage=(ImageView) convertView.findViewById(R.id.image_cornor_order);
			viewItemHolder.image_default_order=(ImageView) convertView.findViewById(R.id.image_default_order);

			convertView.setTag(viewItemHolder);
		} else {

			viewItemHolder = (ViewItemHolder) convertView
					.getTag();
		}

		// The default marker is hidden first, because a recycled row may still show it for its
		// previous contact.
		viewItemHolder.image_default_order.setVisibility(View.INVISIBLE);
		// Compares by reference, so the corner marker appears only for the very object stored by a
		// click. Binding that row also moves lastSelectedCornorImage to the view now showing it.
		if (content==currentSelectedContact) {
			viewItemHolder.cornorImage.setVisibility(View.VISIBLE);
			lastSelectedCornorImage=viewItemHolder.cornorImage;
		}else {
			viewItemHolder.cornorImage.setVisibility(View.INVISIBLE);
		}
		// With selectedHmContactsId at -2 (checked here) or -1 (checked below), the first row gets
		// the default marker. Any other value marks only the row whose getId equals it; -2 can
		// also mark a row with that id.
		if (DataProvider.selectedHmContactsId==-2&&position==0) {
			viewItemHolder.image_default_order.setVisibility(View.VISIBLE);
		}

		if (DataProvider.selectedHmContactsId==-1) {
			if (position==0) {
				viewItemHolder.image_default_order.setVisibility(View.VISIBLE);
			}
		}else {
			if (DataProvider.selectedHmContactsId==content.getId()) {
				viewItemHolder.image_default_order.setVisibility(View.VISIBLE);
			}
		}
	
		final ViewItemHolder finalViewItemHolder = viewItemHolder;
		viewItemHolder.rightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Launching requires that activity is a HouseKeepingOrderActivity, or the cast
				// throws ClassCastException; the result returns to it under request code 102, with
				// the contact passed as a Serializable under the key selectedcontact.
				if (isEditMode) {
					//启动联系人操作界面
					Intent intent=new Intent(activity, ContactsManagerActivity.class);
					Bundle bundle = new Bundle();
			        bundle.putSerializable("selectedcontact", content);
			        intent.putExtras(bundle);
					((HouseKeepingOrderActivity)activity).startActivityForResult(intent, 102);
				}
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				////不执行全选的时候进行操作
				if (!isOnProgress) {
					if (isEditMode) {//多选
						// Selection lives on the contact itself, so it survives view recycling.
						// The icon is changed here at once and is set again from isSelected on
						// every bind.
						if (!content.isSelected()) {
							finalViewItemHolder.leftImage
									.setImageResource(R.drawable.icon_selected);
							content.setSelected(true);
							selectedContacts.add(content);
						} else {
							content.setSelected(false);
							finalViewItemHolder.leftImage
									.setImageResource(R.drawable.icon_item_notselected);
							// Because the flag is checked before adding, a contact enters the list
							// once per selection, and this remove undoes that add.
							selectedContacts.remove(content);
						}

					}else {//单选										
						currentSelectedContact=content;//记录当前选中的对象
						// The previous single selection's marker is hidden before this row's
						// marker is shown.
						if (lastSelectedCornorImage!=null) {
							lastSelectedCornorImage.setVisibility(View.INVISIBLE);
						}
						 
						if (!isEditMode) {
							finalViewItemHolder.cornorImage.setVisibility(View.VISIBLE);
						}
						//记录上次的对象
						lastSelectedCornorImage=finalViewItemHolder.cornorImage;
					}
				}

			}
		});


		viewItemHolder.name
				.setText(content.getUserName());
		viewItemHolder.phoneNumber.setText(content.getPhone());
		viewItemHolder.address.setText(content.getAddress());
		// The check icon comes from each contact's own flag, so a recycled row shows the state of
		// the contact it now holds.
		viewItemHolder.leftImage.setImageResource(content.isSelected()
				? R.drawable.icon_selected : R.drawable.icon_item_notselected);


		// The check icon and edit button appear only in edit mode; GONE also removes their space
		// from the row.
		if (isEditMode) {
			viewItemHolder.leftImage.setVisibility(View.VISIBLE);
			viewItemHolder.rightImage.setVisibility(View.VISIBLE);
		}else {
			viewItemHolder.leftImage.setVisibility(View.GONE);
			viewItemHolder.rightImage.setVisibility(View.GONE);
		}
		return convertView;
	}

	public boolean isEditMode() {
		return isEditMode;
	}
	
	public void setIsEditMode(boolean isEditMode) {
		// Only stores the flag; rows pick it up on their next getView, so existing rows change
		// only after the list redraws.
		this.isEditMode = isEditMode;
	}
	
	class ViewItemHolder {
		TextView name, phoneNumber,address;
		ImageView leftImage,rightImage,cornorImage,image_default_order;
		
	}


	public boolean isOnProgress() {
		return isOnProgress;
	}


	public void setIsOnProgress(boolean isOnProgress) {
		// While true, row clicks do nothing, but the right image still responds in edit mode.
		this.isOnProgress = isOnProgress;
	}


	public void clearSelectedContacts(){
		// Empties the list only; the isSelected flag on each contact stays set, so those rows
		// still show as checked.
		selectedContacts.clear();
	}

	public HmContacts getCurrentSelectedContact() {
		return currentSelectedContact;
	}

	
	public void clearCurrentSelectedContact(){
		// With the reference cleared, no contact matches on later binds, so the corner marker
		// disappears as rows are redrawn.
		this.currentSelectedContact=null;
	}

}
