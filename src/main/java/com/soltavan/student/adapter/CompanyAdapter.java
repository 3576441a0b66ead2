/*
 * Binds CompanyDetail rows to a ListView and shows each logo as a 40dp rounded avatar. getView
 * shows only a cached bitmap or a placeholder, and it tags the ImageView with the logo URL.
 * Downloads start from the scroll callbacks: once on the first onScroll that reports visible rows,
 * and again each time scrolling goes idle. Any other scroll state cancels the pending tasks.
 * CompanyLogoLoadTask downloads in the background, caches the bitmap and saves it to external
 * storage, then finds the row by its URL tag and sets the image.
 */
package com.soltavan.student.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltavan.student.model.CompanyDetail;
import com.soltavan.student.util.DensityUtil;
import com.soltavan.student.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sectorsieteg.avatars.AvatarDrawableFactory;

public class CompanyAdapter extends BaseAdapter implements OnScrollListener {
	
	private Activity activity;
	private ImageView logoView;
	private TextView nameView;
	private int firstVisible;
	private int visibleCount;
	/**
	 * Starts true so that the first onScroll reporting visible rows triggers an initial load.
	 * After that, loads happen only when the scroll state becomes idle.
	 */
	private boolean pendingLoad = true;
	ListView listView;
	/**
	 * Tasks started for visible rows, walked by cancelLoadTasks. A task removes itself only in
	 * onPostExecute.
	 */
	Set<CompanyLogoLoadTask> loadTasks;
	
	private List<CompanyDetail> companies = new ArrayList<CompanyDetail>();
	
	public CompanyAdapter(Activity activity, ListView listView, List<CompanyDetail> companies) {
		this.activity = activity;
		this.companies = companies;
		this.listView = listView;
		
		loadTasks = new HashSet<CompanyLogoLoadTask>();
		
		// Capacity is one eighth of the VM's maximum heap in bytes. For example, a 64 MB heap
		// gives 8,388,608 bytes of bitmaps, as measured by sizeOf.
		int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		/**
		 *  重写sizeof方法计算单张图片的大小
		 */
		bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
		
		this.listView.setOnScrollListener(this);
	}
	
	/**
	 * 使用BitmapFactory解码时会有OOM异常，以RGB_565格式和1/2采样率解码图片，
	 * 降低生成对象的大小，达到加载图片防止OOM的效果
	 * @param inputStream
	 * @return 缩小后的图片对象
	 */
	Bitmap decodeStream(InputStream inputStream) {
		// RGB_565 stores 2 bytes per pixel, and inSampleSize 2 halves each side. A 400x400 logo
		// therefore decodes to 200x200, or 80,000 bytes.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inSampleSize = 2;
		return BitmapFactory.decodeStream(inputStream, null, options);
	}
	
	/**
	 * 将图片缩放到40dp并添加圆角效果，最后返回一个BorderedRoundedAvatarDrawable对象
	 * @param bitmap 原始的Bitmap对象
	 * @return 添加圆角效果后的Drawable对象
	 */
	Drawable createAvatarDrawable(Bitmap bitmap) {
		if(bitmap == null) return null;
		
		// Width and height are both set to the same 40dp pixel size, so a logo that is not square
		// is stretched into a square.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, DensityUtil.dpToPx(activity, 40), 
				DensityUtil.dpToPx(activity, 40), true);
		
		AvatarDrawableFactory factory = new AvatarDrawableFactory(activity.getResources());
		return factory.getBorderedRoundedAvatarDrawable(scaledBitmap);
	}
	
	/**
	 * 加载屏幕中可见的图片，通过{@link CompanyLogoLoadTask} 类来异步加载并缓存图片
	 * 先从缓存中取有没有该图片，没有再开启异步任务加载
	 * @param firstVisibleItem 第一个可见Item的下标
	 * @param visibleItemCount 可见的Item数量
	 */
	private void loadVisibleImages(int firstVisibleItem, int visibleItemCount) {
		try {
			// Covers rows firstVisibleItem through firstVisibleItem + visibleItemCount - 1. For
			// example, 3 and 5 visit rows 3 to 7. Any exception stops the loop and is only
			// printed.
			for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
				String url = getCompany(i).getLogoUrl();
				Bitmap bitmap = getCachedBitmap(url);
				if (bitmap == null) {
					// On a cache miss, a new task is started for this URL and recorded so that a
					// later scroll can cancel it.
					CompanyLogoLoadTask loadTask = new CompanyLogoLoadTask(this);
					loadTasks.add(loadTask);
					loadTask.execute(url);
				} else {
					// On a hit, the row's ImageView is found by the URL tag that getView set. A
					// row scrolled away, or rebound to another URL, gives null and is skipped.
					ImageView imageView = (ImageView) listView.findViewWithTag(url);
					if (imageView != null && bitmap != null) {
						imageView.setImageDrawable(createAvatarDrawable(bitmap));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void showAvatar(String url, ImageView imageView) {
		Bitmap avatar = getCachedBitmap(url);
		if(avatar != null) {
			imageView.setImageDrawable(createAvatarDrawable(avatar));
		} else {
			imageView.setImageResource(R.drawable.user_unlogin);
		}
	}
	
	/**
	 * cache bitmaps
	 */
	private LruCache<String, Bitmap> bitmapCache;
		
	/**
	 * 根据URL从缓存中取图片
	 * @param url 图片的URL地址
	 * @return 缓存中的图片对象
	 */
	public Bitmap getCachedBitmap(String url) {
		return bitmapCache.get(url);
	}
		
	/**
	 * 如果缓存中没有该图片，就放到缓存中
	 * @param url 图片的URL
	 * @param bitmap 需要缓存的图片对象
	 */
	public void cacheBitmap(String url, Bitmap bitmap) {
		// Only the first bitmap stored under a URL is kept, and a later one for the same key is
		// dropped.
		if(getCachedBitmap(url) == null) {
			bitmapCache.put(url, bitmap);
		}
	}
	
	public CompanyDetail getCompany(int index) {
		return companies.get(index);
	}
	
	/**
	 * 取消所有的任务
	 */
	public void cancelLoadTasks() {
		if (loadTasks != null) {
			for (CompanyLogoLoadTask task : loadTasks) {
				// cancel(false) lets a running download continue, but onPostExecute then does not
				// run, so that task sets no image. doInBackground has already cached and saved the
				// bitmap.
				task.cancel(false);
			}
		}
	}
	
	/**
	 * 根据图片的URL地址生成本地保存路径，目录不存在时先创建目录
	 * @param url 图片的URL地址
	 * @return 图片的本地保存路径
	 */
	final String getLocalImagePath(String url) {
		// Takes the text after the last slash, so ".../logos/a1.png" gives "a1.png". A URL with no
		// slash keeps the whole string, because lastIndexOf returns -1.
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		
		String imageDir = Environment.getExternalStorageDirectory().getPath() + "/College/user_images/";
		File dir = new File(imageDir);
		if(!dir.exists()) {
			dir.mkdirs();
		}
		
		return imageDir + fileName;
	}
	
	/**
	 * 判断SD卡是否已经加载
	 * @return true --- SD卡处于已加载状态; false --- SD卡处于未加载状态
	 */
	final boolean isExternalStorageMounted() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		}
		
		return false;
	}
	
    /**
    * 将bitmap保存起来
    * @param fileName 保存图片的地址
    * @param bitmap 需要保存的图片对象
    */
    public void saveBitmap(String fileName,Bitmap bitmap){
    	// An error creating the file is only logged. If the stream cannot be opened, the method
    	// returns without writing anything.
    	File f=new File(fileName);
		try {
			f.createNewFile();
		} catch (IOException e) {
			Log.e("TucaoAdapter", "在保存图片时出错：" + e.toString());
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (fOut == null) {
			return;
		}
		// PNG is lossless, so the quality value 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
       
	@Override
	public int getCount() {
		return companies.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getCompany(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CompanyDetail company = this.getCompany(position);
		String logoUrl = company.getLogoUrl();
		
		if(convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.collect_company_list_item, null);
		}
		
		// Views are looked up on every bind, and these fields are overwritten each call, so they
		// refer only to the row bound last.
		logoView = (ImageView) convertView.findViewById(R.id.collect_company_ivLogo);
		nameView = (TextView) convertView.findViewById(R.id.collect_company_tvName);
		
		// The URL tag is how loadVisibleImages and the load task find this row later. A recycled
		// view gets the new row's URL here, so a result for its old URL no longer matches it.
		logoView.setTag(logoUrl);
		showAvatar(logoUrl, logoView);
		nameView.setText(company.getName());
		
		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		this.firstVisible = firstVisibleItem;
		this.visibleCount = visibleItemCount;
		
		// Stores the visible range for onScrollStateChanged. It loads only on the first callback
		// that reports at least one visible row.
		if(pendingLoad && visibleItemCount > 0) {
			loadVisibleImages(firstVisibleItem, visibleItemCount);
			pendingLoad = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 仅当滚动静止才加载图片
		if(scrollState == SCROLL_STATE_IDLE) {
			// Reuses the range recorded by the last onScroll. Touch scrolling and flinging fall to
			// the else branch and cancel the recorded tasks.
			loadVisibleImages(firstVisible, visibleCount);
		} else {
			cancelLoadTasks();
		}
	}

}
