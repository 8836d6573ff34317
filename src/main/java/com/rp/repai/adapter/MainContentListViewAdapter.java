/*
 * Feeds home-page products to a list in one of two layouts. In list mode each row is one product.
 * In grid mode row r shows products 2r and 2r+1. setData and setFlag replace the data or the mode
 * in place. Each inflated row is tagged with the mode it was built for, so a recycled row from the
 * other layout is inflated again.
 */
package com.rp.repai.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.vo.ProductBean;
import com.ssg.gouwushenqi.R;

import java.util.List;

/**
 * 首页商品：列表模式（img2list 为 true）一行一个，宫格模式一行两个
 */
public class MainContentListViewAdapter extends BaseAdapter {
	private Context context;
	private List<ProductBean> list;
	/**
	 * These layout params are applied to every product image, so all pictures share one size.
	 */
	private LinearLayout.LayoutParams params;
	private boolean img2list;
	private ImageLoader imageLoader;

	/** isMain：首页调用时为 true */
	public MainContentListViewAdapter(Context context, List<ProductBean> list,
			LinearLayout.LayoutParams params, boolean isMain, boolean img2list) {
		// isMain is accepted but not kept.
		this.context = context;
		this.list = list;
		this.params = params;
		this.img2list = img2list;
		imageLoader = new ImageLoader(context);
	}

	public void setData(List<ProductBean> list) {
		this.list = list;
	}

	public void setFlag(boolean img2list, LinearLayout.LayoutParams params) {
		this.img2list = img2list;
		this.params = params;
	}

	@Override
	public int getCount() {
		// Grid rows round up: 5 products give (5+1)/2 = 3 rows, the last holding one product, and
		// 0 products give 0 rows.
		return img2list ? list.size() : (list.size() + 1) / 2;
	}

	@Override
	public Object getItem(int position) {
		// In grid mode a row's item is its left product, at index position*2.
		return list.get(img2list ? position : position * 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The tag is a Boolean, so a view inflated for the other mode fails equals() and is
		// inflated fresh with the matching layout.
		if (convertView == null || !Boolean.valueOf(img2list).equals(convertView.getTag())) {
			convertView = LayoutInflater.from(context).inflate(
					img2list ? R.layout.item_product : R.layout.item_grid, parent, false);
			convertView.setTag(img2list);
		}
		if (img2list) {
			bind(convertView, list.get(position));
		} else {
			ViewGroup row = (ViewGroup) convertView;
			bind(row.getChildAt(0), list.get(position * 2));
			// With an odd count, the last row's right cell is made INVISIBLE, which keeps its
			// space in the row. It is set VISIBLE again when the row is reused for a full pair.
			if (position * 2 + 1 < list.size()) {
				row.getChildAt(1).setVisibility(View.VISIBLE);
				bind(row.getChildAt(1), list.get(position * 2 + 1));
			} else {
				row.getChildAt(1).setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	private void bind(View item, ProductBean bean) {
		ImageView pic = (ImageView) item.findViewById(R.id.pic);
		pic.setLayoutParams(params);
		// The context is cast to Activity, so the adapter must be built with one. A defaultRes of
		// 0 means no placeholder is shown while loading.
		imageLoader.DisplayImage(bean.getPic(), (Activity) context, pic, 0, 0, false);
		((TextView) item.findViewById(R.id.text)).setText(bean.getText());
	}
}
