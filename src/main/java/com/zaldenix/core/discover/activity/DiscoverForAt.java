/*
 * Screen that checks the stored login flag on every resume. When logged in, it loads the favourite
 * words for the stored user name from ZDBHelper into DataManager's shared favWordList and shows
 * the list; otherwise it shows the hint. The adapter holds no data of its own and reads
 * DataManager on each call, so the notifyDataSetChanged after the swap is what refreshes the rows.
 */
package com.zaldenix.core.discover.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.core.common.manager.AccountManager;
import com.zaldenix.core.me.manager.ConfigManager;
import com.zaldenix.toelflistening.R;
import com.zaldenix.toelflistening.entity.FavoriteWord;
import com.zaldenix.toelflistening.manager.DataManager;
import com.zaldenix.toelflistening.sqlite.ZDBHelper;

/**
 * The discover tab: the logged-in user's favourite words, or a line asking to log in.
 */
public class DiscoverForAt extends Activity {
	private TextView tvLoginHint;
	private ListView listView;
	private WordAdapter adapter = new WordAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover);
		tvLoginHint = (TextView) findViewById(R.id.discover_login_hint);
		listView = (ListView) findViewById(R.id.discover_list);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Done in onResume rather than onCreate, so a login finished on another screen shows up on
		// return.
		if (AccountManager.Instace(this).checkUserLogin()) {
			DataManager.Instance().favWordList = new ZDBHelper(this)
					.getFavoriteWords(ConfigManager.Instance().loadString("userName"));
			tvLoginHint.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			tvLoginHint.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		// Runs in both branches; when logged out the list is hidden, but any earlier words stay in
		// DataManager.
		adapter.notifyDataSetChanged();
	}

	private class WordAdapter extends BaseAdapter {
		public int getCount() {
			// A null list counts as empty, so getItem is not asked for a row before the first
			// load.
			return DataManager.Instance().favWordList == null ? 0 : DataManager.Instance().favWordList.size();
		}

		public FavoriteWord getItem(int position) {
			return DataManager.Instance().favWordList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused: a recycled view keeps its inflated layout, and only the three texts
			// are set again.
			if (convertView == null) {
				convertView = LayoutInflater.from(DiscoverForAt.this).inflate(R.layout.discover_word_item, parent, false);
			}
			FavoriteWord word = getItem(position);
			((TextView) convertView.findViewById(R.id.discover_word)).setText(word.Word);
			((TextView) convertView.findViewById(R.id.discover_pron)).setText(word.pron);
			((TextView) convertView.findViewById(R.id.discover_def)).setText(word.def);
			return convertView;
		}
	}
}
