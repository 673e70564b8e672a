/*
 * Vertical LinearLayout that puts an inflated pull-down header above its second child, a ListView,
 * and lets the user drag the header into view once the list is at its top. onLayout hides the
 * header with a negative top margin equal to its height and registers this view as the list's
 * touch listener. onTouch then moves that margin at half the finger distance and switches between
 * pull and release states. On lift it starts a RefreshTask or a PullBackTask with this view.
 * finishRefresh saves the time under a key built from refreshId, and the header text shows that
 * saved time.
 */
package com.lormevio.android.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormevio.android.R;
import com.lormevio.android.util.StringUtils;

public class RefreshableView extends LinearLayout implements View.OnTouchListener {
	/**
	 * 下拉状态
	 */
	private static final int STATUS_PULL_TO_REFRESH = 0;

	/**
	 * 释放立即刷新状态
	 */
	private static final int STATUS_RELEASE_TO_REFRESH = 1;

	/**
	 * 正在刷新状态
	 */
	static final int STATUS_REFRESHING = 2;

	/**
	 * 刷新完成或未刷新状态
	 */
	static final int STATUS_REFRESH_FINISHED = 3;

	/**
	 * 上次更新时间的字符串常量，用于作为SharedPreferences的键值
	 */
	private static final String UPDATED_AT = "updated_at";

	/**
	 * 下拉刷新的回调接口
	 */
	ActionCallback refreshListener;

	/**
	 * 用于存储上次更新时间
	 */
	private SharedPreferences prefs;

	/**
	 * 下拉头的View
	 */
	View header;

	/**
	 * 需要去下拉刷新的ListView
	 */
	private ListView listView;

	/**
	 * 刷新时显示的进度条
	 */
	private ProgressBar progressBar;

	/**
	 * 指示下拉和释放的箭头
	 */
	private ImageView arrowImage;

	/**
	 * 指示下拉和释放的文字描述
	 */
	private TextView descriptionText;

	/**
	 * 上次更新时间的文字描述
	 */
	private TextView updatedAtText;

	/**
	 * 下拉头的布局参数
	 */
	ViewGroup.MarginLayoutParams headerParams;

	/**
	 * 上次更新时间的毫秒值
	 */
	private long lastUpdated;

	/**
	 * 附加在上次更新时间键值后面的id
	 */
	private int refreshId = -1;

	/**
	 * 下拉头的隐藏的top margin
	 */
	int headerHiddenMargin;

	/**
	 * 下拉头各状态
	 */
	int state = STATUS_REFRESH_FINISHED;

	/**
	 * 记录上一次的状态是什么，避免进行重复操作
	 */
	private int lastState = state;

	/**
	 * 手指按下时的屏幕纵坐标
	 */
	private float startY;

	/**
	 * 下拉时touch move的最小距离
	 */
	private int touchSlop;

	/**
	 * 是否已加载过一次layout，这里onLayout中的初始化只需加载一次
	 */
	private boolean layoutInitialized;

	/**
	 * 当前是否可以下拉，只有ListView滚到头的时候才允许下拉
	 */
	private boolean ableToPull;

	/**
	 * 下拉刷新控件的构造函数，会在运行时动态添加一个下拉头的布局。
	 */
	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Inflated with no parent; addView then gives the header LinearLayout params, which are
		// MarginLayoutParams as onLayout's cast needs. It must be child 0, because onLayout takes
		// the list from index 1.
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, null, true);
		progressBar = (ProgressBar) header.findViewById(R.id.pull_progress_bar);
		arrowImage = (ImageView) header.findViewById(R.id.arrow);
		descriptionText = (TextView) header.findViewById(R.id.description);
		updatedAtText = (TextView) header.findViewById(R.id.updated_at);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// refreshId is still -1 here, so this first text reads the key ending in -1.
		updateLastUpdatedText();
		setOrientation(VERTICAL);
		addView(header, 0);
	}

	/**
	 * 进行一些关键性的初始化操作，比如：将下拉头向上偏移进行隐藏，给ListView注册touch事件。
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed && !layoutInitialized) {
			// Runs only on the first layout that reports a change. The header's height gives the
			// hidden margin: a 120px header sits at top margin -120.
			headerHiddenMargin = -header.getHeight();
			headerParams = (MarginLayoutParams) header.getLayoutParams();
			headerParams.topMargin = headerHiddenMargin;
			// The layout's second child must be a ListView, or this cast fails.
			listView = (ListView) getChildAt(1);
			
			listView.setOnTouchListener(this);
			layoutInitialized = true;
		}
	}

	/**
	 * 当ListView被触摸时调用，其中处理了各种下拉刷新的具体逻辑。
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Re-evaluated on every event, because the list may have scrolled since the last one.
		setIsAbleToPull(event);

		if (ableToPull) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				int offset = (int) (event.getRawY() - startY);
				// Upward or zero movement while the header is fully hidden is left to the list, so
				// it scrolls normally.
				if (!(offset <= 0 && headerParams.topMargin <= headerHiddenMargin)) {
					if (offset >= touchSlop && state != STATUS_REFRESHING) {
						// The state comes from the margin before this move is applied, so it lags
						// one event. A positive margin means the header has been pulled fully into
						// view.
						if (headerParams.topMargin > 0) {
							state = STATUS_RELEASE_TO_REFRESH;
						} else {
							state = STATUS_PULL_TO_REFRESH;
						}
						// The header moves by half the finger distance. With a 120px header, a
						// 300px drag gives 150 - 120 = 30, so the next move reports release to
						// refresh.
						headerParams.topMargin = offset / 2 + headerHiddenMargin;
						header.setLayoutParams(headerParams);
					} else {
						return false;
					}
				} else {
					return false;
				}
				break;
			// Any other action, such as ACTION_UP or ACTION_CANCEL, ends the pull. Release state
			// starts RefreshTask, and pull state starts PullBackTask.
			default:
				if (state == STATUS_RELEASE_TO_REFRESH) {
					new RefreshTask(this).execute();
				} else if (state == STATUS_PULL_TO_REFRESH) {
					new PullBackTask(this).execute();
				}
				break;
			}
			
			// While pulling, the event is consumed and the list's pressed and focus states are
			// cleared, so no row highlights during the drag.
			if (state == STATUS_PULL_TO_REFRESH || state == STATUS_RELEASE_TO_REFRESH) {
				updateState();
				listView.setPressed(false);
				listView.setFocusable(false);
				listView.setFocusableInTouchMode(false);
				// lastState is only updated here, which lets updateState skip repeated work for an
				// unchanged state.
				lastState = state;
				return true;
			}
		}
		return false;
	}

	/**
	 * 保存本次更新时间并隐藏下拉头。
	 */
	public void finishRefresh() {
		state = STATUS_REFRESH_FINISHED;
		// The key joins the constant and refreshId, e.g. updated_at7 for id 7. commit writes
		// synchronously before the header is pulled back.
		prefs.edit().putLong(UPDATED_AT + refreshId, System.currentTimeMillis()).commit();
		new PullBackTask(this).execute();
	}

	/**
	 * 设置下拉刷新的监听器。
	 * 
	 * @param refreshListener
	 *            下拉刷新的监听器。
	 * @param id
	 *            保存上次刷新时间时的键值id。
	 */
	public void setRefreshListener(ActionCallback refreshListener, int id) {
		this.refreshListener = refreshListener;
		this.refreshId = id;
	}

	/**
	 * 当前是否可以下拉，只有ListView滚到头的时候才允许下拉
	 */
	private void setIsAbleToPull(MotionEvent event) {
		View firstChild = listView.getChildAt(0);
		if (firstChild != null) {
			int firstVisiblePos = listView.getFirstVisiblePosition();
			if (firstVisiblePos == 0 && firstChild.getTop() == 0) {
				// startY resets when pulling first becomes possible, so the offset is measured
				// from where the list reached its top, not from the original touch.
				if (!ableToPull) {
					startY = event.getRawY();
				}
				ableToPull = true;
			} else {
				// Once the list leaves its top, any visible header is snapped back to hidden at
				// once.
				if (headerParams.topMargin != headerHiddenMargin) {
					headerParams.topMargin = headerHiddenMargin;
					header.setLayoutParams(headerParams);
				}
				ableToPull = false;
			}
		} else {
			// An empty list counts as being at its top.
			ableToPull = true;
		}
	}

	/**
	 * 更新下拉头中的信息。
	 */
	final void updateState() {
		if (lastState != state) {
			if (state == STATUS_PULL_TO_REFRESH) {
				descriptionText.setText(getResources().getString(R.string.pull_to_refresh));
				arrowImage.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				
				rotateArrow();
			} else if (state == STATUS_RELEASE_TO_REFRESH) {
				descriptionText.setText(getResources().getString(R.string.release_to_refresh));
				arrowImage.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				
				rotateArrow();
			} else if (state == STATUS_REFRESHING) {
				descriptionText.setText(getResources().getString(R.string.refreshing));
				progressBar.setVisibility(View.VISIBLE);
				
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.GONE);
			}
			updateLastUpdatedText();
		}
	}

	/**
	 * 更新箭头
	 */
	private void rotateArrow() {
		// The arrow turns from 180 to 360 degrees for the pull state and from 0 to 180 for
		// release, about its own centre. Fill-after keeps the end angle.
		float pivotX = arrowImage.getWidth() / 2f;
		float pivotY = arrowImage.getHeight() / 2f;
		float fromDegrees = 0f;
		float toDegrees = 0f;
		
		if (state == STATUS_PULL_TO_REFRESH) {
			fromDegrees = 180f;
			toDegrees = 360f;
		} else if (state == STATUS_RELEASE_TO_REFRESH) {
			fromDegrees = 0f;
			toDegrees = 180f;
		}
		
		RotateAnimation animation = new RotateAnimation(
				fromDegrees, toDegrees, pivotX, pivotY);
		animation.setDuration(100);
		animation.setFillAfter(true);
		arrowImage.startAnimation(animation);
	}

	/**
	 * 更新上次刷新时间
	 */
	private void updateLastUpdatedText() {
		// With no saved time for this key, the current time is shown.
		lastUpdated = prefs.getLong(UPDATED_AT + refreshId, System.currentTimeMillis());
		String timeText = StringUtils.formatTime(lastUpdated);
		updatedAtText.setText(getResources().getText(R.string.updated_at).toString() + timeText);
	}
	
	/**
	 * Blocks the calling thread. An interrupt is printed and otherwise ignored, so the sleep may
	 * end early.
	 */
	final void sleepFor(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
