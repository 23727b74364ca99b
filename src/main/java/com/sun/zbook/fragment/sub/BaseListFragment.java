/*
 * Gives list screens one loading flow: onCreate reads the keyword argument and calls initData;
 * onCreateView inflates the layout, finds the optional loading and error views, hides both, then
 * calls initViews and loadData. Answers to requests sent with requestListener come back through
 * setTips and the onLoadSuccess or onLoadError hooks, but only while the fragment is attached.
 * LoadTask lets a request be answered from a CacheStore before it goes to the network. A layout
 * may lack the tip views; setTips checks each for null.
 */
package com.sun.zbook.fragment.sub;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hunter.libs.http.HttpError;
import com.sun.zbook.R;
import com.sun.zbook.data.CacheStore;
import com.sun.zbook.fetch.HttpUtil;
import com.sun.zbook.fetch.Request;

/**
 * Base of the list screens. Subclasses fill in the hooks: initData (onCreate), initViews and
 * loadData (onCreateView), onLoadSuccess / onLoadError (the answer of a request sent with
 * requestListener as its listener) and reload (the retry button of the load-error view).
 */
public abstract class BaseListFragment extends Fragment implements View.OnClickListener {

	private int layoutId = 0;

	/** The "keyword" argument, or null. */
	protected String keyword = null;

	/** Page to load next, starting at 1. */
	protected int page = 1;

	/** Set once a load has succeeded. */
	protected boolean loaded = false;

	private View loadingView = null;
	private View errorView = null;

	/** Listener for this screen's requests; it hides the tips and calls the hooks. */
	protected Request.Listener requestListener = new Request.Listener() {
		@Override
		public void onSuccess(Request request) {
			// An answer that arrives after the fragment was removed is dropped, since the hooks
			// would touch views that are gone.
			if (!isAdded()) {
				return;
			}
			loaded = true;
			setTips(false, false);
			// request.result is whatever the request's parser produced; the subclass hook casts it
			// to its own type.
			onLoadSuccess(request.result);
		}

		@Override
		public void onError(Request request) {
			if (!isAdded()) {
				return;
			}
			// A screen that already shows data keeps it; only an empty one offers the retry.
			setTips(false, !loaded);
			onLoadError(request.error);
		}
	};

	protected BaseListFragment(int layoutId) {
		super();
		this.layoutId = layoutId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			keyword = bundle.getString("keyword");
		}
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(layoutId, container, false);
		loadingView = view.findViewById(R.id.pb_loading);
		errorView = view.findViewById(R.id.layout_load_error_tips);
		View retry = view.findViewById(R.id.btn_load_error_tips);
		// The retry button is optional; without it the error view offers no retry.
		if (retry != null) {
			retry.setOnClickListener(this);
		}
		setTips(false, false);
		// initViews runs before loadData, so a subclass's list is set up before its first load
		// starts.
		initViews(view);
		loadData();
		return view;
	}

	/** Shows the loading view and hides the load-error view. */
	protected void showLoading() {
		setTips(true, false);
	}

	private void setTips(boolean loading, boolean error) {
		if (loadingView != null) {
			loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
		}
		if (errorView != null) {
			errorView.setVisibility(error ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_load_error_tips) {
			showLoading();
			reload();
		}
	}

	protected void initData() {
	}

	protected void initViews(View view) {
	}

	protected abstract void loadData();

	protected abstract void onLoadSuccess(Object obj);

	protected abstract void onLoadError(HttpError error);

	protected abstract void reload();

	/**
	 * Answers a request from the cache when it holds the request's key (or url), and sends it
	 * otherwise; either way the request's listener hears of it on the main thread.
	 */
	protected class LoadTask extends AsyncTask<String, Integer, Object> {

		private Request request = null;

		private CacheStore dataSource = null;

		public LoadTask(Request request) {
			this(request, null);
		}

		public LoadTask(Request request, CacheStore dataSource) {
			this.request = request;
			this.dataSource = dataSource;
		}

		@Override
		protected Object doInBackground(String... params) {
			Object result = null;
			// Without a store or a parser nothing is read, result stays null, and the request goes
			// to the network.
			if (dataSource != null && request.parser != null) {
				String data = dataSource.getCache(request.key == null ? request.url : request.key);
				if (data != null) {
					// A parse that yields null also falls through to the network, the same as a
					// cache miss.
					result = request.parser.parseInBackground(data);
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result != null) {
				// A cache hit sets result and calls onSuccess here, skipping the network; with
				// requestListener this also sets loaded, as a network answer would.
				request.result = result;
				if (request.listener != null) {
					request.listener.onSuccess(request);
				}
			} else {
				// Sent from the main thread, so the task's handler reports back on it.
				HttpUtil.submitRequest(request);
			}
		}
	}
}
