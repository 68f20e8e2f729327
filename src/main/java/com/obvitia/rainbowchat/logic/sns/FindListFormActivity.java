/*
 * Shows a list of users found by a search, handed over through the intent, and fetches further
 * pages from the server when the user pulls to load more. initDataFromIntent reads the first page
 * and the query parameters. initViews binds that list to FriendListAdapter and sets up the
 * pagination view. Load-more is enabled only when query parameters exist, and it is marked
 * finished at once when the first page has fewer than 10 rows. LoadMoreTask works out the next
 * page's row range from pageIndex and pageSize and writes it into queryParams slots 3 and 4. It
 * then sends the request, appends any rows to friendList and refreshes the adapter, or rolls
 * pageIndex back when nothing came. queryData and refreshToView do nothing, because the data
 * arrives with the intent.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.ServiceRegistry;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.more.avatar.AvatarPathResolver;
import com.obvitia.rainbowchat.widget.PaginationView;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadableTask;
import com.selsatec.android.widget.ImageLoader;
import com.selsatec.android.widget.ItemListAdapter;
import com.selsatec.epc.common.util.ValueUtil;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

import java.util.ArrayList;

public class FindListFormActivity extends DataLoadableActivity {
	private PaginationView pagination = null;
	/**
	 * 界面显示的列表控件
	 */
	private ListView listView = null;
	/**
	 * 列表数据的 Adatper
	 */
	private FriendListAdapter adapter = null;
	/**
	 * 查找到的用户列表数据
	 */
	ArrayList<RosterElementEntity> friendList = null;

	/**
	 * 分页查询参数（为 null 时表示没有查询参数），下标 3、4 为本页的起止序号
	 */
	Object[] queryParams = null;

	/**
	 * Built in initViews and registered on the pagination view in both the with-params and
	 * without-params branches.
	 */
	private PaginationView.OnPullDownListener pullDownListener = null;
	/**
	 * Both bounds are recomputed by requestPage before each request, so these starting values are
	 * not sent as they stand.
	 */
	private int pageStart = 1;
	private int pageEnd = 10;
	/**
	 * Counts the pages already requested. requestPage increments it before sending, and
	 * onPostExecuteImpl decrements it on an empty or null result, so the next pull asks for the
	 * same range again.
	 */
	private int pageIndex = FindFriendFormActivity_all.START_PAGE;
	private int pageSize = FindFriendFormActivity_all.PAGE_SIZE;
	/**
	 * Derived from queryParams in initDataFromIntent; true means there is nothing to page with,
	 * and initViews disables load-more.
	 */
	boolean noParams = false;

	@Override
	protected void initDataFromIntent() {
		// Index 0 holds the already-found result list and index 1 the paging query parameters,
		// which may be null.
		ArrayList<Object> intentForInit = IntentFactory.parseFindListIntent(getIntent());
		friendList = (ArrayList<RosterElementEntity>) intentForInit.get(0);
		queryParams = (Object[]) intentForInit.get(1);
		if (queryParams == null) {
			noParams = true;
		} else {
			noParams = false;
		}
	}

	/**
	 * Always null: the results come in through the intent, and initViews turns off loading on
	 * create with setLoadDataOnCreate(false).
	 */
	@Override
	protected DataFromServer queryData(String... params) {
		return null;
	}

	@Override
	protected void refreshToView(Object dateToView) {

	}

	@Override
	protected void initViews() {
		// 设置使用的标题Bar
		titleBarId = R.id.sns_friend_list_form_titleBar;
		setContentView(R.layout.sns_friend_list_form);
		setTitle(R.string.sns_friend_list_form_title);
		pagination = (PaginationView) findViewById(R.id.sns_friend_list_form_listView);
		listView = pagination.getListView();
		adapter = new FriendListAdapter(this);
		adapter.setItems(friendList);
		listView.setAdapter(adapter);
		pullDownListener = new PaginationLoadListener(this);

		// Without query parameters there is no way to ask for another page, so the load-more
		// footer is disabled. The listener is still attached.
		if (noParams) {
			pagination.initState(false, 1);
			pagination.disableLoadMore();
			pagination.updateLoadMoreView();
			pagination.setOnPullDownListener(pullDownListener);
		} else {
			pagination.initState(false, 1);
			pagination.enableLoadMore();
			pagination.updateLoadMoreView();
			pagination.setOnPullDownListener(pullDownListener);

			// A first page shorter than 10 rows means the server has nothing more, so load-more is
			// closed before the user tries it. For example, 7 results mark no more data at once.
			if (friendList.size() < 10) {
				pagination.markNoMoreData();
			}
			// Resets the footer's loading state after the initial setup, so the first pull is
			// accepted.
			pagination.notifyLoadMoreComplete();
		}
		setLoadDataOnCreate(false);

	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(new FindListItemClickListener(this));

	}

	/**
	 * 查找结果列表的适配器。显示格式：头像|昵称、UID 及在线状态
	 */
	class FriendListAdapter extends ItemListAdapter<RosterElementEntity> {
		protected int selectedIndex = -1;
		/**
		 * Caches and loads avatars under the app's avatar directory; the trailing slash is
		 * appended so file names can be joined straight onto the path.
		 */
		private ImageLoader imageLoader = null;

		public FriendListAdapter(Activity activity) {
			super(activity, R.layout.sns_friend_list_form_list_item);
			imageLoader = new ImageLoader(AvatarPathResolver.getAvatarDir(activity) + "/");
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a row is inflated only when no convertView is given. Every field
			// below is then set on each call, so a reused row shows nothing from its previous
			// user.
			boolean create = (convertView == null);

			RosterElementEntity friend = items.get(position);

			if (create) {
				convertView = inflater.inflate(layoutId, null);
			}

			// 用户昵称
			TextView nickname = (TextView) convertView.findViewById(R.id.sns_friend_list_form_item_nickname);
			// 用户UID
			TextView uid = (TextView) convertView.findViewById(R.id.sns_friend_list_form_item_uid);
			// 封面头像
			ImageView coverImageView = (ImageView) convertView.findViewById(R.id.sns_friend_list_form_item_nickname_imageView);
			// 用户UID显示的前导字样
			TextView uidLabel = (TextView) convertView.findViewById(R.id.sns_friend_list_form_item_uidLabel);

			// 在线/离线状态
			TextView statusView = (TextView) convertView.findViewById(R.id.sns_friend_list_form_item_statusView);
			nickname.setText(friend.getNickname());
			// ex6 不为空时显示其内容并隐藏UID前导字样，否则显示UID
			if (!ValueUtil.isBlank((String) friend.get_ex6(), true)) {
				uidLabel.setVisibility(View.GONE);
				uid.setText((String) friend.get_ex6());
			} else {
				uidLabel.setVisibility(View.VISIBLE);
				uid.setText(friend.getUser_uid());
			}

			// The gender default portrait is set first, so a recycled row never keeps another
			// user's avatar while the real one is still loading.
			int coverImageRes = friend.isMan() ? R.drawable.sns_friend_list_form_item_defult_portrait_man_ico : R.drawable.sns_friend_list_form_item_defult_portrait_woman_ico;
			coverImageView.setImageResource(coverImageRes);

			int icoResId, txtColorResId;
			if (friend.isOnline()) {
				icoResId = R.drawable.sns_friend_list_form_item_status_online_ico;
				txtColorResId = R.color.sns_friend_list_form_item_status_txt_color_online;
				statusView.setText(getString(R.string.sns_friend_list_form_item_status_online));
			} else {
				icoResId = R.drawable.sns_friend_list_form_item_status_offline_ico;
				txtColorResId = R.color.sns_friend_list_form_item_status_txt_color_offline;
				statusView.setText(getString(R.string.sns_friend_list_form_item_status_offline));
			}

			Drawable friendIconImg = getResources().getDrawable(icoResId);
			// setCompoundDrawables draws using the drawable's bounds, so they are set to its
			// minimum size here; without them the icon would not show.
			friendIconImg.setBounds(0, 0, friendIconImg.getMinimumWidth(), friendIconImg.getMinimumHeight());
			statusView.setCompoundDrawables(friendIconImg, null, null, null);
			statusView.setTextColor(getResources().getColor(txtColorResId));

			// ex5 为头像文件名，不为空时异步加载头像
			if (!ValueUtil.isBlank((String) friend.get_ex5(), true)) {
				// Requests the avatar at 35*4 = 140 pixels per side. A non-null bitmap returned
				// right away replaces the default portrait. Otherwise the default stays, and
				// FindListAvatarCallback receives the later result.
				Bitmap bmp = imageLoader.loadBitmap(coverImageView, AvatarPathResolver.getAvatarUrl(context, friend.getUser_uid()), (String) friend.get_ex5(), new FindListAvatarCallback(this), 35 * 4, 35 * 4);
				if (bmp != null)
					coverImageView.setImageBitmap(bmp);
			}

			return convertView;
		}
	}

	/**
	 * Fetches the next page off the UI thread and merges it into friendList when it finishes.
	 */
	public class LoadMoreTask extends DataLoadableTask {

		public LoadMoreTask() {
			super(FindListFormActivity.this, FindListFormActivity.this.getResourceString(R.string.general_loading));
		}

		protected DataFromServer requestPage(Object... tags) {
			// Row numbers are 1-based and pageEnd is inclusive. If pageIndex is 1 and pageSize is
			// 10: pageStart = 1*10+1 = 11, pageIndex becomes 2, and pageEnd = 2*10 = 20.
			pageStart = pageIndex * pageSize + 1;
			pageIndex++;

			pageEnd = pageIndex * pageSize;
			// Slots 3 and 4 of the caller-supplied parameters carry the page range, so queryParams
			// must have at least five elements.
			queryParams[3] = pageStart;
			queryParams[4] = pageEnd;
			// 向服务端请求下一页数据
			DataFromClient otherInfoRequest = DataFromClient.newInstance().setProcessorId(1008).setJobDispatchId(3).setActionId(22)
					.setNewData(queryParams);
			// A blocking call, which is why it runs from doInBackground.
			DataFromServer result = ServiceRegistry.getInstance().getDefaultService().sendToServer(otherInfoRequest);
			return result;
		}

		@Override
		protected void onPostExecuteImpl(Object result) {
			if (result != null) {
				ArrayList<RosterElementEntity> resultList = (ArrayList<RosterElementEntity>) result;
				// Fewer than 10 rows means this was the last page, even though those rows are
				// still appended below.
				if (resultList.size() < 10) {
					pagination.markNoMoreData();
				}
				// An empty page rolls pageIndex back, so the range just asked for is requested
				// again next time.
				if (resultList.size() == 0) {
					pageIndex--;
				} else {
					friendList.addAll(resultList);
					adapter.notifyDataSetChanged();
				}
			} else {
				// A null result, such as a failed request, also undoes the increment made in
				// requestPage.
				pageIndex--;
			}
			// Called on every path, so the footer always leaves its loading state and can accept
			// another pull.
			pagination.notifyLoadMoreComplete();
		}

		@Override
		protected Object doInBackground(Object... paramArrayOfParams) {
			return requestPage(paramArrayOfParams);
		}

	}
}
