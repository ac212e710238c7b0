/*
 * Drives a photo-picker grid whose first cell is a camera tile and whose other cells show the
 * images of dataList from last to first, each with a selection mark. Selection is held in the
 * shared static lists and counter of Bimp: tapping an image adds it to Bimp.tempSelectBitmap and
 * lowers Bimp.max, or removes it and raises Bimp.max. Tapping the camera tile moves the pending
 * selection into Bimp.selectBitmap, closes the listed selection activities and opens the camera
 * page named by sign. Thumbnails load through a BitmapCache, and an optional
 * TextCallbackForHotShot is told the selected count whenever an image cell is bound or toggled.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.CameraSelectionActivity;
import com.zenbefen.android.factory.factorywidgetlibrary.R;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.BitmapCache;
import com.zenbefen.android.factory.images.ImageItem;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.List;

public class CameraGridAdapter extends BaseAdapter {

	private List<ImageItem> dataList;
	private BitmapCache cache;
	private TextCallbackForHotShot textcallback = null;
	private final String TAG = getClass().getSimpleName();
	private Context mContext;
	private String sign;
	/**
	 * Puts a loaded bitmap into the view only if the url passed as params[0] still equals the
	 * view's tag, which getView sets to the item's imagePath. This way a recycled cell never shows
	 * a late bitmap meant for another image.
	 */
	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap,
							  Object... params) {
			if (imageView != null && bitmap != null) {
				String url = (String) params[0];
				if (url != null && url.equals((String) imageView.getTag())) {
					(imageView).setImageBitmap(bitmap);
				} else {
					Log.e(TAG, "callback, bmp not match");
				}
			} else {
				Log.e(TAG, "callback, bmp null");
			}
		}
	};

	public void setTextCallbackForHotShot(TextCallbackForHotShot listener) {
		textcallback = listener;
	}

	public CameraGridAdapter(Context mContext, List<ImageItem> list, String sign) {
		this.sign = sign;
		this.mContext = mContext;
		dataList = list;
		cache = new BitmapCache();
	}

	/**
	 * One extra cell holds the camera tile. A null list gives 0 cells, so the tile is not shown
	 * either.
	 */
	public int getCount() {
		int count = 0;
		if (dataList != null) {
			count = dataList.size() + 1;
		}
		return count;
	}

	public Object getItem(int index) {
		return null;
	}

	public long getItemId(int index) {
		return index;
	}

	class Holder {
		private ImageView iv;
		private ImageView selected;

	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext,
					R.layout.v_images_groupbuy_item_grid, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.image);
			RelativeLayout.LayoutParams image_params = (RelativeLayout.LayoutParams) holder.iv
					.getLayoutParams();
			// Each image is a square 24% of Variable.WIDTH on a side; a width of 1080 gives 259.
			image_params.height = (int)(Variable.WIDTH * 0.24);
			image_params.width = (int)(Variable.WIDTH * 0.24);
			holder.iv.setLayoutParams(image_params);
			holder.selected = (ImageView) convertView
					.findViewById(R.id.isselected);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The camera tile always sits at position 0, and its check mark is hidden because it
		// cannot be selected.
		if (position == 0) {
			ThemeUtil.setImageResource(mContext, holder.iv,
					R.drawable.pics_camera_shot_bg_2x);
			holder.selected.setVisibility(View.GONE);
			holder.iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (CameraSelectionActivity.choicePicsList != null) {// 关闭其他
						for (int i = 0; i < CameraSelectionActivity.choicePicsList
								.size(); i++) {
							CameraSelectionActivity.choicePicsList.get(i)
									.finish();
						}
					}
					// The confirmed selection is replaced by the pending one, then the pending
					// list is emptied before navigating.
					Bimp.selectBitmap.clear();

					if (Bimp.tempSelectBitmap.size() != 0)

					{
						for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
							Bimp.selectBitmap.add(Bimp.tempSelectBitmap.get(i));

						}
					}
					Bimp.tempSelectBitmap.clear();
					Go2Util.goTo(mContext,
							Go2Util.join(sign, "Camera", null), "", "", null);
				}
			});
		} else {

			// Positions run from the end of dataList. With 3 items, position 1 shows index 2 and
			// position 3 shows index 0.
			final ImageItem item = dataList.get(dataList.size() - position);

			holder.iv.setTag(item.imagePath);
			holder.selected.setVisibility(View.VISIBLE);
			cache.displayBmp(holder.iv, item.thumbnailPath, item.imagePath,
					callback);
			// The item's mark is rebuilt from the pending selection on each bind. The loop marks
			// it unchecked on every mismatch and stops at the first match, so the mark ends
			// checked only when the path appears in the list.
			if (Bimp.tempSelectBitmap.size() != 0) {
				for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
					if (item.imagePath.equals(Bimp.tempSelectBitmap.get(i).imagePath)) {
						item.isSelected =true;
						ThemeUtil.setImageResource(mContext,holder.selected, R.drawable.common_pics_checked_2x);
						break;
					} else {
						item.isSelected = false;
						ThemeUtil.setImageResource(mContext,holder.selected, R.drawable.common_pics_uncheck_2x);
					}
				}
				if (textcallback != null){
					textcallback.onListen(Bimp.tempSelectBitmap.size());
				}
			} else {
				item.isSelected = false;
				ThemeUtil.setImageResource(mContext,holder.selected, R.drawable.common_pics_uncheck_2x);
				if (textcallback != null){
					textcallback.onListen(Bimp.tempSelectBitmap.size());
				}

			}

			holder.iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Bimp.max counts the free slots. When it is already 0, temp_count is -1, so
					// the pick is refused with a toast and the flag is reverted. With max 1, the
					// pick is accepted and max becomes 0.
					item.isSelected = !item.isSelected;
					if (item.isSelected) {

						int temp_count = Bimp.max - 1;
						if(temp_count < 0){
							CustomToast.showToast(mContext,
									"图片选择已达上限", 100);
							item.isSelected = false;
							return;
						}
						item.isSelected = true;
						ThemeUtil.setImageResource(mContext,holder.selected, R.drawable.common_pics_checked_2x);
						Bimp.tempSelectBitmap.add(item);
						Bimp.max--;
						if (textcallback != null){
							textcallback.onListen(Bimp.tempSelectBitmap.size());
						}
					} else if(!item.isSelected){
						item.isSelected = false;
						ThemeUtil.setImageResource(mContext,holder.selected, R.drawable.common_pics_uncheck_2x);
						// Every pending entry with the same imagePath is removed, and one slot is
						// returned to Bimp.max for each.
						for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
							if (item.imagePath.equals(Bimp.tempSelectBitmap.get(i).imagePath)) {
								Bimp.tempSelectBitmap.remove(i);
								Bimp.max++;
							}
						}
						if (textcallback != null){
							textcallback.onListen(Bimp.tempSelectBitmap.size());
						}
					}
				}
			});

		}
		return convertView;
	}

	/**
	 * Receives the number of pending selections whenever an image cell is bound or toggled.
	 */
	public interface TextCallbackForHotShot {
		public void onListen(int count);

	}

}
