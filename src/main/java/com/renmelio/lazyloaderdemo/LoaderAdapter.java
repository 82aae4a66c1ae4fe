/*
 * Fills a grid with one cell per position, each an inflated list_item whose ImageView the
 * adapter's own ImageLoader fills from urls[position]. setFlagBusy switches that loading to
 * cache-only: while busy is true, a cell whose thumbnail is not yet in memory shows nothing until
 * getView runs for it again with busy false.
 */
package com.renmelio.lazyloaderdemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renmelio.lazyloaderdemo.cache.ImageLoader;
import com.valrimex.R;

/**
 * The photo grid's cells: position i shows the thumbnail of urls[i]. While busy it shows only
 * thumbnails that are already cached.
 */
public class LoaderAdapter extends BaseAdapter {
	private final int count;
	private final Context context;
	private final String[] urls;
	private final ImageLoader imageLoader = new ImageLoader();
	private boolean busy = false;

	public LoaderAdapter(int count, Context context, String[] urls) {
		this.count = count;
		this.context = context;
		this.urls = urls;
	}

	public void setFlagBusy(boolean busy) {
		this.busy = busy;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public int getCount() {
		return count;
	}

	public Object getItem(int position) {
		return urls[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused, and a layout is inflated only when the grid passes none.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_image);
		// loadImage tags the view with this url, so a late result for the cell's earlier position
		// is not drawn over the new one.
		imageLoader.loadImage(urls[position], image, busy);
		return convertView;
	}
}
