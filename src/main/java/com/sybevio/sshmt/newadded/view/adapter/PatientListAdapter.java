/*
 * Lists patients for picking or, in edit mode, for multi-select deletion and editing. In pick mode
 * a row tap returns that patient to the calling activity as its result and finishes it. In edit
 * mode a tap flips the patient's selected flag, adds or removes its id in selectedPatientIds, and
 * refreshes the delete button's enabled state, label and count. Click handlers cast the context to
 * Activity, so it must be one. setInEditMode does not notify, so the new mode shows only after the
 * caller rebinds the rows.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.app.Activity;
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
import com.sybevio.sshmt.appointment.po.Patient;
import com.sybevio.sshmt.newadded.view.activity.hospital.PatientAddActivity;
import com.sybevio.sshmt.utils.Contants;

import java.util.LinkedList;
import java.util.List;

public class PatientListAdapter extends BaseAdapter {
    private Context context;
    private List<Patient> patients;
    /**
     * Starts false, so the list opens in pick mode.
     */
    private boolean inEditMode = false;
    /**
     * Holds the ids of patients selected by row taps in edit mode; its size sets the delete
     * button's label and enabled state.
     */
    private List<String> selectedPatientIds;
    /**
     * Supplied by the caller and changed only through enableComfirmButton.
     */
    private Button deleteButton;

    public PatientListAdapter(Context context, List<Patient> patients, Button deleteButton) {
        this.context = context;
        this.patients = patients;
        this.selectedPatientIds = new LinkedList<>();
        this.deleteButton = deleteButton;
    }

    @Override
    public int getCount() {
        return patients.size();
    }

    @Override
    public Object getItem(int position) {
        return patients.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // An empty list builds no row, and null is returned.
        if (patients.size() != 0) {
            final Patient content = (Patient) getItem(position);
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_patient_info, null);
                viewHolder.text_patient_name = (TextView) convertView.findViewById(R.id.text_patient_name);
                viewHolder.image_left_order = (ImageView) convertView.findViewById(R.id.image_left_order);
                viewHolder.image_right_order = (ImageView) convertView.findViewById(R.id.image_right_order);
                viewHolder.text_patient_mobile = (TextView) convertView.findViewById(R.id.text_patient_mobile);
                viewHolder.text_id= (TextView) convertView.findViewById(R.id.text_id);
                viewHolder.text_citizenid= (TextView) convertView.findViewById(R.id.text_citizenid);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.text_patient_name.setText(content.getName());
            viewHolder.text_patient_mobile.setText(content.getMobile());
            viewHolder.text_id.setText(content.getPatientCardNo());
            // The citizen number is written when it is present and non-empty, otherwise cleared.
            if (content.getCitizenNo()!=null&&!content.getCitizenNo().equals("")){
                viewHolder.text_citizenid.setText(content.getCitizenNo());
            } else {
                viewHolder.text_citizenid.setText("");
            }
            //根据是否为编辑模式，判断条目的样式
            if (isInEditMode()) {
                viewHolder.image_right_order.setVisibility(View.VISIBLE);
                viewHolder.image_left_order.setVisibility(View.VISIBLE);
                // The icon is read from the patient's own selected flag, so a selection survives
                // view recycling and rebinds.
                viewHolder.image_left_order.setImageResource(content.isSelected() ? R.drawable.icon_selected : R.drawable.icon_item_notselected);
                // Copied to a final local so the click listener can update this row's icon.
                final ViewHolder finalViewHolder = viewHolder;
                // A new listener is set on every bind, so a recycled row acts on the patient now
                // bound to it.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag and the id list change together. Example: tapping two
                        // unselected rows gives two ids and the label "删除(2项)". Tapping one of
                        // them again leaves one id.
                        if (content.isSelected()) {
                            selectedPatientIds.remove(content.getId());
                            content.setSelected(false);
                            finalViewHolder.image_left_order.setImageResource(R.drawable.icon_item_notselected);
                        } else {
                            selectedPatientIds.add(content.getId());
                            content.setSelected(true);
                            finalViewHolder.image_left_order.setImageResource(R.drawable.icon_selected);
                        }
                        updateDeleteButtonState();
                    }
                });
                // Opens the add/edit screen with 102 passed both as the "requestcode" extra and as
                // the request code, along with the patient; the calling activity receives the
                // result.
                viewHolder.image_right_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PatientAddActivity.class);
                        intent.putExtra("requestcode", 102);
                        intent.putExtra(Contants.APPT.patient.name(), content);
                        ((Activity) context).startActivityForResult(intent, 102);
                    }
                });

            } else {
                viewHolder.image_right_order.setVisibility(View.GONE);
                viewHolder.image_left_order.setVisibility(View.GONE);
                // In pick mode the listener replaces the edit-mode one, so a recycled row never
                // toggles selection here.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra(Contants.APPT.patient.name(), content);
                        ((Activity) context).setResult(Activity.RESULT_OK, intent);
                        ((Activity) context).finish();
                    }
                });
            }
            view = convertView;
        }
        return view;
    }

    public boolean isInEditMode() {
        return inEditMode;
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }

    /**
     * 设置按钮是否可点击
     *
     */
    private void enableComfirmButton(boolean isEnable, String message) {
        // Both branches set the message. A disabled button uses the disabled colour as its
        // background, and an enabled one uses the login button style.
        if (!isEnable) {
            deleteButton.setEnabled(false);
            deleteButton.setBackgroundResource(R.color.color_button_disable);
            deleteButton.setText(message);
        } else {
            deleteButton.setEnabled(true);
            deleteButton.setBackgroundResource(R.drawable.style_btn_bg_login);
            deleteButton.setText(message);
        }
    }

    public List<String> getSelectedPatientIds() {
        return selectedPatientIds;
    }

    /**
     * Replaces the id list by reference. The patients' selected flags are left as they were, and
     * the button does not change until updateDeleteButtonState runs.
     */
    public void setSelectedPatientIds(List<String> selectedPatientIds) {
        this.selectedPatientIds = selectedPatientIds;
    }

    /**
     * Public, so callers can refresh the button after changing the ids. Example: zero ids give a
     * disabled button labelled "删除"; three ids give an enabled "删除(3项)".
     */
    public void updateDeleteButtonState() {
        if (selectedPatientIds.size() == 0) {
            enableComfirmButton(false, "删除");
        } else {
            enableComfirmButton(true, "删除(" + selectedPatientIds.size() + "项)");
        }
    }

    static class ViewHolder {
        TextView text_patient_name, text_patient_mobile,text_id,text_citizenid;
        ImageView image_left_order, image_right_order;
    }
}
