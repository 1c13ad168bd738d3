/*
 * Collects feedback about a failed membership purchase: a text, a contact and up to three
 * screenshots, then posts them to the server. The send button checks login, content and contact in
 * turn, and uploadImages shows a loading dialog, uploads any picked images and hands the returned
 * addresses to submitFeedback, which posts the form. Every end of that chain (upload failure,
 * server success or rejection, network error) dismisses the loading dialog. imagePaths is the
 * state shared by the picker callback, the delete buttons and updateImageViews, and all views are
 * reached through findCachedView.
 */
package com.zallefen.drive.lic.loginAndVip.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.bumptech.glide.Glide;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.result.contract.MediaPickerContract;
import com.zallefen.drive.lic.App;
import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.ViewIds;
import com.zallefen.drive.lic.base.BaseActivity;
import com.zallefen.drive.lic.util.UserManager;
import com.zallefen.drive.lic.util.upload.ImageUploader;
import com.zallefen.drive.lic.util.upload.UploadCallback;
import com.zallefen.drive.lic.loginAndVip.model.VipConfigModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class VipFeedbackActivity extends BaseActivity {

    /**
     * Registered in init and launched from feedBtnClick when the add button is pressed; its result
     * is handled by the callback given at registration.
     */
    private ActivityResultLauncher<MediaPickerParameter> pickerMedia;
    /**
     * Local paths of picked images in display order, where index 0, 1 and 2 feed the img1, img2
     * and img3 slots. The add button asks the picker for at most 3 minus the current size, so the
     * list is meant to stay at three or fewer.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Maps view id to view. It is created lazily by findCachedView, so read it only through that
     * method.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_vipfeedback;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("会员开通失败反馈");
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_vip_feedback_back,
                R.id.top_bar_left_image).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        finish();
                    }
                }
        );

        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addRightImageButton(R.mipmap.login_vip_feedback_send,
                R.id.top_bar_right_image).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        // Checks run in order (login, content, contact) and the first failure
                        // shows a tip and stops. TextUtils.isEmpty only rejects zero-length text,
                        // so input made only of spaces passes.
                        UserManager userManager = UserManager.getInstance();
                        if (!userManager.isLoggedIn()) {
                            showInfoTip((QMUITopBarLayout) findCachedView(ViewIds.topBar), "您还未登录哦");
                            return;
                        } else {
                            if (TextUtils.isEmpty(((EditText) findCachedView(ViewIds.content)).getText().toString())) {
                                showInfoTip((QMUITopBarLayout) findCachedView(ViewIds.topBar), "请输入反馈内容");
                                return;
                            } else {
                                if (TextUtils.isEmpty(((EditText) findCachedView(ViewIds.contact)).getText().toString())) {
                                    showInfoTip((QMUITopBarLayout) findCachedView(ViewIds.topBar), "请输入联系方式");
                                    return;
                                }
                                // Reached only after all three checks pass; the logged-in check
                                // also guarantees getUser() has a user when submitFeedback reads
                                // the account name.
                                uploadImages();
                                return;
                            }
                        }
                    }
                }
        );

        this.pickerMedia = this.registerForActivityResult(new MediaPickerContract(),
                new ActivityResultCallback<MediaPickerResult>() {

                    @Override
                    public final void onActivityResult(MediaPickerResult result) {
                        // Only a result that reports a pick is used. New paths are appended, so
                        // images chosen earlier stay and the slots are redrawn to match.
                        if (result.isPicker()) {
                            imagePaths.addAll(result.getPathData());
                            updateImageViews();
                        }
                    }
                });
    }

    /**
     * paths holds the uploaded image addresses, or null when no images were picked; both null and
     * empty yield an empty imgs field.
     */
    private void submitFeedback(List<String> paths) {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        if (paths != null && !paths.isEmpty()) {
            // Join the uploaded image addresses with commas
            Iterator<String> it = paths.iterator();
            int i = 0;
            while (it.hasNext()) {
                String next = it.next();
                StringBuilder s1 = new StringBuilder();
                s1.append(sb);

                // Every address except the last gets a trailing comma. For ["a","b","c"] the
                // builder goes "a," then "a,b," then "a,b,c".
                s1.append(i < paths.size() - 1 ? next + "," : next);

                sb = s1;
                i++;
            }
        }
        // Form fields sent to the feedback endpoint; content and contact are read again from the
        // inputs at send time, not from the values checked on click.
        RxHttpFormParam post = RxHttp.postForm("api/saveContact");
        post.add("appName", getString(R.string.app_name));
        post.add("packageName", App.getContext().getPackageName());
        post.add("accountName", UserManager.getInstance().getUser().getUsername());
        post.add("content", ((EditText) findCachedView(ViewIds.content)).getText().toString());
        post.add("contact", ((EditText) findCachedView(ViewIds.contact)).getText().toString());
        post.add("imgs", sb.toString());
        // The request is bound to this activity's lifecycle via RxLife, so the callbacks below are
        // tied to the screen that started it.
        post.asClass(VipConfigModel.class).to(RxLife.to(this)).subscribe(new Consumer<VipConfigModel>() {

            @Override
            public final void accept(VipConfigModel vipConfigModel) {
                // Only a response code of 200 counts as success, which shows a toast and closes
                // the screen; any other code keeps the screen open with an error tip so the user
                // can retry.
                if (vipConfigModel.getCode() == 200) {
                    dismissLoadingDialog();
                    Toast.makeText(VipFeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    VipFeedbackActivity.this.finish();
                } else {
                    dismissLoadingDialog();
                    showErrorTip((QMUITopBarLayout) findCachedView(ViewIds.topBar), "提交失败，请稍后再试");
                }
            }
        }, new Consumer<Throwable>() {

            @Override
            public final void accept(Throwable th) {
                dismissLoadingDialog();
                showErrorTip((QMUITopBarLayout) findCachedView(ViewIds.topBar), "提交失败，请稍后再试");
            }
        });
    }

    private void updateImageViews() {
        // Shows one slot per path and hides the rest. With two paths, slots 1 and 2 are visible
        // and loaded through Glide and slot 3 is hidden. Sizes above three fall to the default
        // branch and leave the views unchanged.
        switch (this.imagePaths.size()) {
            case 0:
                findCachedView(ViewIds.img1Layout).setVisibility(View.GONE);
                findCachedView(ViewIds.img2Layout).setVisibility(View.GONE);
                findCachedView(ViewIds.img3Layout).setVisibility(View.GONE);
                break;
            case 1:
                findCachedView(ViewIds.img1Layout).setVisibility(View.VISIBLE);
                findCachedView(ViewIds.img2Layout).setVisibility(View.GONE);
                findCachedView(ViewIds.img3Layout).setVisibility(View.GONE);
                Glide.with(this).load(this.imagePaths.get(0)).into((ImageView) findCachedView(ViewIds.img1));
                break;
            case 2:
                findCachedView(ViewIds.img1Layout).setVisibility(View.VISIBLE);
                findCachedView(ViewIds.img2Layout).setVisibility(View.VISIBLE);
                findCachedView(ViewIds.img3Layout).setVisibility(View.GONE);
                Glide.with(this).load(this.imagePaths.get(0)).into((ImageView) findCachedView(ViewIds.img1));
                Glide.with(this).load(this.imagePaths.get(1)).into((ImageView) findCachedView(ViewIds.img2));
                break;
            case 3:
                findCachedView(ViewIds.img1Layout).setVisibility(View.VISIBLE);
                findCachedView(ViewIds.img2Layout).setVisibility(View.VISIBLE);
                findCachedView(ViewIds.img3Layout).setVisibility(View.VISIBLE);
                Glide.with(this).load(this.imagePaths.get(0)).into((ImageView) findCachedView(ViewIds.img1));
                Glide.with(this).load(this.imagePaths.get(1)).into((ImageView) findCachedView(ViewIds.img2));
                Glide.with(this).load(this.imagePaths.get(2)).into((ImageView) findCachedView(ViewIds.img3));
                break;
            default:
                return;
        }
    }

    private void uploadImages() {
        // The loading dialog opened here is closed by whichever callback ends the chain.
        showLoading("请稍后...");
        // With no images the upload step is skipped and the form is sent with an empty imgs field.
        if (this.imagePaths.size() > 0) {
            ImageUploader.getInstance().uploadImages(
                    this.imagePaths, new UploadCallback<List<String>>() {

                        @Override
                        public final void onResult(List<String> imgs) {
                            // A null list means the upload failed, so nothing is posted and the
                            // dialog is closed here.
                            if (imgs != null) {
                                submitFeedback(imgs);
                            } else {
                                dismissLoadingDialog();
                                showErrorTip((QMUITopBarLayout) findCachedView(ViewIds.topBar), "图片上传失败");
                            }
                        }
                    }
            );
        } else {
            submitFeedback(null);
        }
    }

    // Looks up a view by id once and caches it
    public View findCachedView(int i) {
        // Created on first use so the map exists before any lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        // A miss calls findViewById and stores the result. A stored null is not treated as a hit,
        // so that id is looked up again next time.
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    public final void feedBtnClick(View view) {
        // Identifies the clicked button by comparing it with the cached view instances.
        if (view == findCachedView(ViewIds.addImg)) {
            if (this.imagePaths.size() == 3) {
                showInfoTip((QMUITopBarLayout) findCachedView(ViewIds.topBar), "最多上传3张截图哦");
                return;
            }
            // Limits the picker to the free slots. With one image already chosen, max is 2 and the
            // request code is 1.
            this.pickerMedia.launch(new MediaPickerParameter().max(3 - this.imagePaths.size()).requestCode(1));
        } else if (view == findCachedView(ViewIds.img1Delete)) {
            // Removing a path shifts the later ones down one index, so updateImageViews must
            // redraw every slot. With three images, deleting the first moves the old second and
            // third into slots 1 and 2 and hides slot 3.
            this.imagePaths.remove(0);
            updateImageViews();
        } else if (view == findCachedView(ViewIds.img2Delete)) {
            this.imagePaths.remove(1);
            updateImageViews();
        } else if (view == findCachedView(ViewIds.img3Delete)) {
            this.imagePaths.remove(2);
            updateImageViews();
        }
    }
}
