/*
 * Binds one WeatherInfo to each forecast row of the weather card's RecyclerView. Each bind picks
 * the day label, loads the icon under a mipmap name built from the day's image value, and sets the
 * range and status text. Views are looked up once per holder.
 */
package com.zenvarex.roados.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnedex.common.models.WeatherInfo;
import com.zenvarex.roados.R;
import com.zenvarex.roados.manager.ResourceManager;

import java.util.List;

/**
 * Forecast days of the weather card: day, icon (mipmap we<image>), range and status.
 */
public class WeatherAdapter extends RecyclerView.Adapter<WeatherAdapter.ViewHolder> {
    private List<WeatherInfo> mWeatherInfos;

    public WeatherAdapter(List<WeatherInfo> weatherInfos) {
        mWeatherInfos = weatherInfos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_weather, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The adapter keeps the caller's list rather than a copy, so a change to that list shows
        // only after the caller notifies the adapter.
        WeatherInfo info = mWeatherInfos.get(position);
        // The week day names the day; the date stands in when the server sends none.
        holder.day.setText(TextUtils.isEmpty(info.getWeek()) ? info.getDate() : info.getWeek());
        // The name is "we" followed by the image value, so image 3 gives mipmap "we3". getMipmap
        // returns null for an unknown name, which leaves the ImageView blank.
        holder.icon.setImageDrawable(ResourceManager.getInstance(holder.itemView.getContext())
                .getMipmap("we" + info.getImage()));
        // Same form as today's range on the card.
        holder.range.setText(info.getDay_temperature() + "-" + info.getNight_temperature() + "°");
        holder.status.setText(info.getWeather());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder is never called with it.
        return mWeatherInfos == null ? 0 : mWeatherInfos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView day;
        ImageView icon;
        TextView range;
        TextView status;

        /**
         * Holds the four views so that each bind avoids findViewById.
         */
        ViewHolder(View itemView) {
            super(itemView);
            day = (TextView) itemView.findViewById(R.id.text_weather_day);
            icon = (ImageView) itemView.findViewById(R.id.image_weather_icon);
            range = (TextView) itemView.findViewById(R.id.text_weather_range);
            status = (TextView) itemView.findViewById(R.id.text_weather_status_item);
        }
    }
}
