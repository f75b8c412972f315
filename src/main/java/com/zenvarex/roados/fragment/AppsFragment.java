/*
 * Shows four app shortcut slots, stored as a list of MainApp in shared preferences under one key.
 * That same key string also serves as the package name of an empty slot. onCreateView binds the
 * views, loads or builds the list, draws it, and registers a package-removed receiver that
 * onDestroyView unregisters. A click on a filled slot launches its app, a click on an empty slot
 * opens MoreAppActivity for a result, and a long click empties a filled slot. Every change goes
 * through updateApps, which redraws the slots and saves the list, and updateAppData puts a picked
 * app into the slot held in mIndex.
 */
package com.zenvarex.roados.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elnedex.common.utils.SharePreferenceUtil;
import com.elnedex.common.utils.Toast;
import com.zenvarex.roados.R;
import com.zenvarex.roados.activity.MoreAppActivity;
import com.zenvarex.roados.models.MainApp;
import com.zenvarex.roados.util.MusicUtil;
import com.zenvarex.roados.util.SettingUtil;

import java.util.ArrayList;
import java.util.List;

public class AppsFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    @Bind(R.id.ll_app_item)
    LinearLayout mLlAppItem;
    @Bind(R.id.app_icon_first)
    ImageView mAppIconFirst;
    @Bind(R.id.app_icon_second)
    ImageView mAppIconSecond;
    @Bind(R.id.app_icon_three)
    ImageView mAppIconThrid;
    @Bind(R.id.app_icon_four)
    ImageView mAppIconFour;
    @Bind(R.id.app_name_first)
    TextView mAppNameFirst;
    @Bind(R.id.app_name_second)
    TextView mAppNameSecond;
    @Bind(R.id.app_name_thrid)
    TextView mAppNameThrid;
    @Bind(R.id.app_name_four)
    TextView mAppNameFour;
    @Bind(R.id.rl_app_main_view)
    PercentRelativeLayout mRlAppMainView;
    @Bind(R.id.app_layout_first)
    PercentRelativeLayout mAppLayoutFirst;
    @Bind(R.id.app_layout_second)
    PercentRelativeLayout mAppLayoutSecond;
    @Bind(R.id.app_layout_three)
    PercentRelativeLayout mAppLayoutThree;
    @Bind(R.id.app_layout_four)
    PercentRelativeLayout mAppLayoutFour;
    /**
     * The slot list in display order. Entry i is drawn into mAppViews[i] and mAppNames[i], so the
     * list is expected to hold four entries.
     */
    private List<MainApp> mAppInfos;
    private ImageView[] mAppViews;
    private TextView[] mAppNames;
    /**
     * The slot chosen by the latest click or long click, and -1 until one happens. updateAppData
     * and openApp write into this slot.
     */
    private int mIndex = -1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_apps, container, false);
        ButterKnife.bind(this, rootView);
        // The array order matches the slot indexes 0 to 3 used by the click handlers and by
        // updateApps.
        mAppViews = new ImageView[]{mAppIconFirst, mAppIconSecond, mAppIconThrid, mAppIconFour};
        mAppNames = new TextView[]{mAppNameFirst, mAppNameSecond, mAppNameThrid, mAppNameFour};
        // This must run after both arrays are built, because updateApps draws through them.
        initAppList();
        mLlAppItem.setOnClickListener(this);
        mAppLayoutFirst.setOnClickListener(this);
        mAppLayoutSecond.setOnClickListener(this);
        mAppLayoutThree.setOnClickListener(this);
        mAppLayoutFour.setOnClickListener(this);
        mRlAppMainView.setOnClickListener(this);
        mAppLayoutFirst.setOnLongClickListener(this);
        mAppLayoutSecond.setOnLongClickListener(this);
        mAppLayoutThree.setOnLongClickListener(this);
        mAppLayoutFour.setOnLongClickListener(this);
        //注册应用卸载广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        // The receiver is registered once per view and unregistered in onDestroyView, so each
        // onCreateView must pair with one onDestroyView.
        getActivity().registerReceiver(mReceiver, filter);
        Log.e("devlog", ">>>> onCreateView");
        return rootView;
    }
    //初始化应用列表
    private void initAppList() {
        // This string is both the preference key and the package name that marks an empty slot.
        Object object = SharePreferenceUtil.getInstance(getActivity()).getObjectValue("roados.apps.key");
        // Nothing stored yet, either null or an empty string, counts as a first run. The default
        // list is then one store entry marked as an app, followed by three empty slots.
        if (object == null || object.equals("")) {
            SettingUtil.displayInit();
            mAppInfos = new ArrayList<>();
            MainApp appInfo = new MainApp();
            appInfo.setApp(true);
            appInfo.setPackageName("com.elnedex.store");
            appInfo.setAppName("应用市场");
            mAppInfos.add(appInfo);
            for (int i = 0; i < 3; i++) {
                MainApp app = new MainApp();
                app.setPackageName("roados.apps.key");
                app.setApp(false);
                mAppInfos.add(app);
            }
        } else {
            // The stored object is cast directly, so it must be the list that updateApps saved.
            mAppInfos = (ArrayList<MainApp>) object;
        }
        // On a first run, this call also saves the default list.
        updateApps();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // This pairs with the registration in onCreateView; without it the receiver would stay
        // registered after the view is gone.
        getActivity().unregisterReceiver(mReceiver);
        Log.e("dev_log", ">>>> onDestroyView");
    }

    private void updateApps() {
        if (mAppInfos != null) {
            for (int i = 0; i < mAppInfos.size(); i++) {
                // Empty slots show the add icon and a blank name, which also hides any app name
                // still left on the entry.
                if(!"roados.apps.key".equals(mAppInfos.get(i).getPackageName())){
                    setAppIcon(mAppViews[i], mAppInfos.get(i).getPackageName());
                    mAppNames[i].setText(mAppInfos.get(i).getAppName());
                }else{
                    mAppViews[i].setImageResource(R.mipmap.app_icon_add);
                    mAppNames[i].setText("");
                }
            }
            // The list is saved after every redraw, so what is stored always matches what is
            // shown.
            SharePreferenceUtil.getInstance(getActivity()).setObjectValue("roados.apps.key", mAppInfos);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the main view and the item row open the app list in browse mode, without asking
            // for a result.
            case R.id.rl_app_main_view:
            case R.id.ll_app_item:
                goMoreApp(false);
                break;
            case R.id.app_layout_first:
                handOnClick(0);
                break;
            case R.id.app_layout_second:
                handOnClick(1);
                break;
            case R.id.app_layout_three:
                handOnClick(2);
                break;
            case R.id.app_layout_four:
                handOnClick(3);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.app_layout_first:
                handLongClick(0);
                break;
            case R.id.app_layout_second:
                handLongClick(1);
                break;
            case R.id.app_layout_three:
                handLongClick(2);
                break;
            case R.id.app_layout_four:
                handLongClick(3);
                break;
        }
        // Returning true consumes the long click, so the same press does not also fire onClick.
        return true;
    }

    private void handOnClick(int index) {
        // The slot is remembered so that updateAppData and openApp know which slot to change.
        mIndex = index;
        String packageName = mAppInfos.get(index).getPackageName();
        if ("roados.apps.key".equals(packageName)) {
            goMoreApp(true);
        } else {
            openApp(packageName);
        }
    }

    /**
     * Expects package_name and app_name extras, and uses mIndex from the click that opened the
     * picker. Any slot already holding the picked package is emptied first, so an app appears only
     * once. For example, picking a package held by slot 2 for slot 0 leaves slot 2 empty and fills
     * slot 0. If the mIndex slot itself held the package, it is emptied and then filled again.
     */
    public void updateAppData(Intent intent) {
        if (mAppInfos != null) {
            for (int i=0;i<mAppInfos.size();i++){
                if(mAppInfos.get(i).getPackageName().equals(intent.getStringExtra("package_name"))){
                    mAppInfos.get(i).setPackageName("roados.apps.key");
                    mAppInfos.get(i).setApp(false);
                    Log.e("devlog","updateAppData"+i);
                }
            }
            mAppInfos.get(mIndex).setPackageName(intent.getStringExtra("package_name"));
            mAppInfos.get(mIndex).setAppName(intent.getStringExtra("app_name"));
            mAppInfos.get(mIndex).setApp(true);
            updateApps();
        }
    }

    private void handLongClick(int index) {
        mIndex = index;
        boolean isApp = mAppInfos.get(index).isApp();
        // A filled slot, including the default store entry, is emptied in place. An empty slot
        // opens the picker for a result instead.
        if (isApp) {
            mAppInfos.get(mIndex).setApp(false);
            mAppInfos.get(mIndex).setAppName("");
            mAppInfos.get(mIndex).setPackageName("roados.apps.key");
            updateApps();
        } else {
            goMoreApp(true);
        }
    }

    private void goMoreApp(boolean isAdd) {
        Intent intent = new Intent(getActivity(), MoreAppActivity.class);
        intent.putExtra("IS_ADD", isAdd);
        // In add mode the activity is started for a result with request code 0 through the host
        // activity. The result therefore arrives in the activity's onActivityResult, not the
        // fragment's.
        if (isAdd) {
            getActivity().startActivityForResult(intent, 0);
        } else {
            getActivity().startActivity(intent);
        }
    }

    private void setAppIcon(ImageView view, String packageName) {
        // The default store entry uses a bundled icon instead of a package manager lookup.
        if ("com.elnedex.store".equals(packageName)) {
            view.setImageResource(R.mipmap.app_icon_bj);
        } else {
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = getActivity().getPackageManager().getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            // If the package is not installed, the lookup fails silently and the view keeps its
            // previous image.
            if (applicationInfo != null) {
                Drawable drawable = getActivity().getPackageManager().getApplicationIcon(applicationInfo);
                view.setImageDrawable(drawable);
            }
        }
    }

    private void openApp(String packageName) {
        boolean isapkOpen = checkApkExist(packageName);
        if (isapkOpen) {
            // This one package is opened through MusicUtil instead of through its launch intent.
            if(packageName.equals("com.tencent.qqmusiccar")){
                MusicUtil.QQMusic.open();
            }else {
                PackageManager packageManager = getActivity().getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                // A package with no launchable activity has no launch intent: the user is told.
                if (intent == null) {
                    Toast.show(getActivity(), R.string.app_no_found_msg);
                    return;
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        } else {
            Toast.show(getActivity(), R.string.app_no_found_msg);
            // If the app is no longer installed, the slot chosen by the click, held in mIndex, is
            // emptied and saved.
            mAppInfos.get(mIndex).setApp(false);
            mAppInfos.get(mIndex).setAppName("");
            mAppInfos.get(mIndex).setPackageName("roados.apps.key");
            updateApps();
        }
    }

    public boolean checkApkExist(String packageName) {
        // A null or empty name counts as not installed. An unknown name makes getPackageInfo throw
        // NameNotFoundException, which leaves packageInfo null and the result false.
        if (TextUtils.isEmpty(packageName)) return false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Keeps the slots in step with uninstalls for as long as the view exists.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An update removes the package with EXTRA_REPLACING and adds it again: its slot stays.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
                    && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                // the data is "package:<name>", keep only the package name
                Uri data = intent.getData();
                String packageName = data != null ? data.getSchemeSpecificPart() : null;
                // Every slot holding the removed package becomes empty. updateApps runs once for
                // each match, redrawing and saving each time.
                for (int i = 0; i < mAppInfos.size(); i++) {
                    if (mAppInfos.get(i).getPackageName().equals(packageName)) {
                        mAppInfos.get(i).setPackageName("roados.apps.key");
                        mAppInfos.get(i).setApp(false);
                        updateApps();
                    }
                }
            }
        }
    };
}
