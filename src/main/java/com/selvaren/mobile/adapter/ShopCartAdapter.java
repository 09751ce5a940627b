/*
 * Binds each cart row of a ShopCartListEntity to a list item and lets the user change its quantity
 * within the remaining shares or delete it. Every quantity change goes through notifyList, which
 * redraws the list, rebuilds CommParam.payList from all rows and writes the price total into
 * shopping_no. A delete queues the row and starts a PeriodsAcynService request. On a "del" reply,
 * onPostExecute removes that row and rebuilds the global cart count and list through the hosting
 * MainActivity. Row images are fetched asynchronously into the shared images map, which each bind
 * reads.
 */
package com.selvaren.mobile.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.PayEntity;
import com.selvaren.mobile.entity.ShopCartEntity;
import com.selvaren.mobile.entity.ShopCartListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.AsyncImageLoader.ImageCallback;
import com.selvaren.mobile.tools.ClickIcon;
import com.selvaren.mobile.tools.MyProgressBar;
import com.selvaren.mobile.yiyuanjingxi.MainActivity;
import com.selvaren.mobile.yiyuanjingxi.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * List adapter for the cart rows, and the listener for delete results; each delete sends its own
 * ShopCartEntity and queues its row.
 */
public class ShopCartAdapter extends BaseAdapter implements OnAsyncCompletionListener {

	/**
	 * Bitmaps keyed by image URL; only the loader callback in getView adds to it, and getView
	 * reads it to choose between the bitmap and the placeholder.
	 */
	public HashMap<String, Bitmap> images;

	private String defaultText = "";
	/**
	 * Total label written by notifyList; the owner must assign it before any quantity change,
	 * delete or reply reaches notifyList, which uses it without a null check.
	 */
	public TextView shopping_no;

	/**
	 * Rows whose delete requests are in flight, in the order sent; the AsyncTasks run one at a time,
	 * so each reply belongs to the row at the head.
	 */
	private LinkedList<ShopCartEntity> deleting = new LinkedList<ShopCartEntity>();

	private Context context;
	private ShopCartListEntity shopCart_list;
	/**
	 * Entity handed to each delete request; DelCart replaces it on every call, so the one made in
	 * the constructor is only a starting value.
	 */
	private ShopCartEntity shop_cart;

	/**
	 * The list is held by reference, so rows removed or quantities changed here are seen by
	 * whoever passed it in.
	 */
	public ShopCartAdapter(Context context, ShopCartListEntity list) {
		this.context = context;
		this.shopCart_list = list;

		images = new HashMap<String, Bitmap>();
		images.clear();

		shop_cart = new ShopCartEntity();
		shop_cart.setListener(this);
	}

	@Override
	public void onPostExecute(Object obj) {
		// Every reply takes the head of the queue, even a failed delete, so the queue stays
		// matched to the requests; on an empty queue row is null. obj must not be null, since
		// equals is called on it.
		ShopCartEntity row = deleting.poll();
		// "del" means the delete succeeded: the reply's row is dropped, then the global cart
		// count and list are reset and rebuilt from the remaining rows.
		if (obj.equals("del")) {
			shopCart_list.getShopCart().remove(row);
			notifyList();
			Toast.makeText(context, "已删除", Toast.LENGTH_SHORT).show();
			// The cart count is zeroed and the list cleared first, then addShopCart is called once
			// per remaining row, e.g. three calls when three rows are left after the delete.
			CommParam.CART_NO = 0;
			CommParam.CART_LIST.clear();
			// The cast needs the adapter's context to be a MainActivity, or a ClassCastException
			// is thrown here.
			final MainActivity parentActivity = (MainActivity) context;
			parentActivity.initShopCart();
			for (int i = 0; i < shopCart_list.getShopCart().size(); i++) {
				parentActivity.addShopCart(shopCart_list.getShopCart().get(i)
						.getGoodsid());
			}
		} else if (obj.equals("delErr")) {
			Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onProgressUpdate(Object obj) {

	}

	@Override
	public void onExecuteError(Object obj) {
		// A failed request still consumes its queued row, so later replies line up with their own
		// rows.
		deleting.poll();
	}

	@Override
	public int getCount() {
		return shopCart_list.getShopCart().size();
	}

	@Override
	public Object getItem(int position) {
		return shopCart_list.getShopCart().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shop_cart_item, null);
			holder.the_cart_img = (ImageView) convertView
					.findViewById(R.id.the_cart_img);
			holder.iv_sing = (ImageView) convertView
					.findViewById(R.id.iv_sing);
			holder.goods_title = (TextView) convertView
					.findViewById(R.id.goods_title);
			holder.text_value = (TextView) convertView
					.findViewById(R.id.text_value);
			holder.all_need = (TextView) convertView
					.findViewById(R.id.all_need);
			holder.btn_all = (TextView) convertView.findViewById(R.id.btn_all);
			holder.all_need_no = (TextView) convertView
					.findViewById(R.id.all_need_no);
			holder.rest_no = (TextView) convertView.findViewById(R.id.rest_no);
			holder.rest = (TextView) convertView.findViewById(R.id.rest);
			holder.person = (TextView) convertView.findViewById(R.id.person);
			holder.tex_jian = (ClickIcon) convertView
					.findViewById(R.id.tex_jian);
			holder.text_nb = (TextView) convertView.findViewById(R.id.text_nb);
			holder.text_jia = (ClickIcon) convertView
					.findViewById(R.id.text_jia);
			holder.progressBar = (MyProgressBar) convertView
					.findViewById(R.id.progressBar);
			holder.delete_img = (ImageView) convertView
					.findViewById(R.id.delete_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Share counts are read once per bind, and the click handlers below close over these
		// values and nums, so each handler works from the row as it was when this view was last
		// bound; e.g. fenshu 100 and canyushu 40 give shengyu 60.
		final int zongxu = shopCart_list.getShopCart().get(position)
				.getFenshu();
		final int chanyu = shopCart_list.getShopCart().get(position)
				.getCanyushu();
		final int shengyu = zongxu - chanyu;

		holder.text_nb.setText("" + shopCart_list.getShopCart().get(position)
				.getNums());
		holder.text_nb.getText().toString();
		final int nums = shopCart_list.getShopCart().get(position).getNums();
		final double price = shopCart_list.getShopCart().get(position)
				.getPrice();
		holder.tex_jian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check reads the live quantity, but the new value is nums - 1 from bind time;
				// notifyList redraws and rebinds, so the next click sees the updated nums. The
				// quantity never drops below 1 through this button.
				if (shopCart_list.getShopCart().get(position).getNums() == 1) {
					Toast.makeText(context, "购买数量要大于1", Toast.LENGTH_SHORT)
							.show();
				} else {
					shopCart_list.getShopCart().get(position)
							.setNums(nums - 1);
					notifyList();
				}
			}
		});
		holder.text_jia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A quantity at or above the remaining shares is stopped by this button.
				if (shopCart_list.getShopCart().get(position).getNums() >= shengyu) {
					Toast.makeText(context, "购买数量不可超过可够数量",
							Toast.LENGTH_SHORT).show();
				} else {
					// With shengyu 60, a quantity of 59 steps to 60, and a click at 60 only shows
					// the toast.
					shopCart_list.getShopCart().get(position)
							.setNums(nums + 1);
					notifyList();
				}
			}
		});
		holder.btn_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the quantity straight to all remaining shares; at or above that value
				// nothing changes and no toast is shown.
				if (shopCart_list.getShopCart().get(position).getNums() < shengyu) {
					shopCart_list.getShopCart().get(position)
							.setNums(shengyu);
					notifyList();
				}
			}
		});
		holder.text_nb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final EditText et = new EditText(context);
				et.setPadding(50, 10, 50, 20);
				et.setInputType(InputType.TYPE_CLASS_NUMBER);
				// The dialog title shows the remaining shares; choosing cancel leaves the row
				// unchanged.
				new AlertDialog.Builder(context)
						.setTitle("请输入购买数量,剩余" + shengyu) // 提示框标题
						.setIcon(android.R.drawable.ic_dialog_info). // 提示框图标
						setView(et).setPositiveButton("确定", // 提示框的两个按钮
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {

										int num;
										try {
											num = Integer.valueOf(et.getText()
													.toString());
										} catch (NumberFormatException e) {
											// empty or oversized input counts as invalid
											num = 0;
										}

										// The accepted range is 1 to shengyu; with 60 remaining, 0
										// and 61 are refused while 60 is stored.
										if (num > shengyu || num < 1) {
											Toast.makeText(context, "输入数量不正确",
													Toast.LENGTH_SHORT).show();
											return;
										}
										shopCart_list.getShopCart()
												.get(position).setNums(num);
										notifyList();

									}
								}).setNegativeButton("取消", null).show();
			}
		});

		holder.delete_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Queued so the success callback knows which row to remove.
				deleting.add(shopCart_list.getShopCart().get(position));
				// Uses the position captured at bind time; the row was queued just above so the
				// reply can find it.
				DelCart(shopCart_list.getShopCart().get(position).getId());
			}
		});

		// A new loader is made on every bind; a bitmap stored for the first time redraws the list,
		// so the row shows it as soon as it is loaded.
		final AsyncImageLoader loader = new AsyncImageLoader(this.context);
		loader.setCache2File(true);
		loader.setCachedDir(context.getCacheDir().getAbsolutePath());
		loader.downloadImage(shopCart_list.getShopCart().get(position)
				.getImage(), true, new ImageCallback() {

			@Override
			public void onImageLoaded(Bitmap bitmap, String imageUrl) {
				if (bitmap != null && !images.containsKey(imageUrl)) {
					images.put(imageUrl, bitmap);
					notifyDataSetChanged();
				}
			}
		});
		// Shows this row's own bitmap, or the placeholder until it is loaded.
		if (images.containsKey(shopCart_list.getShopCart().get(position).getImage())) {
			holder.the_cart_img.setImageBitmap(images.get(shopCart_list.getShopCart().get(position)
					.getImage()));
		} else {
			holder.the_cart_img.setImageResource(R.drawable.loadimg);
		}

		// The iv_sing marker is hidden only when the unit price equals exactly 1, and shown for
		// any other price.
		if (shopCart_list.getShopCart().get(position).getPrice() == 1) {
			holder.iv_sing.setVisibility(View.GONE);
		} else {
			holder.iv_sing.setVisibility(View.VISIBLE);
		}
		// Value label is total shares times unit price, e.g. 100 shares at 2 gives "价值:200￥" and
		// 100 at 0.5 gives "价值:50￥".
		holder.text_value.setText("价值:" + new DecimalFormat("#0.##").format(zongxu * price) + "￥");
		holder.goods_title.setText("(第"
				+ shopCart_list.getShopCart().get(position).getQishu() + "期)"
				+ shopCart_list.getShopCart().get(position).getTitle());
		holder.all_need_no.setText(""
				+ shopCart_list.getShopCart().get(position).getFenshu());
		holder.rest_no.setText((zongxu - chanyu) + "");
		int pro;
		// Progress is a whole percent from integer division, e.g. 37 of 120 sold gives 30; a total
		// of zero shows a full bar instead of dividing by zero.
		if (zongxu == 0) {
			pro = 100;
		} else {
			pro = (chanyu * 100) / zongxu;
		}
		holder.progressBar.setProgress(pro);
		return convertView;
	}

	/**
	 * Caches the row's child views on the item view's tag, so reused views skip the findViewById
	 * lookups.
	 */
	class ViewHolder {
		/** 封面图 */
		ImageView the_cart_img;
		ImageView iv_sing;
		/** 删除*/
		ImageView delete_img;
		/** 标题 */
		TextView goods_title;
		TextView text_value;
		TextView all_need;
		TextView all_need_no;
		TextView rest;

		TextView rest_no;
		TextView person;
		ClickIcon tex_jian;
		TextView text_nb;
		ClickIcon text_jia;
		TextView btn_all;
		MyProgressBar progressBar;

		/**
		 * Adds step to the number shown in text_nb and writes it back; the text must parse as an
		 * integer or Integer.valueOf throws NumberFormatException. Only the label changes, not the
		 * cart row.
		 */
		public void addcart(int step) {
			int nums = Integer.valueOf(text_nb.getText().toString());
			nums = nums + step;
			text_nb.setText(nums + "");
		}
	}

	/**
	 * Sends the delete of the cart row with this id, in an entity of its own.
	 */
	private void DelCart(String id) {

		shop_cart = new ShopCartEntity();
		shop_cart.setListener(this);
		shop_cart.setId(id);
		shop_cart.setCookie(shopCart_list.getCookie());
		// The request carries the row id and the list's cookie, and the entity's listener is this
		// adapter.
		PeriodsAcynService service = new PeriodsAcynService(shop_cart,
				shopCart_list, 6);
		service.execute();
		// notifyList runs right after the request starts, before any reply, so payList and the
		// total still include the row being deleted until onPostExecute removes it.
		notifyList();
	}

	/**
	 * Redraws the list and rebuilds CommParam.payList from scratch, one PayEntity per cart row
	 * carrying its goods id, id, price, quantity, period-and-title label and image, so payList
	 * follows the rows in order.
	 */
	public void notifyList() {
		ShopCartAdapter.this.notifyDataSetChanged();
		CommParam.payList.clear();
		double total_check = 0;
		for (int i = 0; i < shopCart_list.getShopCart().size(); i++) {
			PayEntity object = new PayEntity();
			object.setGoodsid(shopCart_list.getShopCart().get(i).getGoodsid());
			object.setId(shopCart_list.getShopCart().get(i).getId());
			object.setPrice(shopCart_list.getShopCart().get(i).getPrice());
			object.setPayNo(shopCart_list.getShopCart().get(i).getNums());
			object.setTitle("(第" + shopCart_list.getShopCart().get(i).getQishu()
					+ "期)" + shopCart_list.getShopCart().get(i).getTitle());
			object.setImg(shopCart_list.getShopCart().get(i).getImage());
			CommParam.payList.add(object);
			// Total is the sum of quantity times price, e.g. 3 at 1 plus 2 at 5 gives 13; 3 at 0.5
			// gives 1.5.
			total_check += shopCart_list.getShopCart().get(i).getNums()
					* shopCart_list.getShopCart().get(i).getPrice();
		}
		// "#0.##" keeps at most two decimals and drops trailing zeros, so 13.0 shows as 13 and 1.5
		// as 1.5.
		shopping_no.setText(new DecimalFormat("#0.##").format(total_check));
	}
}
