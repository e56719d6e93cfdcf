/*
 * Hosts the theme editor. It switches the host window to full screen, fills a ViewPager with four
 * child fragments under a tab strip, requests ads, and wires a DIY button and a test button to
 * their activities. Page order comes from the order of the addFragment calls and must match
 * tabTitles.
 */
package app.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdEventListener;
import app.ads.AdManager;

import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.activity.KeyboardTestActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.bramerel.sami.theme.keyboard.activity.DiyCustomActivity;

import java.util.ArrayList;
import java.util.List;

import app.fragment.AnimatedBgFragment;
import app.fragment.BackgroundFragment;
import app.fragment.KeyFragment;
import app.themes.ThemesFragment;

public class ThemeFragment extends Fragment implements AdEventListener {
    ImageView diyButton,testButton;
    /**
     * Indexed by getPageTitle, so entry i names the page added i-th in onCreateView.
     */
    public String[] tabTitles = {"Background", "Animation", "Themes", "Keys"};
    ThemeFragment.ThemePagerAdapter pagerAdapter;
    SmartTabLayout tabLayout;
    ImageView diyButtonView,testButtonView;
    ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the flag on the host activity's window, so full screen stays on for that activity
        // after this fragment leaves.
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
    }

    private void openDiyCustom(View view) {
        Intent intent = new Intent(requireActivity(), DiyCustomActivity.class);
        // Launched for a result under request code 7, with the "NotificationFlg" extra set to
        // false.
        intent.putExtra("NotificationFlg", false);
        startActivityForResult(intent,7);

    }

    private void loadAds() {
        AdManager.getInstance().setMode(4).request(this, 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme, container, false);
        tabLayout = view.findViewById(R.id.tabHostsub);
        viewPager = view.findViewById(R.id.viewPagersub);
        diyButtonView = view.findViewById(R.id.btn_diy);
        testButtonView = view.findViewById(R.id.btn_test);
        loadAds();
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new ThemeFragment.ThemePagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(new BackgroundFragment());
        pagerAdapter.addFragment(new AnimatedBgFragment());
        pagerAdapter.addFragment(new ThemesFragment());
        pagerAdapter.addFragment(new KeyFragment());
        // A limit of 4 exceeds the three other pages, so all four stay alive and keep their state
        // while the user swipes.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        diyButton = diyButtonView;
        diyButton.setOnClickListener(v ->openDiyCustom(v));
        testButton = testButtonView;
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(requireActivity(), KeyboardTestActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    private class ThemePagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList();

        public ThemePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Fixed at 4 rather than the list size; with fewer than four addFragment calls, getItem
         * throws IndexOutOfBoundsException for the missing pages.
         */
        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Appends in call order, so the list position becomes the page position.
         */
        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }
    }

}
