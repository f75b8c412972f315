/*
 * Displays today's weather plus up to three further forecast entries, driven by WeatherInfosEvent
 * posts on EventBus. onCreateView binds the views, subscribes and shows the placeholder. Each
 * event replaces the list and the city, redraws through updateWeatherInfoView and then reveals the
 * weather views. Tapping the weather row or the main area starts a weather activity in another
 * package. onDestroyView unbinds and unsubscribes, matching onCreateView.
 */
package com.zenvarex.roados.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnedex.common.event.WeatherInfosEvent;
import com.elnedex.common.models.WeatherInfo;
import com.zenvarex.roados.R;
import com.zenvarex.roados.RoadApplication;
import com.zenvarex.roados.adapter.WeatherAdapter;
import com.zenvarex.roados.manager.ResourceManager;
import com.zenvarex.roados.util.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass. The weather part stays hidden and unclickable until the first
 * WeatherInfosEvent arrives.
 */
public class WeatherFragment extends Fragment {
    private static final String TAG = "WeatherFragment";
    @Bind(R.id.image_no_weather)
    ImageView mImageNoWeather;
    @Bind(R.id.image_today_weather)
    ImageView mImageTodayWeather;
    @Bind(R.id.text_cur_temp)
    TextView mTextCurTemp;
    @Bind(R.id.text_posi)
    TextView mTextPosi;
    @Bind(R.id.text_range_temp)
    TextView mTextRangeTemp;
    @Bind(R.id.text_weather_status)
    TextView mTextWeatherStatus;
    @Bind(R.id.recycler_weather_infos)
    RecyclerView mRecyclerWeatherInfos;
    @Bind(R.id.rl_weather_info)
    RelativeLayout mRlWeatherInfo;
    @Bind(R.id.ll_weather_item)
    LinearLayout mLlWeatherItem;
    @Bind(R.id.rl_weather_main_view)
    PercentRelativeLayout mRlWeatherMainView;

    private Context mContext;
    private WeatherAdapter mWeatherAdapter;
    /**
     * Replaced by each event's list. updateWeatherInfoView removes entries from it, so after an
     * update it holds only the forecast rows.
     */
    private List<WeatherInfo> mWeatherInfoList = new ArrayList<>();
    /**
     * Shown as the location; it stays empty until the first event.
     */
    private String mCity = "";

    public WeatherFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_weather, container, false);
        ButterKnife.bind(this, view);
        // The subscriber method is not sticky, so only events posted after this registration reach
        // the fragment; until one arrives, the placeholder stays.
        EventBus.getDefault().register(this);
        mContext = getActivity();
        showWeatherInfo(false);
        return view;
    }

    /**
     * 是否展示天气信息
     *
     * @param isShow 是否展示
     */
    private void showWeatherInfo(boolean isShow) {
        // A disabled view does not fire its click listener, so the launch in onViewClicked only
        // works once weather is shown.
        if (isShow) {
            mLlWeatherItem.setEnabled(isShow);
            mRlWeatherMainView.setEnabled(isShow);
            mImageNoWeather.setVisibility(View.GONE);
            mRlWeatherInfo.setVisibility(View.VISIBLE);
        } else {
            mLlWeatherItem.setEnabled(isShow);
            mRlWeatherMainView.setEnabled(isShow);
            mImageNoWeather.setVisibility(View.VISIBLE);
            mRlWeatherInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 更新天气信息界面
     */
    private void updateWeatherInfoView() {
        // Requires at least one entry: index 0 is taken as today's weather and removed after its
        // values are shown.
        WeatherInfo weatherInfo = mWeatherInfoList.get(0);
        mImageTodayWeather.setImageDrawable(ResourceManager.getInstance(RoadApplication.getInstance())
                .getMipmap("we" + weatherInfo.getImage()));
        mTextCurTemp.setText(weatherInfo.getCurrent_temperature() + "°");
        mTextRangeTemp.setText(weatherInfo.getDay_temperature() + "-"
                + weatherInfo.getNight_temperature() + "°");
        mTextPosi.setText(mCity);
        mTextWeatherStatus.setText(weatherInfo.getWeather());
        mWeatherInfoList.remove(0);
        // Example: seven entries lose today's entry, leaving six; then the last three are dropped,
        // leaving three. The grid gets one column per remaining entry, so those three sit side by
        // side.
        while (mWeatherInfoList.size() > 3) {
            mWeatherInfoList.remove(mWeatherInfoList.size() - 1);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, mWeatherInfoList.size());
        mRecyclerWeatherInfos.setLayoutManager(layoutManager);
        mRecyclerWeatherInfos.setHasFixedSize(true);
        // One divider: a later forecast (the hourly one, a new city's) must not add another.
        if (mRecyclerWeatherInfos.getItemDecorationCount() == 0) {
            mRecyclerWeatherInfos.addItemDecoration(new RecycleViewDivider(mContext,
                    LinearLayoutManager.VERTICAL, 2,
                    getResources().getColor(R.color.weather_divider_line)));
        }
        // A new adapter is built for every event rather than updating the old one.
        mWeatherAdapter = new WeatherAdapter(mWeatherInfoList);
        mRecyclerWeatherInfos.setAdapter(mWeatherAdapter);
    }

    /**
     * 获取天气信息
     *
     * @param event 天气信息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherInfosEvent(WeatherInfosEvent event) {
        // Runs on the main thread, so the views can be updated directly; the list is drawn before
        // the weather views are made visible.
        mWeatherInfoList = event.getWeatherInfos();
        mCity = event.getCity();
        updateWeatherInfoView();
        showWeatherInfo(true);
    }

    @OnClick({R.id.ll_weather_item, R.id.rl_weather_main_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_weather_item:
            case R.id.rl_weather_main_view:
                // An explicit intent to the WeatherActivity component of another package; NEW_TASK
                // lets it start outside this activity's task. The extras carry a null list and an
                // empty city string.
                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.elnedex.xccl",
                        "com.elnedex.xccl.activity.WeatherActivity");
                intent.setComponent(comp);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("moreWeatherInfo", null);
                bundle.putString("cityInfo", "");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Unregistering here stops events from reaching the fragment after its views have been
        // cleared.
        EventBus.getDefault().unregister(this);
    }
}
