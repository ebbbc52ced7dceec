/*
 * Shows a just-placed bus ticket order that is still unpaid and lets the user pay it through the
 * UnionPay screen, NewUPPayActivity. onCreate reads the order, passengers and shift from the
 * intent extras, fills the bound views and starts a 30-minute countdown. clickPay asks
 * TicketBookingRequest for a tn and opens NewUPPayActivity with it. The isPaySucess flag is shared
 * by the countdown, the payment result and onBackPressed, and it decides whether back leaves for
 * TicketBookingMainActivity. enableComfirmButton switches the pay button between its enabled and
 * disabled looks.
 */
package com.sybevio.sshmt.newadded.view.activity.ticketbooking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.domain.request.TicketBookingRequest;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.TopTipView;
import com.sybevio.sshmt.newbus.po.NewBusOrder;
import com.sybevio.sshmt.newbus.po.NewBusPassenger;
import com.sybevio.sshmt.newbus.po.NewBusShift;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;
import com.sybevio.sshmt.ui.activity.newbus.NewUPPayActivity;
import com.sybevio.sshmt.utils.DateUtil;

import java.util.List;

/**
 * 下单成功 订单状态为：未支付
 */

public class TicketOrderSucessActivity extends BaseActivity {

    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    NaviBarBuilder navigationBarView;

    @Bind(R.id.text_order_id)
    TextView text_order_id;

    @Bind(R.id.text_way)
    TextView text_way;

    @Bind(R.id.text_time)
    TextView text_time;

    @Bind(R.id.text_passengers)
    TextView text_passengers;

    @Bind(R.id.countdownView)
    CountdownView countdownView;

    @Bind(R.id.btn_vieworder_appt)
    Button btn_vieworder_appt;

    /**
     * Despite its name, this is also set when the countdown ends and on the first back press.
     * onBackPressed leaves the screen only when it is true.
     */
    private boolean isPaySucess = false;//该订单已支付成功标志

    private NewBusOrder busOrder;
    List<NewBusPassenger> busPassengers;
    NewBusShift busShift;
    TicketBookingRequest request;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ticket_sucess);
        ButterKnife.bind(this);

        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView().buildTitleText("支付确认");
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The extras keys are "busOrder", "busPassengers" and "busshift" (with a lower-case s). If
        // the sender uses other keys, null comes back here and the getter calls below throw.
        busOrder = (NewBusOrder) getIntent().getSerializableExtra("busOrder");
        busPassengers = (List<NewBusPassenger>) getIntent().getSerializableExtra("busPassengers");
        busShift = (NewBusShift) getIntent().getSerializableExtra("busshift");
        request = new TicketBookingRequest(TicketOrderSucessActivity.this);

        text_order_id.setText(busOrder.getOrderid());//订单Id
        text_way.setText(busShift.getStartstation() + " - " + busShift.getOffstation());//出行方向

        // The shift's start date is parsed with the pattern yyyyMMdd and reformatted as a Chinese
        // year-month-day string.
        String startDateStr = DateUtil.getFormatDate(DateUtil.stringToDate(busShift.getStartdate(), "yyyyMMdd"), "yyyy年MM月dd日");//出发时间

        //"1100" --> 11:00
        String dateStr = busShift.getStarttime();
        String formateDateStr = "";
        // Trace: "1100" gives "11" + ":" + "00" = "11:00". "11" gives "11:". A one-character "5"
        // gives "00:5". A null time leaves the time part empty.
        if (dateStr != null) {
            if (dateStr.length() >= 2) {
                formateDateStr = dateStr.substring(0, 2) + ":" + dateStr.substring(2);
            } else {
                formateDateStr = "00:" + dateStr;
            }
        }
        text_time.setText(startDateStr + " " + formateDateStr);

        //乘坐人信息
        StringBuilder passengerBuilder = new StringBuilder();
        // Each name is followed by a space, so two passengers A and B show "A B " with a trailing
        // space.
        for (NewBusPassenger busPassenger : busPassengers) {
            passengerBuilder.append(busPassenger.getName() + " ");
        }
        text_passengers.setText(passengerBuilder.toString());

        //倒计时
        btn_vieworder_appt.setText("立即支付" + busOrder.getPrice() + "元 (银联)");
        // 1800000 ms is 30 minutes. When it runs out, the listener below sets the flag and
        // disables the button with a timeout message.
        countdownView.start(1800000);
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // Setting the flag here makes a single back press after a timeout go straight to
                // TicketBookingMainActivity.
                isPaySucess = true;
                enableComfirmButton(btn_vieworder_appt, false, "支付超时，请重新下单");
            }
        });
    }


    /**
     * The disabled look uses the color_button_disable colour as background, and the enabled look
     * uses the style_btn_bg_login drawable. The text is replaced in both cases.
     */
    private void enableComfirmButton(Button button, boolean isEnable, String message) {
        if (!isEnable) {
            button.setEnabled(false);
            button.setBackgroundResource(R.color.color_button_disable);
            button.setText(message);
        } else {
            button.setText(message);
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }


    @OnClick(R.id.btn_vieworder_appt)
    public void clickPay() {
        // The button is disabled before the request so it cannot be pressed again while the tn
        // request runs. onSucess and onFailed each enable it again.
        enableComfirmButton(btn_vieworder_appt, false, "支付中");
        navigationBarView.showProgressBar();

        request.makeBusOrderTnRequest(busOrder.getOrderid(), busOrder.getPrice(), new TicketBookingRequest.PayCallBack() {
            @Override
            public void onSucess(Object tnObject) {
                BaiduMapApplication.getInstance().showToastMessage("即将跳转到银联，请稍候");
                Intent intent = new Intent(TicketOrderSucessActivity.this, NewUPPayActivity.class);
                // The tn object is passed as its toString value, together with the order id, the
                // price and the order itself.
                intent.putExtra("tn", tnObject.toString());
                intent.putExtra("orderId", busOrder.getOrderid());
                intent.putExtra("price", busOrder.getPrice());
                intent.putExtra("busOrderV", (NewBusOrder) busOrder);
                intent.putExtra("style", "0");
                startActivity(intent);
                // After the hand-off, the button comes back as a retry button rather than with the
                // original price label.
                enableComfirmButton(btn_vieworder_appt, true, "重新支付");
            }

            @Override
            public void onFailed(String message) {
                ViewUtils.showDialogMessage(TicketOrderSucessActivity.this, message);
                // On failure, the original price label is rebuilt, so the button reads as it did
                // before the click.
                enableComfirmButton(btn_vieworder_appt, true, "立即支付" + busOrder.getPrice() + "元 (银联)");
            }

            @Override
            public void onFinally() {
                navigationBarView.dismissProgressBar();
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reads the "result" and "message" extras. Nothing changes unless message is present, and
        // only result "sucess" counts as paid. A result without data changes nothing.
        if (data == null) return;
        String result = data.getStringExtra("result");
        String message = data.getStringExtra("message");
        TopTipView topTipView = new TopTipView(TicketOrderSucessActivity.this);
        topTipView.setAnnimationTime(2000);
        if (message != null) {
            if ("sucess".equals(result)) {
                isPaySucess = true;
                // Once paid, the button stays disabled with the paid label, and the flag lets a
                // back press leave the screen.
                enableComfirmButton(btn_vieworder_appt, false, "已支付");
                topTipView.show("支付成功！您可以随时查看订单。");
            } else {
                topTipView.show(message);
                enableComfirmButton(btn_vieworder_appt, true, "重新支付");
            }
        }
    }

    @Override
    public void onBackPressed() {

        // While unpaid, the first press only shows a warning tip and sets the flag, so a second
        // press opens TicketBookingMainActivity and finishes this screen. After payment or a
        // timeout, a single press does that.
        if (isPaySucess) {
            Intent intent = new Intent(TicketOrderSucessActivity.this, TicketBookingMainActivity.class);
            startActivity(intent);
            finish();
        } else {
            TopTipView topTipView = new TopTipView(TicketOrderSucessActivity.this);
            topTipView.show("您还有未支付订单，继续退出？");
            isPaySucess = true;
        }
    }


}
