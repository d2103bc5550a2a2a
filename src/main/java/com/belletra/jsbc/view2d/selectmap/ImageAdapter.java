/*
 * Adapter that feeds CoverFlow one ImageView per Init.ALL_MAP entry, in gallery order. Each item
 * is that track's map, and its item id is its position.
 */
package com.belletra.jsbc.view2d.selectmap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.util.Util;

/**
 * CoverFlow 的适配器：Init.ALL_MAP 每项一张赛道图，普通赛为 map{id}，金币赛为 map_gold。
 */
@SuppressWarnings("deprecation")
public class ImageAdapter extends BaseAdapter {
	// 下标为地图id；2、8、13 号位置是金币赛，没有图
	private static final int[] MAP_IMG = { 0, R.drawable.map1, 0, R.drawable.map3,
			R.drawable.map4, R.drawable.map5, R.drawable.map6, R.drawable.map7, 0,
			R.drawable.map9, R.drawable.map10, R.drawable.map11, R.drawable.map12, 0,
			R.drawable.map14, R.drawable.map15, R.drawable.map16, R.drawable.map17 };

	private final Context mContext;

	public ImageAdapter(Context context) {
		mContext = context;
	}

	public int getCount() {
		// The count follows ALL_MAP, so the tables must be loaded before the gallery asks for
		// views.
		return Init.ALL_MAP.size();
	}

	public Object getItem(int position) {
		return Init.ALL_MAP.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled ImageView when the Gallery offers one, otherwise creates one.
		ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
		int mapId = Init.ALL_MAP.get(position).get("id");
		// Every gold race (id 50 or above) shares map_gold. Other ids index MAP_IMG directly, so
		// an ordinary id must be below its length of 18.
		iv.setImageResource(Util.isGoldRace(mapId) ? R.drawable.map_gold : MAP_IMG[mapId]);
		iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return iv;
	}
}
