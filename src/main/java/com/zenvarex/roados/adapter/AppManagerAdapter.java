/*
 * Feeds the app grid from a list of AppInfo and recycles each cell's views through a ViewHolder
 * kept in the view's tag. The list and the deleting flag are plain fields that send no change
 * notice. After setAppInfos or setDeleting, the grid redraws only once the caller calls
 * notifyDataSetChanged.
 */
package com.zenvarex.roados.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvarex.roados.R;
import com.zenvarex.roados.models.AppInfo;

import java.util.List;

/**
 * App grid: icon and name of each app. In deleting mode user apps carry a delete mark.
 */
public class AppManagerAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<AppInfo> mAppInfos;
    private boolean isDeleting = false;

    public AppManagerAdapter(Context context, List<AppInfo> appInfos) {
        mInflater = LayoutInflater.from(context);
        mAppInfos = appInfos;
    }

    public void setAppInfos(List<AppInfo> appInfos) {
        mAppInfos = appInfos;
    }

    public boolean isDeleting() {
        return isDeleting;
    }

    public void setDeleting(boolean deleting) {
        isDeleting = deleting;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so the grid never asks getItem or getView for a position.
        return mAppInfos == null ? 0 : mAppInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mAppInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh cell is inflated and has its views looked up; a recycled cell reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_app_manager, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.image_app_icon);
            holder.name = (TextView) convertView.findViewById(R.id.text_app_name);
            holder.delete = (ImageView) convertView.findViewById(R.id.image_app_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppInfo appInfo = mAppInfos.get(position);
        holder.icon.setImageDrawable(appInfo.getIcon());
        holder.name.setText(appInfo.getAppName());
        // Every bind sets the mark to visible or gone, because a recycled cell may still show the
        // mark of an earlier app. For example, with deleting on, a system app gets GONE and a user
        // app gets VISIBLE.
        holder.delete.setVisibility(isDeleting && !appInfo.isSystem() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
        ImageView delete;
    }
}
