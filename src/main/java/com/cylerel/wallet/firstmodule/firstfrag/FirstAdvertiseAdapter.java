/*
 * Shows a list of advertising banner images, loading each one through Picasso into a freshly
 * inflated row view. When no URLs are supplied the adapter falls back to two bundled images. When
 * firstBonus is set, the first slot shows bundled image 0 instead of its URL. Every image, local
 * or remote, passes through scaleTransform, which resizes it to the screen width while keeping its
 * aspect ratio.
 */
package com.cylerel.wallet.firstmodule.firstfrag;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.cylerel.wallet.R;
import com.cylerel.wallet.utils.ScreenUtils;
import com.squareup.picasso.Transformation;

import java.util.List;

public class FirstAdvertiseAdapter extends BaseAdapter {

	Context context;
	List<String> imageUrls;
	boolean firstBonus;
	
	/**
	 * Bundled fallback images, indexed by position; only two entries exist, so the empty-list case
	 * reports exactly two items.
	 */
	int []defaultImageIds = new int[]{R.drawable.b3_1,R.drawable.b3_2};

	/**
	 * Picasso transformation that reads the screen width from the adapter's context on each call.
	 */
	Transformation scaleTransform = new Transformation() {
		@Override
		public Bitmap transform(Bitmap source) {
			int desiredWidth = ScreenUtils.getScreenWidth(context);
			L.i("source.getHeight()="+source.getHeight()+",source.getWidth()="+source.getWidth()+",targetWidth="+desiredWidth);
			if (source.getWidth()!=0&&source.getWidth() != desiredWidth) {
				// 根据desiredWidth确定高度，避免目标图片横向拉伸
				int targetHeight = (int) ((double) source.getHeight() / (double) source.getWidth() * desiredWidth);
				if (targetHeight != 0 && desiredWidth != 0) {
					Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetHeight, false);
					// Picasso requires the input to be recycled when a new bitmap is returned, but
					// never when the same bitmap is handed back.
					if (result != source) {
						source.recycle();
					}
					return result;
				}
			}
			return source;
		}

		@Override
		public String key() {
			// Picasso uses this key in its cache key, so it must stay constant for results to be
			// reused.
			return "transformation desiredWidth";
		}
	};
	
	public FirstAdvertiseAdapter(List<String> imageUrls,Context context,boolean firstBonus){
		this.imageUrls = imageUrls ;
		this.context = context;
		this.firstBonus = firstBonus;
	}
	
	@Override
	public int getCount() {
		return imageUrls.size()==0?2:imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns a drawable resource id (an Integer) in the fallback case and a URL String
		// otherwise, so callers must check the type.
		return imageUrls.size()==0?defaultImageIds[position]:imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	public void setFirstBonus(boolean firstBonus){
		this.firstBonus = firstBonus;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.lv_item_first_advertise, null);
		ImageView img_bg = (ImageView) view.findViewById(R.id.first_advertise_bg);
		L.i("imgUrl.size1------"+imageUrls.size());
		if(imageUrls.size()==0){
			L.i("imgUrl.size==0------"+imageUrls.size());
			ProHelper.getPicassoHelper().load(defaultImageIds[position]).transform(scaleTransform).into(img_bg);
		}else{
			L.i("isFirstBouns------"+firstBonus);
			// Position 0 shows the bundled bonus image while firstBonus is true, even though a URL
			// exists for it.
			if(position ==0 && firstBonus){
				ProHelper.getPicassoHelper().load(defaultImageIds[position]).transform(scaleTransform).into(img_bg);
			}else{
				//加载轮播图片时候，有可能网络被断开，导致错误，因此需要添加error事件 ，加载默认图片
				ProHelper.getPicassoHelper().load(imageUrls.get(position)).transform(scaleTransform).error(R.drawable.kongkong).into(img_bg);
			}
			L.i("imgUrl------"+imageUrls.get(position));
		}
		return view;
	}
	
}
