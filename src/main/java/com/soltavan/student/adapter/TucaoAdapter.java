/*
 * Shows a list of Roast posts with three text lines, praise and comment counts and a round avatar,
 * and loads the avatars while the list scrolls. The constructor registers the adapter as the
 * ListView's scroll listener. getView only paints avatars that are already in the in-memory LRU
 * cache and shows a default image otherwise. When rows first become visible, and each time
 * scrolling stops, loadImagesRange starts an ImageLoadTask for each visible URL missing from the
 * cache and paints cached avatars into the views tagged with their URL.
 */
package com.soltavan.student.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltavan.student.util.DensityUtil;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.model.Roast;
import com.soltavan.student.util.UserSession;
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

import org.apache.http.message.BasicNameValuePair;

public class TucaoAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	
	
	/**
	 * These two fields hold the last visible range reported by onScroll, which is reused when
	 * scrolling stops.
	 */
	private int	firstVisibleItem;
	private int visibleItemCount;
	/**
	 * Stays true until the first onScroll call with visible rows triggers the initial avatar load.
	 */
	private boolean firstScroll = true;
	Activity activity;
	
	List<Roast> roasts =new ArrayList<Roast>();

	private TucaoViewHolder holder;
	Handler handler;
	
	private LruCache<String, Bitmap> imageCache;
	UserSession userSession;
	ListView listView;
	/**
	 * Each task started by loadImagesRange is added here so cancelTasks can reach it.
	 */
	Set<ImageLoadTask> loadTasks;

	public TucaoAdapter(Activity activity,List<Roast> roasts,ListView listView,Handler handler){
		
		this.listView=listView;
		this.loadTasks=new HashSet<ImageLoadTask>();
		this.roasts = roasts;
		this.activity = activity;
		this.handler = handler;
		userSession = new UserSession(activity);
		
		// 实例化一个 LRUCache
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// The size is in bytes because TucaoBitmapCache measures entries by byte count, e.g. a 64
		// MB heap gives an 8 MB cache.
		int cacheSize = maxMemory / 8 ;  // 根据有效的最大内存的八分之一去定义缓存的容量
		imageCache = new TucaoBitmapCache(this, cacheSize);
		
		this.listView.setOnScrollListener(this); // 将监听事件注册给 listView ,否则将收不到滚动回来 的参数 
	}
	
	/** 取得Bitmap 对象 */
	Bitmap decodeBitmap(InputStream imageStream) {
		// RGB_565 keeps 2 bytes per pixel and a sample size of 2 halves each side, so a 200x200
		// image decodes to 100x100, about 20,000 bytes.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable       = true;
		options.inInputShareable  = true;
		options.inSampleSize      = 2;
		/** Use BitmapFactory.decodeStream from input stream instead of decodeFile */
		return BitmapFactory.decodeStream(imageStream, null, options);
	}
	
	/** 将 Bitmap 转成头像库的圆形带边框 Drawable */
	private Drawable toAvatarDrawable(Bitmap bitmap) {
		if(bitmap == null) return null;
		// The bitmap is scaled to a square whose side is DensityUtil's pixel value for 40, then
		// the library rounds it and adds a border.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, DensityUtil.dpToPx(activity, 40), DensityUtil.dpToPx(activity, 40), true);
		AvatarDrawableFactory avatarFactory = new AvatarDrawableFactory(activity.getResources());
		return avatarFactory.getBorderedRoundedAvatarDrawable(scaledBitmap);
	}
	
	/** 加载可见范围内的头像，缓存中没有的交给下载任务 */
	private void loadImagesRange(int start, int end) {
		try {
		// end is passed a count, so the loop covers indexes start through start+end-1, e.g. start
		// 5 and end 4 load rows 5 to 8.
		for(int i = start; i < end + start; i++) {
					String url = getRoast(i).getHeadUrl();
					Bitmap bitmap = getCachedBitmap(url);
						if (bitmap == null) {
							// Each cache miss starts its own task, with the URL as its only
							// argument.
							final ImageLoadTask imageTask = new ImageLoadTask(this);
							loadTasks.add(imageTask);
							imageTask.execute(new String[]{url});
						} else {
							// getView tags each avatar view with its URL, so only a row that is
							// still on screen for this URL is found and painted.
							final ImageView imageView = (ImageView)  listView.findViewWithTag(url);
							if (imageView != null && null != bitmap) {
								imageView.setImageDrawable(toAvatarDrawable(bitmap));
							}
					}
				}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 从缓存中取头像，没有则显示默认头像
	 */
	private void loadAvatar (String url, final ImageView iconImageView) {
		Bitmap bitmap = getCachedBitmap(url);
		if(bitmap != null) {
			iconImageView.setImageDrawable(toAvatarDrawable(bitmap));
		}else {
			iconImageView.setImageResource(R.drawable.user_unlogin);
		}
	}
	
	/** 本地图片保存路径 */
	String getLocalImagePath(String url) {
		String folder;
		// The file name is the text after the last slash, e.g. .../avatars/u12.png gives u12.png,
		// and a URL with no slash is used whole.
		String imageName = url.substring(url.lastIndexOf("/") + 1);
		folder = Environment.getExternalStorageDirectory().getPath() + "/College/" + "user_images/";
		File file = new File(folder);
		if(!file.exists()) {
			// The folder is created on external storage as a side effect of asking for a path.
			file.mkdirs();
		}
		return folder + imageName;
	}
	
	/** 给指定的吐槽点赞 */
	void praise(int position) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("roast_id", roasts.get(position).getId()));
		// Posts the roast's id, and PraiseCallback gets the adapter and the position so it can
		// handle the reply.
		HttpHelper.post("http://appservice.campusapp.example/index.php/Home/Student/praise", params,
				new PraiseCallback(this, position));
	}
	
	final boolean isExternalStorageMounted() {
	    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	public void saveBitmap(String path, Bitmap bitmap) {
		File file = new File(path);
		FileOutputStream outputStream = null;
		try {
			// Failures are logged or printed rather than thrown, and if the stream cannot be
			// opened the method returns without writing.
			file.createNewFile();
		} catch (IOException exception) {
			Log.e("TucaoAdapter", "在保存图片时出错：" + exception.toString());
		}
		try {
			outputStream = new FileOutputStream(file);
		} catch (FileNotFoundException exception) {
			exception.printStackTrace();
		}
		if(outputStream == null) {
			return;
		}
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		try {
			outputStream.flush();
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		try {
			outputStream.close();
		} catch (IOException exception) {
			exception.printStackTrace();
		}
	}

	public Bitmap getCachedBitmap(String key) {
		return imageCache.get(key);
	}
	
	public Roast getRoast(int index) {
		return roasts.get(index);
	}
	

	public void cancelTasks() {
		if(loadTasks != null) {
			for(ImageLoadTask task : loadTasks) {
				// cancel(false) marks each task cancelled and stops tasks that have not started
				// yet; the loop leaves them in the set.
				if(task != null) {
					// 不中断正在运行的任务
					task.cancel(false);
				}
			}
		}
	}

	/** 保存到 缓存中去 */
	public void cacheBitmap(String key, Bitmap bitmap) {
		if(getCachedBitmap(key) == null) {
			imageCache.put(key, bitmap);
		}
	}
	
	@Override
	public int getCount() {
		return roasts.size();
	}

	@Override
	public Object getItem(int position) {
		return getRoast(position);
	}
	
	@Override
	public long getItemId(int position) {
		return 0L;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			
			String imageUrl = getRoast(position).getHeadUrl();
			// A new holder is made for every row and kept only in the holder field, so the views
			// are looked up on each call rather than taken from a tag.
			holder = new TucaoViewHolder(this);
			if(convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.activity_tuao_item, null);
			}
			holder.headView    = (ImageView) convertView.findViewById(R.id.id_tocaohead_img);
			holder.line1View   = (TextView)convertView.findViewById(R.id.id_tucao_textview_1);
			holder.line2View   = (TextView) convertView.findViewById (R.id.id_tucao_textview_2);
			holder.line3View   = (TextView) convertView.findViewById (R.id.id_tucao_textview_3);
			holder.praiseView  = (TextView) convertView.findViewById(R.id.id_tucao_bottom_1);
			holder.commentView = (TextView) convertView.findViewById(R.id.id_tucao_buttom_2);
			
			// The URL tag lets loadImagesRange find this view later with findViewWithTag.
			holder.headView.setTag(imageUrl);
			loadAvatar(imageUrl, holder.headView);
			// Each roast must provide at least three lines, indexed 0 to 2.
			holder.line1View.setText(roasts.get(position).getLines()[0]);
			holder.line2View.setText(roasts.get(position).getLines()[1]);
			holder.line3View.setText(roasts.get(position).getLines()[2]);
			holder.praiseView.setText  ("点赞（"+ roasts.get(position).getPraiseCount() + "）");
			holder.commentView.setText ("评论（"+ roasts.get(position).getCommentCount() + "）");
			holder.praiseView.setOnClickListener  (new TucaoClickListener(TucaoAdapter.this, position));
			holder.commentView.setOnClickListener (new TucaoClickListener(TucaoAdapter.this, position));
		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		/** 第一次出现可见条目时加载一次头像 */
		if(firstScroll && visibleItemCount > 0) {
			// Without this call, no avatars load until the first scroll state change.
			loadImagesRange(firstVisibleItem, visibleItemCount);
			firstScroll = false ;
		}
	}
	
	/**
	 * 在 list 停止滚动的时候加载可见条目的头像，滚动时取消加载任务
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == SCROLL_STATE_IDLE) {
			loadImagesRange(firstVisibleItem, visibleItemCount);
		}else {
			cancelTasks();
		}
	}

}
