/*
 * Shows the signed-in user's name, username and avatar, and lets the user change the avatar or the
 * password. initData first shows the user data cached in shared preferences, then asks a
 * ProfilePresenter for a fresh profile, which replaces both the screen and the cache. Picking a
 * photo writes a resized JPEG copy to the cache directory and uploads it. The password row opens
 * DialogUpdatePassword, which has its own presenter. This fragment's presenter is attached in
 * initData and detached in onDestroy.
 */
package com.example.brainfit.screens.profile.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.example.brainfit.R;
import com.example.brainfit.base.BaseFragment;
import com.example.brainfit.model.user.User;
import com.example.brainfit.screens.profile.ProfileContract;
import com.example.brainfit.screens.profile.ProfilePresenter;
import com.example.brainfit.utils.ExifUtil;
import com.example.brainfit.utils.SharedPrefsUtil;
import com.example.brainfit.utils.UserUtils;
import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.dialog.PickImageDialog;
import com.vansuita.pickimage.enums.EPickType;
import com.vansuita.pickimage.listeners.IPickResult;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Profile screen fragment.
 * Activities that contain this fragment must implement the
 * {@link ProfileFragment.OnProfileFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ProfileFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProfileFragment extends BaseFragment implements ProfileContract.View {
    /**
     * newInstance stores two strings under these keys, and onCreate reads them back into mParam1
     * and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public static final String TAG = "ProfileFragment";

    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_GALLERY_IMAGE = 2;

    @BindView(R.id.iv_change_avatar)
    ImageView ivChangeAvatar;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.ll_password)
    LinearLayout llPassword;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_name)
    TextView tvName;

    private String mParam1;
    private String mParam2;

    private OnProfileFragmentInteractionListener mListener;

    private String imagePath = "";
    private File imageFile;
    private User mUser;
    private ProgressDialog mProgressDialog;
    private ProfileContract.Presenter mProfilePresenter;

    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProfileFragment.
     */
    public static ProfileFragment newInstance(String param1, String param2) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There are no arguments when the fragment is made with the bare constructor, and then
        // both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding here, before onViewCreated, is needed because initData and setEvents use the
        // bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        setEvents();
    }

    /**
     * Forwards a Uri to the host listener while one is attached; after onDetach it does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onProfileFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at once with a RuntimeException naming
        // that host.
        if (context instanceof OnProfileFragmentInteractionListener) {
            mListener = (OnProfileFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnProfileFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // Detaching makes callbacks that arrive after destruction do nothing, and the null check
        // covers the case where initData never ran.
        if(mProfilePresenter != null){
            mProfilePresenter.detachView();
            mProfilePresenter = null;
        }
        super.onDestroy();
    }

    public interface OnProfileFragmentInteractionListener {
        void onProfileFragmentInteraction(Uri uri);
    }

    @Override
    public void initData() {
        // The cached user is shown first, so the screen is filled before the network reply
        // arrives. When nothing is cached, the text stays as the layout left it until getProfile
        // succeeds.
        mUser = SharedPrefsUtil.getInstance().get("SP_USER_INFO_OBJECT", User.class);
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage(getString(R.string.label_loading));
        mProgressDialog.setCancelable(true);
        if (mUser != null) {
            showUser();
        }
        // A new presenter is made on each initData, and it is the one that onDestroy later
        // detaches.
        mProfilePresenter = new ProfilePresenter();
        mProfilePresenter.attachView(this);
        // The fresh profile arrives through showUserInfo, which overwrites the cached copy.
        mProfilePresenter.getProfile(UserUtils.getTokenForRequest());
    }

    private void showUser() {
        tvName.setText(mUser.getName());
        tvUsername.setText(mUser.getUsername());
        // A new ObjectKey for each load means Glide never reuses an earlier image for the same
        // URL, so a replaced avatar is fetched again.
        Glide
                .with(getActivity())
                .load(mUser.getAvatar())
                .signature(new ObjectKey(System.currentTimeMillis())) // deal with cache
                .diskCacheStrategy(DiskCacheStrategy.NONE) // skip disk cache
                .into(ivAvatar);
    }

    @Override
    public void setEvents() {
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(doubleClick()){
                    return;
                }
                showPictureDialog();
            }
        });
        ivChangeAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the click on to the avatar keeps one code path and one double-click
                // check for both views.
                ivAvatar.performClick();
            }
        });
        llPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(doubleClick()){
                    return;
                }
                // Each accepted tap creates a new dialog object.
                showChangePasswordDialog();
            }
        });
    }

    @Override
    public void showProgress() {
        showLoadingProgress(getActivity(), getString(R.string.label_loading), false);
    }

    @Override
    public void hideProgress() {
        hideLoadingProgress();
    }

    @Override
    public void showErrorMessageWithCode(String message, int code) {
        // Only code 3 gets its own handling; every other code, and the message text, is replaced
        // by one generic retry toast.
        switch (code) {
            case 3: // unauthorized
                showUnAuthorizeAlertDialog(getContext(),
                        getString(R.string.error_un_authorize),false, true);
                break;
            default:
                showErrorMessageToast(getContext(), getString(R.string.error_please_try_again),
                        Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    public void showUserInfo(User user) {
        mUser = user;
        // Saving the user here means the next initData starts from this copy.
        SharedPrefsUtil.getInstance().put("SP_USER_INFO_OBJECT", user);
        showUser();
    }

    @Override
    public void showNewAvatar(String url) {
        // Only the image is reloaded, and mUser still holds the old avatar URL until the next
        // profile fetch.
        Glide
                .with(getActivity())
                .load(url)
                .signature(new ObjectKey(System.currentTimeMillis())) // deal with cache
                .diskCacheStrategy(DiskCacheStrategy.NONE) // skip disk cache
                .into(ivAvatar);
        Toast.makeText(getContext(), getString(R.string.toast_update_avatar_success),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void showErrorMessage(String message) {
        // Unlike showErrorMessageWithCode, this shows the given text as it is.
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    private void showChangePasswordDialog(){
        // Passing the activity lets the dialog's unauthorized path cast its context to Activity
        // and finish it.
        DialogUpdatePassword dialogUpdatePassword = new DialogUpdatePassword(getActivity());
        dialogUpdatePassword.show();
    }

    private void showPictureDialog() {
        // Offers gallery and camera buttons stacked vertically, and the chosen image comes back
        // through onPickResult.
        PickImageDialog.build(new PickSetup()
                        .setTitle(getString(R.string.title_choose_photo))
                        .setCancelText(getString(R.string.label_cancel))
                        .setMaxSize(500)
                        .setPickTypes(EPickType.GALLERY, EPickType.CAMERA)
                        .setCameraButtonText(getString(R.string.label_capture_photo_from_camera))
                        .setGalleryButtonText(getString(R.string.label_select_from_gallery))
                        .setIconGravity(Gravity.LEFT)
                        .setButtonOrientation(LinearLayout.VERTICAL)
                        .setSystemDialog(false))
                .setOnPickResult(new IPickResult() {
                    @Override
                    public void onPickResult(PickResult r) {
                        // The copy reuses the last path segment of the picked file, so a path
                        // ending in IMG_1.jpg becomes IMG_1.jpg in the cache dir. Picking another
                        // file with that name overwrites the earlier copy.
                        imagePath = r.getPath();
                        // The resized copy goes into the cache dir, so the picked photo stays as it is.
                        imageFile = new File(getContext().getCacheDir(), new File(r.getPath()).getName());
                        // saveBitmap returns null on failure, and the reassignment drops the File
                        // that was never written.
                        imageFile = saveBitmap(imageFile, r.getBitmap());
                        // A copy that could not be written is not sent.
                        if (imageFile != null) {
                            mProfilePresenter.updateAvatar(UserUtils.getTokenForRequest(),
                                    imageFile);
                        }
                    }
                }).show(getActivity());
    }

    private File saveBitmap(File imageFile, Bitmap bitmap) {
        // try-with-resources closes the stream whether writing succeeds or throws.
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            // The bitmap is resized before compressing, so the upload carries the resized image,
            // not the picked one.
            bitmap = ExifUtil.getResizedBitmap(bitmap, 800);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // JPEG at quality 80 out of 100 trades some detail for a smaller upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            byte[] bitmapData = bos.toByteArray();
            fos.write(bitmapData);
            // The media scanner is told about the new file with a JPEG MIME type; the scan runs in
            // the background and no callback is given.
            MediaScannerConnection.scanFile(getContext(), new String[]{imageFile.getPath()},
                    new String[]{"image/jpeg"}, null);
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException is caught here; the toast tells the user, and the null return stops
            // the upload in onPickResult.
            showErrorMessage(getString(R.string.error_please_try_again));
            return null;
        }
        return imageFile;
    }
}
