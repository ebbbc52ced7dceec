/*
 * Feeds a ListView of saved contacts, where each row shows a name, an address, a masked phone
 * number and an icon when the contact is marked selected. Each row also has edit and delete
 * buttons. Edit asks the hosting activity to record the selection and then opens the edit screen
 * for a result. Delete is handed, with the row position, to a listener the owner registers.
 */
package com.sybevio.sshmt.ui.activity.homemarking.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newbus.slide.OnDeleteListioner;
import com.sybevio.sshmt.newbus.slide.OnEditListioner;
import com.sybevio.sshmt.ui.activity.homemarking.HomeMarkingCommonPassenger;
import com.sybevio.sshmt.ui.activity.homemarking.HomeMarkingEditPassenger;
import com.sybevio.sshmt.ui.activity.homemarking.po.HmContacts;

import java.util.List;

public class HomeMarkingCommonUsedAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is held by reference, not copied, so changes the owner makes appear once the list
	 * view is refreshed.
	 */
	private List<HmContacts> listViewData;

	private String idcardcode;
	private boolean delete = false;
	private boolean edit = false;
	private OnDeleteListioner mOnDeleteListioner;
	private OnEditListioner mOnEditListioner;

	public HomeMarkingCommonUsedAdapter(Context context, List<HmContacts> listViewData) {
		this.context = context;
		this.listViewData = listViewData;
	}

	public String getIdcardcode() {
		return idcardcode;
	}

	public void setIdcardcode( String idcardcode ) {
		this.idcardcode = idcardcode;
	}
	
	public void setDelete(boolean delete) {
		this.delete = delete;
	}
	
	public boolean isDelete() {
		return delete;
	}
	
	public void setEdit(boolean edit) {
		this.edit = edit;
	}
	
	public boolean isEdit() {
		return edit;
	}
	
	public void setOnDeleteListioner(OnDeleteListioner mOnDeleteListioner) {
		this.mOnDeleteListioner = mOnDeleteListioner;
	}
	
	public void setOnEditListioner(OnEditListioner mOnEditListioner) {
		this.mOnEditListioner = mOnEditListioner;
	}
	
	@Override
	public int getCount() {
		return listViewData.size();
	}

	@Override
	public Object getItem(int position) {
		return listViewData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final HmContacts content = listViewData.get(position);
		final ViewItemHolder viewItemHolder;
		// A recycled row keeps its holder in the tag, so the findViewById lookups run only when a
		// new row is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(  context).inflate( R.layout.homemarking_contacts_list_item, null);
			viewItemHolder = new ViewItemHolder();

			viewItemHolder.patientName = (TextView) convertView.findViewById( R.id.patient_name );
			viewItemHolder.patientAddress = (TextView) convertView.findViewById( R.id.patient_address);
			viewItemHolder.patientPhoneNo = (TextView) convertView.findViewById( R.id.patient_phone_no);
			viewItemHolder.deleteButton = (Button) convertView.findViewById( R.id.delete_button);
			viewItemHolder.editButton = (Button) convertView.findViewById( R.id.edit_button);
			viewItemHolder.selectedIcon = (ImageView) convertView.findViewById( R.id.selected_icon);
			viewItemHolder.isPatientMyself = (TextView) convertView.findViewById( R.id.patient_myself);

			convertView.setTag(viewItemHolder);
		} else {
			viewItemHolder = (ViewItemHolder) convertView.getTag();
		}

		// Listeners are set again on every call so that a recycled row acts on its current contact
		// and position rather than on the one it showed before.
		viewItemHolder.editButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				//点击编辑后，标记当前被点击的位置
				( (HomeMarkingCommonPassenger) context ).recordSelectedPatient();

				Intent intent = new Intent( context, HomeMarkingEditPassenger.class );
				intent.putExtra( "patient", content );
				( (HomeMarkingCommonPassenger) context ).startActivityForResult( intent, 88 );
			}
		} );

		View.OnClickListener mOnClickListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View view ) {
						// With no listener registered, delete clicks do nothing.
						if (mOnDeleteListioner != null) 
							mOnDeleteListioner.onDelete( position ); 
					}
				};

		// Masks the middle five digits of a run of eleven, so 12345678901 becomes 123*****901.
		// Numbers without such a run are shown unchanged.
		String regex = "(\\d{3})(\\d{5})(\\d{3})";
		String patientPhoneNoReplace = content.getPhone().replaceAll( regex, "$1*****$3" );

		viewItemHolder.deleteButton.setOnClickListener( mOnClickListener );
		viewItemHolder.patientName.setText( content.getUserName() );
		viewItemHolder.patientAddress.setText( content.getAddress() );
		viewItemHolder.patientPhoneNo.setText( patientPhoneNoReplace );

		// Both branches are needed because a recycled row may still show the icon from an earlier
		// contact.
		if ( content.isSelected() )  {
			viewItemHolder.selectedIcon.setVisibility( View.VISIBLE );
		} else {
			viewItemHolder.selectedIcon.setVisibility( View.GONE );
		}

		return convertView;
	}

	class ViewItemHolder {
		TextView patientName, patientPhoneNo, patientAddress, isPatientMyself;
		Button deleteButton;
		Button editButton;
		ImageView selectedIcon;
	}
}
