/*
 * Screen for real-name identity verification: the user enters a Chinese name and an ID card
 * number, supplies front and back photos of the card, and submits them to the server. Each photo
 * comes from the gallery or the camera, is cropped through Crop, and is downscaled in
 * onActivityResult. showPic then stores it as a Base64 JPEG string in the slot chosen by
 * clickWhichBtn. The submit handler validates every input in a fixed order before
 * makeSubmitRequest sends an asynchronous request. The activity itself receives the response in
 * reportBackContent, matched by the ID_CARD_AUTH request code. photoFile, pickupFile and
 * clickWhichBtn are kept in the saved-state bundle so they survive re-creation while the camera or
 * cropper is in front.
 */
package com.sybevio.sshmt.ui.activity.authentication;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.util.AbStrUtil;
import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.soundcloud.android.crop.Crop;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.newadded.domain.Request;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.activity.NewMainActivity;
import com.sybevio.sshmt.newadded.view.activity.protocol.RealNameProtocolActivity;
import com.sybevio.sshmt.utils.Base64;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.IdCardVerified;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/***
 * 实名认证
 * 
 * 
 */
public class IdCardAuthenticationActivity extends BaseActivity implements IContentReportor {
    private static final String TAG = IdCardAuthenticationActivity.class.getSimpleName();

    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    /**
     * Its progress bar is shown when a submit passes validation and hidden again in both branches
     * of reportBackContent.
     */
    NaviBarBuilder navigationBarView;

    /**
     * 请求标识
     */
    public static final String ID_CARD_AUTH = "ID_CARD_AUTH";
    /**
     * 网络请求封装对象
     */
    private HttpAsyncTask httpAsyncTask;
    /**
     * Turns a raw server response into a HandleResult that tells reportBackContent whether the
     * submission failed.
     */
    Request request;
    /**
     * 登录名
     */
    private EditText etLoginName;
    /**
     * 用户姓名
     */
    private EditText etUserName;
    /**
     * 身份证号
     */
    private EditText etIdCardNo;
    /**
     * 身份证照片1 Base64 编码
     */
    private String imgIdCardPic1 = "";
    /**
     * 身份证照片2 Base64 编码
     */
    private String imgIdCardPic2 = "";

    /***
     * 身份证图片添加按钮
     */
    private ImageButton imgBtnAddPic1;
    private ImageButton imgBtnAddPic2;
    /***
     * 身份证图片显示
     */
    private LinearLayout llayoutAddPic1;
    private LinearLayout llayoutAddPic2;

    /**
     * 是否同意协议
     */
    private CheckBox cbIsAgreeProtocolj;
    /**
     * 提交按钮
     */
    private Button btnSubmit;

    /**
     * 第几个按钮点击
     */
    private int clickWhichBtn = 1;

    /**
     * 创建Activity时调用 生命周期函数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before navi_container is used below, and initView must run
        // before addAction, because addAction dereferences the widgets initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_card_authentication_main);
        ButterKnife.bind(this);
        request = new Request(this);

        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView().buildTitleText("身份证认证");
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IdCardAuthenticationActivity.this.finish();
            }
        });

        // 初始化视图
        initView();
        addAction();
        // The camera writes into <external storage>/zjg12345/temp and the crop into /zjg12345: create them first.
        new File(Environment.getExternalStorageDirectory().getPath() + "/zjg12345/temp").mkdirs();

        // ----- 填充数据---
        initData();

        // Restores the slot number and file paths that onSaveInstanceState wrote; a missing
        // photoFile or pickupFile key leaves that field null, and a missing slot defaults to 1.
        if (savedInstanceState != null) {
            clickWhichBtn = savedInstanceState.getInt("clickWhichBtn", 1);
            String path = savedInstanceState.getString("photoFile");
            if (path != null) {
                photoFile = new File(path);
            }
            path = savedInstanceState.getString("pickupFile");
            if (path != null) {
                pickupFile = new File(path);
            }
        }

    }

    /***
     * 
     * 视图初始化
     */
    private void initView() {
        // 登录名
        etLoginName = (EditText) findViewById(R.id.et_id_auth_login_name);

        // 用户姓名
        etUserName = (EditText) findViewById(R.id.et_id_auth_user_name);

        // 身份证号
        etIdCardNo = (EditText) findViewById(R.id.et_id_auth_id_card_no);

        // 上传照片按钮
        imgBtnAddPic1 = (ImageButton) findViewById(R.id.btn_add_pic_1);
        imgBtnAddPic2 = (ImageButton) findViewById(R.id.btn_add_pic_2);

        // 照片显示区域
        llayoutAddPic1 = (LinearLayout) findViewById(R.id.llayout_add_pic_1);
        llayoutAddPic2 = (LinearLayout) findViewById(R.id.llayout_add_pic_2);

        // 是否同意协议 check
        cbIsAgreeProtocolj = (CheckBox) findViewById(R.id.cb_is_agree_protocol);

        // 提交按钮 Button
        btnSubmit = (Button) findViewById(R.id.btn_id_card_auth_sumbit);

    }

    /****
     * 
     * 添加事件响应
     */
    private void addAction() {
        // All four picker listeners follow one pattern: set the slot (1 for the front photo, 2 for
        // the back), give the camera a fresh timestamped target under the temp folder, then open
        // the pick-photo chooser. Tapping either the add button or the picture area therefore
        // re-picks that slot.
        imgBtnAddPic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickWhichBtn = 1;
                photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/zjg12345//temp/" + System.currentTimeMillis() + ".jpg");
                ViewUtils.showPickPhoto(IdCardAuthenticationActivity.this, photoFile.getPath());
            }
        });

        imgBtnAddPic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickWhichBtn = 2;
                photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/zjg12345//temp/" + System.currentTimeMillis() + ".jpg");
                ViewUtils.showPickPhoto(IdCardAuthenticationActivity.this, photoFile.getPath());
            }
        });

        llayoutAddPic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickWhichBtn = 1;
                photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/zjg12345//temp/" + System.currentTimeMillis() + ".jpg");
                ViewUtils.showPickPhoto(IdCardAuthenticationActivity.this, photoFile.getPath());
            }
        });

        llayoutAddPic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickWhichBtn = 2;
                photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/zjg12345//temp/" + System.currentTimeMillis() + ".jpg");
                ViewUtils.showPickPhoto(IdCardAuthenticationActivity.this, photoFile.getPath());
            }
        });

        // 点击提交按钮
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order and stop at the first failure: protocol accepted, name
                // not blank, ID number not blank, name pattern, ID number validity, front photo
                // present, back photo present.
                if (!cbIsAgreeProtocolj.isChecked()) {
                    ViewUtils.showDialogMessage(IdCardAuthenticationActivity.this, "您还没有同意实名认证协议");

                } else {
                    // 用户姓名
                    String userName = etUserName.getText().toString().trim();
                    // 身份证号
                    String idCardNo = etIdCardNo.getText().toString().trim();
                    if (StringUtils.isBlank(userName)) {
                        ViewUtils.showDialogMessage(IdCardAuthenticationActivity.this, "请输入姓名");
                    } else if (StringUtils.isBlank(idCardNo)) {
                        ViewUtils.showDialogMessage(IdCardAuthenticationActivity.this, "请输入身份证");
                    } else {
                        // 姓名进行正则验证
                        Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5]{2,4}$");
                        Matcher matcher = pattern.matcher(userName);
                        if (!matcher.matches()) {
                            ViewUtils.showDialogMessage(IdCardAuthenticationActivity.this, "姓名输入不正确，请输入2-4个中文字");
                        } else if (!IdCardVerified.IDCardValidate(idCardNo)) {
                            ViewUtils.showDialogMessage(IdCardAuthenticationActivity.this, "身份证格式不正确");
                        } else if (StringUtils.isBlank(imgIdCardPic1)) {
                            ViewUtils.showDialogMessage(IdCardAuthenticationActivity.this, "请上传身份证正面照片");
                        } else if (StringUtils.isBlank(imgIdCardPic2)) {
                            ViewUtils.showDialogMessage(IdCardAuthenticationActivity.this, "请上传身份证反面照片");
                        } else {

                            // The progress bar stays visible until reportBackContent runs.
                            navigationBarView.showProgressBar();
                            // 发送请求
                            makeSubmitRequest();
                        }
                    }
                }

            }

        });

    }

    /**
     * 填充数据
     * 
     * 
     */
    private void initData() {
        // The login name is filled only when the session has a user with a non-null login;
        // makeSubmitRequest never reads it.
        if (UserSession.getInstance().getUserBasic() != null && UserSession.getInstance().getUserBasic().getLogin() != null) {
            etLoginName.setText(UserSession.getInstance().getUserBasic().getLogin());
        }
    }

    /***
     * 身份证实名认证 http Request<br>
     * 
     * 
     */
    private void makeSubmitRequest() {
        // The body carries the trimmed name, the trimmed ID number and both Base64 photo strings.
        // The ticket flag asks the request to include the session ticket.
        RequestContentTemplate reqContent = new RequestContentTemplate();
        // 设置是否需要会话票据
        reqContent.setRequestTicket(true);
        // 添加请求体
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.NAME.name(), etUserName.getText().toString().trim());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.IDCARDCODE.name(), etIdCardNo.getText().toString().trim());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.FPICTURE.name(), imgIdCardPic1);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.BPICTURE.name(), imgIdCardPic2);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.ID_CARD_AUTH.getValue());

        // This code comes back on the response and is how reportBackContent recognises the answer
        // to this request.
        httpRequestEntity.setRequestCode(ID_CARD_AUTH);
        // The activity is passed in both arguments; it implements IContentReportor, whose
        // reportBackContent receives the result.
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    @Override
    public void reportBackContent(ResponseContentTamplate responseContent) {

        // Responses carrying any other request code are ignored.
        if (responseContent.getResponseCode().equals(ID_CARD_AUTH)) {

            final HandleResult handleResult = request.processCommonContent(responseContent);
            if (handleResult.isFail()) {
                navigationBarView.dismissProgressBar();
                showAlertDialog(handleResult.getMessage(), null);
            } else {
                navigationBarView.dismissProgressBar();
                // On success, closing the dialog returns to NewMainActivity with
                // FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing instance,
                // and then finishes this screen.
                showAlertDialog("恭喜您,已经成功提交实名认证信息", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(IdCardAuthenticationActivity.this, NewMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        IdCardAuthenticationActivity.this.startActivity(intent);
                        IdCardAuthenticationActivity.this.finish();
                    }
                });
            }
        }
    }

    /**
     * 
     * 通用显示对话框<br>
     * 
     * @param message
     */
    private void showAlertDialog(String message, View.OnClickListener finishListener) {
        ViewUtils.showDialogMessage(this, message, finishListener);
    }

    /**
     * 读取协议点击事件<br>
     * 跳转到实名认证协议页面<br>
     */
    @OnClick(R.id.layout_leftcheckview_houseorder)
    public void clickReadProtocol() {
        startActivity(new Intent(this, RealNameProtocolActivity.class));
    }

    /**
     * Camera output file, set each time a picker opens. The camera case of onActivityResult crops
     * from it, so it must survive re-creation.
     */
    private File photoFile;
    /**
     * Crop output file, created fresh for each gallery or camera result and decoded once the crop
     * finishes.
     */
    File pickupFile;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("clickWhichBtn", clickWhichBtn);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
        if (pickupFile != null) {
            outState.putString("pickupFile", pickupFile.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // Cancelled or failed results are ignored, so the slot keeps its previous picture. Crop
        // results for both sources come back under 2003 with a 200:150 aspect ratio.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 从相册选取
                case 2001:
                    // A gallery result delivers a content Uri that is handed straight to the
                    // cropper.
                    Uri uri = mIntent.getData();
                    pickupFile = new File(Environment.getExternalStorageDirectory().getPath() + "/zjg12345/"
                            + System.currentTimeMillis() + ".jpg");
                    Crop.of(uri, Uri.fromFile(pickupFile)).withAspect(200, 150).start(this, 2003);
                    break;
                // 拍照
                case 2002:
                    pickupFile = new File(Environment.getExternalStorageDirectory().getPath() + "/zjg12345/"
                            + System.currentTimeMillis() + ".jpg");
                    Crop.of(Uri.fromFile(photoFile), Uri.fromFile(pickupFile)).withAspect(200, 150)
                            .start(this, 2003);
                    break;
                // 裁剪完成
                case 2003:
                    // The cropped file is decoded at reduced size and then shown; showPic deletes
                    // it afterwards.
                    showPic(resizeImage(pickupFile.getPath(), 200, 150));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示选中的图片并转换为 Base64 字符串
     * 
     */
    private void showPic(Bitmap bitmap) {

        // A slot value other than 1 or 2 leaves both pictures unchanged and keeps the temporary
        // files.
        if (clickWhichBtn == 1) {
            imgBtnAddPic1.setVisibility(View.GONE);
            llayoutAddPic1.setBackgroundDrawable(new BitmapDrawable(bitmap));
            imgIdCardPic1 = chanageString(bitmap);
            // The Base64 string is kept in memory and the temporary files are deleted, so the
            // string is the only remaining copy of the picture.
            delete();
        } else if (clickWhichBtn == 2) {
            imgBtnAddPic2.setVisibility(View.GONE);
            llayoutAddPic2.setBackgroundDrawable(new BitmapDrawable(bitmap));
            imgIdCardPic2 = chanageString(bitmap);
            delete();
        }
    }

    /**
     * 删除相关文件
     * 
     * 
     */
    private void delete() {
        // Both files are deleted whether or not they exist; the boolean result of File.delete is
        // ignored.
        if (pickupFile != null) {
            pickupFile.delete();
        }
        if (photoFile != null) {
            photoFile.delete();
        }
    }

    /***
     * 调整图片大小<br>
     * 
     * 
     * @param pathName
     *            图片来源文件路径
     * @param w
     *            宽度像素
     * @param h
     *            高度像素
     * @return bitmap 压缩后图片
     */
    public static Bitmap resizeImage(String pathName, int w, int h) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPurgeable = true;
        // The first decode reads only the bounds into opts.outWidth and opts.outHeight and returns
        // no bitmap. The second decode produces the real image.
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);
        int originWidth = opts.outWidth;
        int originHeight = opts.outHeight;
        // RGB_565 uses 2 bytes per pixel, half of ARGB_8888, at the cost of any alpha channel.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        // No need to scale, so we don't.
        opts.inSampleSize = 1;
        // Scaling is skipped when a source or target dimension is zero, which avoids dividing by
        // zero.
        if (originWidth != 0 && originHeight != 0 && w != 0 && h != 0) {

            // If Height or width > req height or width,we still need to scale
            opts.inSampleSize = originWidth / w + originHeight / h;
            opts.inSampleSize /= 2;
        }
        // now we can decode.
        opts.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(pathName, opts);

        return bitmap;
    }

    /**
     * 将图片转换成String<br>
     * 
     * 
     * @return 返回图片 JPEG 数据的 Base64 编码
     */
    public String chanageString(Bitmap bitmap) {
        ByteArrayOutputStream photo_data = new ByteArrayOutputStream();
        // 压缩清晰度80%
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, photo_data);
        String photoString = Base64.encodeBytes(photo_data.toByteArray());
        return photoString;
    }

    /**
     * Maps a MediaStore Uri to a file path by reading the DATA column of the first row of a
     * managedQuery, which is deprecated, hence the warning suppression. A Uri with an empty
     * authority returns null without a query.
     */
    @SuppressWarnings("deprecation")
    /**
     * 返回文件路径
     * 
     * @param uri
     *            图片地址
     * @return
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        String picPath = null;
        if (!AbStrUtil.isEmpty(uri.getAuthority())) {
            Cursor cursor = this.managedQuery(uri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            cursor.moveToFirst();
            picPath = cursor.getString(column_index);

        }
        return picPath;

    }
}
