package com.example.brainfit.screens.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.brainfit.R;
import com.example.brainfit.base.BaseActivity;
import com.example.brainfit.custom_view.CustomViewPager;
import com.example.brainfit.model.user.UserInterface;
import com.example.brainfit.model.user.UserRepo;
import com.example.brainfit.screens.course.list_course.view.ListCourseFragment;
import com.example.brainfit.screens.login.view.LoginActivity;
import com.example.brainfit.screens.message.list_room.view.ListRoomFragment;
import com.example.brainfit.screens.profile.view.ProfileFragment;
import com.example.brainfit.utils.SharedPrefsUtil;
import com.example.brainfit.utils.UserUtils;
import com.google.android.material.tabs.TabLayout;

/**
 * Main screen: tabs for courses, messages and profile, and the sign-out button.
 * <p>
 * The tab fragments start their screens with their own startActivityForResult. The results reach
 * the fragments through the activity result registry that the inherited onActivityResult
 * dispatches to, so this class does not override it.
 */
public class MainActivity extends BaseActivity implements
        ListCourseFragment.OnListCourseFragmentInteractionListener,
        ListRoomFragment.OnListRoomFragmentInteractionListener,
        ProfileFragment.OnProfileFragmentInteractionListener {

    /**
     * Pages kept beside the shown one: 2 keeps all three tabs alive.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 2;

    @BindView(R.id.btn_sign_out)
    Button btnSignOut;
    @BindView(R.id.tab_main)
    TabLayout tabMain;
    @BindView(R.id.view_pager_main)
    CustomViewPager viewPagerMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        initData();
        setEvents();
    }

    private void initData() {
        final String[] titles = {getString(R.string.tab_courses),
                getString(R.string.tab_messages), getString(R.string.tab_profile)};
        viewPagerMain.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        viewPagerMain.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The factories' two parameters are unused by the fragments.
                switch (position) {
                    case 0:
                        return ListCourseFragment.newInstance(null, null);
                    case 1:
                        return ListRoomFragment.newInstance(null, null);
                    default:
                        return ProfileFragment.newInstance(null, null);
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabMain.setupWithViewPager(viewPagerMain);
    }

    private void setEvents() {
        btnSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doubleClick()) {
                    return;
                }
                signOut();
            }
        });
    }

    /**
     * Tells the server, then ends the local session whatever the answer, so a dead network or an
     * expired token cannot keep the user signed in.
     */
    private void signOut() {
        showLoadingProgress(this, "", false);
        new UserRepo().logout(UserUtils.getTokenForRequest(), new UserInterface.LogoutCallback() {
            @Override
            public void success() {
                endSession();
            }

            @Override
            public void fail(String message, int code) {
                endSession();
            }
        });
    }

    private void endSession() {
        hideLoadingProgress();
        SharedPrefsUtil.getInstance().clear();
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    // The fragments never call their listeners with meaning, so these do nothing.
    @Override
    public void onListCourseFragmentInteraction(Uri uri) {
    }

    @Override
    public void onListRoomFragmentInteraction(Uri uri) {
    }

    @Override
    public void onProfileFragmentInteraction(Uri uri) {
    }
}
