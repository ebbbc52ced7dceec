/*
 * Renders a ListView of hospital Reservation orders and lets the user cancel pending ones. getView
 * fills a recycled row holder with dates, fee, names, department and state. It picks the doctor
 * picture from the doctor id, the photo URL and the sex. For status "0", it wires the cancel
 * control to HospitalRequest.makeOrderCancelRequest. The cancel callbacks update the Reservation
 * itself, but touch the row only while it still shows that Reservation, which the cancel view's
 * tag records. Both enable helpers give a control one shared enabled or disabled look.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.po.Reservation;
import com.sybevio.sshmt.newadded.domain.request.HospitalRequest;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.utils.DateUtil;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HospitalOrderAdapter extends BaseAdapter {

    private Context context;
    private List<Reservation> reservationList;

    /**
     * One request object is created per adapter and shared by every row's cancel call.
     */
    private HospitalRequest request;

    public HospitalOrderAdapter(Context context, List<Reservation> reservationList) {
        this.context = context;
        this.reservationList = reservationList;
        this.request = new HospitalRequest(context);
    }


    @Override
    public int getCount() {
        return reservationList.size();
    }

    @Override
    public Object getItem(int position) {
        return reservationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Reservation content = reservationList.get(position);


        AppointmentOrdersViewHolder appointmentOrdersViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_orders_appointment_registerlistview_item, null);
            appointmentOrdersViewHolder = new AppointmentOrdersViewHolder();
            appointmentOrdersViewHolder.ordersDate = (TextView) convertView.findViewById(R.id.order_date);
            appointmentOrdersViewHolder.price = (TextView) convertView.findViewById(R.id.price);
            appointmentOrdersViewHolder.patientName = (TextView) convertView.findViewById(R.id.patient_name);
            appointmentOrdersViewHolder.orderState = (TextView) convertView.findViewById(R.id.order_state);
            appointmentOrdersViewHolder.doctorName = (TextView) convertView.findViewById(R.id.doctor_name);
            appointmentOrdersViewHolder.hospitalName = (TextView) convertView.findViewById(R.id.hospital_name);
            appointmentOrdersViewHolder.clinicDate = (TextView) convertView.findViewById(R.id.clinic_date);
            appointmentOrdersViewHolder.appointmentButton = (TextView) convertView.findViewById(R.id.apt_button);
            appointmentOrdersViewHolder.text_cancel_appt=(TextView) convertView.findViewById(R.id.text_cancel_appt);
            appointmentOrdersViewHolder.doctorPhoto=(ImageView) convertView.findViewById(R.id.doctorPhoto);

            appointmentOrdersViewHolder.text_depart_name=(TextView) convertView.findViewById(R.id.text_depart_name);
            appointmentOrdersViewHolder.text_isExpert=(TextView) convertView.findViewById(R.id.text_isExpert);
            // Keeps the layout's original label in the tag so later binds can restore it, because
            // the branch for orders without a doctor overwrites the label.
            appointmentOrdersViewHolder.text_isExpert.setTag(appointmentOrdersViewHolder.text_isExpert.getText());

            appointmentOrdersViewHolder.order_id =(TextView) convertView.findViewById(R.id.order_id);

            convertView.setTag(appointmentOrdersViewHolder);
        } else {
            appointmentOrdersViewHolder = (AppointmentOrdersViewHolder) convertView.getTag();
        }


        Date orderDate = content.getCreateDate();

        Date clinicDate = content.getAttendDate();
        // The order creation time is shown to the second and the clinic time to the minute, both
        // through DateUtil.formatDate.
        appointmentOrdersViewHolder.ordersDate.setText(DateUtil.formatDate(orderDate, "yyyy-MM-dd HH:mm:ss"));
        appointmentOrdersViewHolder.price.setText(content.getRegisterFee());
        appointmentOrdersViewHolder.patientName.setText(content.getPatientName());
        appointmentOrdersViewHolder.orderState.setText(content.getStatus_zh());
        appointmentOrdersViewHolder.doctorName.setText(content.getDoctorName());
        appointmentOrdersViewHolder.hospitalName.setText(content.getHospitalName());
        appointmentOrdersViewHolder.clinicDate.setText(DateUtil.formatDate(clinicDate, "yyyy-MM-dd HH:mm"));

        appointmentOrdersViewHolder.text_depart_name.setText(content.getDeptName());
        appointmentOrdersViewHolder.order_id.setText(content.getReserveId());
        // Tagging the cancel view with this row's Reservation lets a late response tell whether
        // the recycled row still shows the same order.
        appointmentOrdersViewHolder.text_cancel_appt.setTag(content);

        final AppointmentOrdersViewHolder finalAppointmentOrdersViewHolder = appointmentOrdersViewHolder;
        // Status "0" is the only one that offers cancelling; getStatus must not be null, or equals
        // throws NullPointerException.
        if (content.getStatus().equals("0")) {
            enableComfirmTextButton(finalAppointmentOrdersViewHolder.text_cancel_appt, true, "取消预约");
            appointmentOrdersViewHolder.text_cancel_appt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The control is disabled at once, so repeated taps cannot send a second
                    // cancel while the first is pending.
                    enableComfirmTextButton(finalAppointmentOrdersViewHolder.text_cancel_appt, false, "正在取消");
                    request.makeOrderCancelRequest(content.getId(), new HospitalRequest.OrderListCallBack() {
                        @Override
                        public void onSucess(List<Reservation> reservations) {
                            // The Reservation is marked "1" even when its row has been recycled,
                            // so its next bind shows the control disabled.
                            content.setStatus("1");
                            // Reference check on the tag: if the view now shows another
                            // Reservation, its text is left untouched.
                            if (finalAppointmentOrdersViewHolder.text_cancel_appt.getTag() == content) {
                                finalAppointmentOrdersViewHolder.orderState.setText("已取消");
                                enableComfirmTextButton(finalAppointmentOrdersViewHolder.text_cancel_appt, false, "已取消");
                            }
                        }

                        @Override
                        public void onFailed(String message) {
                            // The cast requires the adapter to have been built with an Activity
                            // context, otherwise it throws ClassCastException.
                            ViewUtils.showDialogMessage((Activity) context, message);
                            // Re-enables the cancel control so the user can try again after the
                            // message.
                            enableComfirmTextButton(finalAppointmentOrdersViewHolder.text_cancel_appt, true, "取消预约");
                        }

                        @Override
                        public void onFinally() {

                        }
                    });
                }
            });
        } else {
            // A listener left by an earlier bind stays attached, but a disabled view delivers no
            // clicks, so this row cannot start a cancel.
            enableComfirmTextButton(finalAppointmentOrdersViewHolder.text_cancel_appt, false, "取消预约");
        }


        // The follow-up control is always shown disabled, and its listener does nothing.
        enableComfirmTextButton(appointmentOrdersViewHolder.appointmentButton, false, "复诊预约");
        appointmentOrdersViewHolder.appointmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // Restores the label saved in the tag before the doctor check below may replace it.
        appointmentOrdersViewHolder.text_isExpert.setText((CharSequence) appointmentOrdersViewHolder.text_isExpert.getTag());
        if (content.getDoctorId() == null) {
            //判断是否为门诊挂号订单

            appointmentOrdersViewHolder.doctorPhoto.setImageResource(R.drawable.icon_doctor_male_normal);
            appointmentOrdersViewHolder.text_isExpert.setText("普通门诊");

        } else if (StringUtils.isNotBlank(content.getDoctorPhoto())) {
            final AppointmentOrdersViewHolder finalAppointmentOrdersViewHolder1 = appointmentOrdersViewHolder;
            // Loads the photo URL asynchronously; of the listener callbacks, only
            // onLoadingComplete acts, putting the bitmap on this holder's photo view.
            ImageLoader.getInstance().displayImage(content.getDoctorPhoto(), appointmentOrdersViewHolder.doctorPhoto, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    finalAppointmentOrdersViewHolder1.doctorPhoto.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else if (content.getDoctorSex().equals("0")) {
            // With no photo, a doctorSex of "0" picks the male icon and any other value picks the
            // female icon; a null sex throws NullPointerException at the check above.
            appointmentOrdersViewHolder.doctorPhoto.setImageResource(R.drawable.icon_doctor_male_normal);
        } else {
            appointmentOrdersViewHolder.doctorPhoto.setImageResource(R.drawable.icon_doctor_female_normal);
        }


        return convertView;
    }

    //当按钮不为点击状态的时候采用统一的样式进行显示
    private void enableComfirmButton(Button button, boolean isEnable, String disable_string) {
        if (!isEnable) {
            button.setEnabled(false);
            button.setBackgroundResource(R.color.color_button_disable);
            button.setText(disable_string);
        } else {
            button.setText(disable_string);
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }

    //当按钮不为点击状态的时候采用统一的样式进行显示
    private void enableComfirmTextButton(TextView button, boolean isEnable, String disable_string) {
        if (!isEnable) {
            button.setEnabled(false);
            button.setBackgroundResource(R.color.color_button_disable);
            button.setText(disable_string);
        } else {
            button.setText(disable_string);
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }


    /**
     * Caches one row's views in the convertView tag, so recycled rows skip the findViewById
     * lookups.
     */
    private class AppointmentOrdersViewHolder {
        TextView ordersDate;
        TextView price;
        TextView patientName;
        TextView orderState;
        TextView doctorName;
        TextView hospitalName;
        TextView clinicDate;
        TextView appointmentButton;
        TextView text_cancel_appt;
        ImageView doctorPhoto;

        TextView text_depart_name;
        TextView text_isExpert;

        TextView order_id;
    }


}
