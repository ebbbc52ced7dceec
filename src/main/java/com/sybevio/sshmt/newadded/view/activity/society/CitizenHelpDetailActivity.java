/*
 * Shows one help request that arrives as a Microcosmic extra: its author, title, content, time,
 * status, location and a grid of photos, plus a follow toggle. The author's avatar is hidden or
 * their phone-like name masked where the rules require. The header is filled from that object
 * first, and then a single SocietyRequest call starts two comment queries whose results fill the
 * dispatch list and the apply list. The object mo is shared by the display code, the follow button
 * and the network request, and it is read from the intent before any of them run.
 */
package com.sybevio.sshmt.newadded.view.activity.society;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.microcosmic.adapter.MicrocosmicCommentsAdapter;
import com.sybevio.sshmt.microcosmic.po.Comment;
import com.sybevio.sshmt.microcosmic.po.Microcosmic;
import com.sybevio.sshmt.newadded.domain.HomeKeepingRequest;
import com.sybevio.sshmt.newadded.domain.request.SocietyRequest;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.ui.core.CircleImageView;
import com.sybevio.sshmt.ui.core.ImageZoomDialog;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class CitizenHelpDetailActivity extends BaseActivity {

    @Bind(R.id.navi_container)
    FrameLayout navi_container;

    @Bind(R.id.dispatchListView)
    ListView dispatchListView;

    @Bind(R.id.applyListView)
    ListView applyListView;

    /**
     * The help request being shown. It is set once from the intent extras in onCreate and changed
     * afterwards only by the follow toggle.
     */
    private Microcosmic mo;

    NaviBarBuilder navigationBarView;

    /**
     * Shared by the comment queries and the follow requests. It is created in onCreate before
     * initData runs, and initData's click handler checks it for null before use.
     */
    SocietyRequest request;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_citizen_help_detail);

        // Binding must come before navi_container is used a few lines below; until then the field
        // is still null.
        ButterKnife.bind(this);

        navigationBarView = new NaviBarBuilder(getApplicationContext());
        // The bar gets the back image on its left and a fixed title; the same builder later shows
        // and hides the progress bar for the comment loads.
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView().buildTitleText("求助详情");
        navi_container.addView(navigationBarView.build());

        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CitizenHelpDetailActivity.this.finish();
            }
        });

        // The extra is looked up by the enum constant's name, so the sending screen must store it
        // under that same key.
        Bundle bundle = getIntent().getExtras();
        mo = (Microcosmic) bundle.get(Contants.MO.microcosmic.name());

        request = new SocietyRequest(this);

        // initData fills the header synchronously from mo. initDataFromNet then starts the
        // asynchronous comment loads, whose results only replace the two list adapters.
        initData();
        initDataFromNet();
    }

    private void initDataFromNet() {

        // makeCommentRequest takes two callbacks: the first feeds dispatchListView and the second
        // feeds applyListView. Both show and hide the same progress bar in the navigation bar.
        request.makeCommentRequest(mo, new SocietyRequest.CommentRequestCallBack() {
            @Override
            public void onStart() {
                navigationBarView.showProgressBar();
            }

            @Override
            public void onSucess(List<Comment> replies) {

                // Each success builds a fresh adapter over the returned list and replaces any
                // adapter the list had before.
                MicrocosmicCommentsAdapter commentsAdapter = new MicrocosmicCommentsAdapter(CitizenHelpDetailActivity.this, replies);
                dispatchListView.setAdapter(commentsAdapter);

            }

            @Override
            public void onFailed(String message) {
                // A failure is reported in a dialog, and the list keeps whatever adapter it
                // already had.
                ViewUtils.showDialogMessage(CitizenHelpDetailActivity.this, message);
            }

            @Override
            public void onFinally() {
                navigationBarView.dismissProgressBar();

            }
        }, new SocietyRequest.CommentRequestCallBack() {
            @Override
            public void onStart() {
                navigationBarView.showProgressBar();
            }

            @Override
            public void onSucess(List<Comment> replies) {

                MicrocosmicCommentsAdapter commentsAdapter = new MicrocosmicCommentsAdapter(CitizenHelpDetailActivity.this, replies);
                applyListView.setAdapter(commentsAdapter);

            }

            @Override
            public void onFailed(String message) {
                ViewUtils.showDialogMessage(CitizenHelpDetailActivity.this, message);
            }

            @Override
            public void onFinally() {
                navigationBarView.dismissProgressBar();

            }
        });
    }

    private void initData() {

        // These options are shared by every photo thumbnail below. The loading drawable stands in
        // while an image loads, for an empty URI and on failure. Bitmaps are cached in memory and
        // decoded as RGB_565 at the exact target size.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.loading).showImageOnFail(R.drawable.loading).cacheInMemory(true).bitmapConfig(Bitmap
                        .Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        CircleImageView imgHead = (CircleImageView) findViewById(R.id.imgHead);
        //未登录、是匿名，不显示头像
        if (!UserSession.getInstance().isLogined() && mo.getIsAnonymous().equals("1")) {
            imgHead.setImageDrawable(getResources().getDrawable(R.drawable.anonymous));
        }
        //已登录、不是自己发的、是匿名的，不显示头像
        else if (UserSession.getInstance().isLogined() && !mo.getUserId().equals(UserSession
                .getInstance().getUserBasic().getUserid()) && mo.getIsAnonymous().equals("1")) {
            imgHead.setImageDrawable(getResources().getDrawable(R.drawable.anonymous));
        } else {
            // Reached when the request is not anonymous, or when the logged-in viewer is its
            // poster; the author's photo URL is loaded with the loader's default options.
            ImageLoader.getInstance().displayImage(mo.getUserPhotoUrl(), imgHead);
        }

        TextView usernameTv = (TextView) findViewById(R.id.user_name);
        // A user name matching this mobile-number pattern is shown with digits four to seven
        // masked. The first three and last four digits are kept and the middle four become
        // asterisks; any other name is shown unchanged.
        String phoneRegex =
                "^((14[57])|(17[78])|(13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$";
        if (Pattern.matches(phoneRegex, mo.getUserName())) {
            String phoneRegex2 = "(\\d{3})(\\d{4})(\\d{4})";
            usernameTv.setText(mo.getUserName().replaceAll(phoneRegex2, "$1****$3"));
        } else {
            usernameTv.setText(mo.getUserName());
        }
        ((TextView) findViewById(R.id.title)).setText(mo.getTitle());
        ((TextView) findViewById(R.id.content)).setText("问题详情：" + mo.getContent());
        ((TextView) findViewById(R.id.date)).setText(DateUtil.formatDate(mo.getCreateTimeDate(),
                "yyyy-MM-dd HH:mm"));
        // A non-blank government status takes precedence over the request's own status text.
        if (StringUtils.isNotBlank(mo.getGovStatus())) {
            ((TextView) findViewById(R.id.state)).setText(mo.getGovStatusZh());
        } else {
            ((TextView) findViewById(R.id.state)).setText(mo.getStatusZh());
        }

        ((TextView) findViewById(R.id.address)).setText(mo.getLocation());


        final Button concern = (Button) findViewById(R.id.concern_button);
        concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while logged out only shows the login warning; neither mo nor the button
                // changes.
                if (!UserSession.getInstance().isLogined()) {
                    //未登录，提示登录
                    Toast.makeText(CitizenHelpDetailActivity.this, getString(R.string
                            .warn_need_login), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    //已登录
                    if (request != null) {

                        // Local state and the button image change before the request is sent. A
                        // failed request restores both to their previous values.
                        if (mo.isConcerned()) {

                            //修改对象状态为取消关注.
                            mo.setConcerned(false);
                            //修改UI显示状态为未关注.
                            concern.setBackgroundResource(R.drawable.praise_button_unpressed);
                            //请求发送取消关注
                            request.makeCancelConcernRequest(mo.getObserveId(), new
                                    HomeKeepingRequest.SimpleCallback() {
                                // The state set before the request was sent is kept as it is.
                                @Override
                                public void onSucessed() {

                                }

                                @Override
                                public void onFailed() {
                                    mo.setConcerned(true);
                                    concern.setBackgroundResource(R.drawable.praise_button_pressed);
                                }
                            });

                        } else {
                            //修改对象状态为关注.
                            mo.setConcerned(true);
                            //修改UI显示状态为已关注.
                            concern.setBackgroundResource(R.drawable.praise_button_pressed);
                            //请求发送关注
                            request.makeConcernRequest(mo.getObserveId(), new HomeKeepingRequest
                                    .SimpleCallback() {
                                @Override
                                public void onSucessed() {

                                }

                                @Override
                                public void onFailed() {
                                    mo.setConcerned(false);
                                    concern.setBackgroundResource(R.drawable.praise_button_unpressed);
                                }
                            });

                        }
                    }

                }
            }
        });
        // When the poster's user name equals the session user name, the follow button is hidden,
        // so users never see it on their own request. Otherwise its background reflects the
        // current followed flag.
        if (StringUtils.equals(mo.getUserName(), UserSession.getInstance().getUserName())) {
            findViewById(R.id.concern_button).setVisibility(View.GONE);
        } else if (mo.isConcerned()) {
            findViewById(R.id.concern_button)
                    .setBackgroundResource(R.drawable.praise_button_pressed);
        } else {
            findViewById(R.id.concern_button)
                    .setBackgroundResource(R.drawable.praise_button_unpressed);
        }


        // Photo URLs arrive as one comma-separated string; a blank value leaves the photo layout
        // untouched.
        if (StringUtils.isNotBlank(mo.getPhotoUrl())) {

            //有图片
            final String[] arrPhotoUrl = mo.getPhotoUrl().split(",");

            LinearLayout photoLayout = (LinearLayout) findViewById(R.id.photo_layout);
            photoLayout.setVisibility(View.VISIBLE);
            // Clears any existing children before the rows are added.
            photoLayout.removeAllViews();
            // The display density read here turns the 80-unit thumbnail size below into pixels.
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getMetrics(metrics);

            // Running index over all photos across every row. It starts at -1 because it is
            // incremented before each use, so the first photo gets 0; with seven photos, the third
            // row's only photo gets 6.
            int postion = -1;
            // Photos are laid out three per row. Each row is a LinearLayout, horizontal by
            // default, added to photoLayout with a 5 px left margin.
            for (String[] arr : splitStringArray(arrPhotoUrl, 3)) {
                LinearLayout groupLayout = new LinearLayout(this);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.setMargins(5, 0, 0, 0);
                for (final String photoUrl : arr) {

                    ++postion;
                    // Copied into a final local so that each click listener keeps its own index
                    // rather than the loop's final value.
                    final int curPostion = postion;
                    final ImageView photoView = new ImageView(this);
                    photoView.setImageDrawable(getResources().getDrawable(R.drawable.loading));
                    ImageLoader.getInstance().displayImage(photoUrl, photoView, options);
                    // Each thumbnail is a square of 80 × density pixels, for example 160 px at
                    // density 2.0, with 10 px right and bottom margins. RadioGroup.LayoutParams
                    // extends LinearLayout.LayoutParams, which is why it can be assigned here.
                    LinearLayout.LayoutParams params = new RadioGroup.LayoutParams(Math.round(80 *
                            metrics.density), Math.round(
                            80 * metrics.density));
                    params.setMargins(0, 0, 10, 10);
                    photoView.setScaleType(ImageView.ScaleType.FIT_XY);
                    groupLayout.addView(photoView, params);

                    photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The zoom dialog receives the whole URL array and the overall index,
                            // so it opens on the photo that was tapped.
                            ImageZoomDialog.showImageZoomDialog(CitizenHelpDetailActivity.this,
                                    arrPhotoUrl, curPostion);
                        }
                    });
                }
                photoLayout.addView(groupLayout, params1);

            }
        }
    }

    /**
     * Splits the array into consecutive chunks of lengthToSplit, with the last chunk shorter when
     * the length is not a multiple. With 7 URLs and 3, ceil(7/3) = 3 chunks taken from [0,3),
     * [3,6) and [6,9); ArrayUtils.subarray clips the end at 7, so the last chunk holds one
     * element. An empty array gives an empty list.
     */
    private static List<String[]> splitStringArray(String[] arrayString, int lengthToSplit) {
        List<String[]> list = new ArrayList<>();
        int arrayLength = arrayString.length;

        int splitSize = (int) Math.ceil((double) arrayLength / lengthToSplit);

        for (int i = 0; i < splitSize; i++) { //iterate over the “split size” i.e. total number of
            // split pieces
            String[] subArr = ArrayUtils.subarray(arrayString, i * lengthToSplit, (i + 1) *
                    lengthToSplit);
            list.add(subArr);
        }
        return list;
    }
}
