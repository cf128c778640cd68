/*
 * A card that looks a word up through ClientSession, shows its headword, pronunciation and
 * definition, and can store the shown word as a FavoriteWord of the user whose name ConfigManager
 * holds. searchWord resets the card and sends a SearchRequest. Both the answer handler and the
 * trailing lambda post their view changes, so the views are changed through the view's own message
 * queue. shown holds the last successful answer, and the add button is enabled only while it is
 * set; addWord depends on that.
 */
package com.zaldenix.toelflistening.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenix.core.common.network.ClientSession;
import com.zaldenix.core.common.network.IResponseReceiver;
import com.zaldenix.core.common.network.xml.Utility;
import com.zaldenix.core.common.network.xml.XmlSerializer;
import com.zaldenix.core.common.network.xml.kXMLElement;
import com.zaldenix.core.common.protocol.BaseHttpRequest;
import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.core.common.protocol.BaseXMLRequest;
import com.zaldenix.core.common.protocol.BaseXMLResponse;
import com.zaldenix.core.me.manager.ConfigManager;
import com.zaldenix.toelflistening.R;
import com.zaldenix.toelflistening.entity.FavoriteWord;
import com.zaldenix.toelflistening.protocol.ProtocolDef;
import com.zaldenix.toelflistening.sqlite.ZDBHelper;
import com.zaldenix.toelflistening.util.GetDeviceInfo;
import com.zaldenix.toelflistening.util.ToastUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Looks a word up on the server and shows it; the shown word can be added to the logged-in user's
 * favourite words.
 */
public class WordCard extends LinearLayout {
	private TextView wordView, pronView, defView;
	private Button addButton;
	/**
	 * The last answer whose result was "1". It is null while a lookup runs and after an unknown
	 * word, the same times addButton is disabled.
	 */
	private SearchResponse shown;

	public WordCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.wordcard, this);
		wordView = (TextView) findViewById(R.id.wordcard_word);
		pronView = (TextView) findViewById(R.id.wordcard_pron);
		defView = (TextView) findViewById(R.id.wordcard_def);
		addButton = (Button) findViewById(R.id.wordcard_add);
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addWord();
			}
		});
		findViewById(R.id.wordcard_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setVisibility(View.GONE);
			}
		});
	}

	public void searchWord(String word, String flg) {
		// Clearing shown and disabling the button before sending keeps addWord from saving the
		// previous word while this lookup runs.
		shown = null;
		wordView.setText(word);
		pronView.setText("");
		defView.setText(R.string.wordcard_searching);
		addButton.setEnabled(false);
		// The trailing lambda ignores e and only posts the check_network text into the definition
		// line.
		ClientSession.Instace().asynGetResponse(new SearchRequest(word, flg), new IResponseReceiver() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, int rspCookie) {
				// The cast holds because SearchRequest.createResponse builds a SearchResponse.
				final SearchResponse res = (SearchResponse) response;
				post(new Runnable() {
					@Override
					public void run() {
						show(res);
					}
				});
			}
		}, null, e -> post(() -> defView.setText(R.string.check_network)));
	}

	private void show(SearchResponse res) {
		// Any result other than "1", null included, counts as an unknown word: shown stays null
		// and the button stays disabled.
		if (!"1".equals(res.result)) {
			defView.setText(R.string.wordcard_unknown);
			return;
		}
		shown = res;
		// The server's key replaces the word that was typed.
		wordView.setText(res.key);
		// A null or empty pronunciation shows nothing; otherwise it is bracketed, so "ˈlektʃə"
		// becomes "[ˈlektʃə]".
		pronView.setText(res.pron == null || res.pron.length() == 0 ? "" : "[" + res.pron + "]");
		defView.setText(res.def);
		addButton.setEnabled(true);
	}

	private void addWord() {
		String userName = ConfigManager.Instance().loadString("userName");
		// No saved userName means nobody is logged in: the user is asked to log in and nothing is
		// saved.
		if (userName == null) {
			ToastUtil.showToast(getContext(), getContext().getString(R.string.wordcard_login));
			return;
		}
		FavoriteWord word = new FavoriteWord();
		word.userName = userName;
		// shown is not null here, because the button that calls addWord is enabled only after show
		// has stored an answer.
		word.Word = shown.key;
		word.pron = shown.pron;
		word.def = shown.def;
		word.CreateDate = new GetDeviceInfo(getContext()).getCurrentTime();
		// Pressing twice calls saveFavoriteWord twice with the same word.
		new ZDBHelper(getContext()).saveFavoriteWord(word);
		ToastUtil.showToast(getContext(), getContext().getString(R.string.wordcard_added));
	}

	/** Word lookup: the result, the word, its pronunciation and definition. */
	static class SearchRequest extends BaseXMLRequest {
		/**
		 * The word is URL-encoded as UTF-8, so "ice cream" becomes "ice+cream"; flg is appended as
		 * given, without encoding.
		 */
		SearchRequest(String word, String flg) {
			// Java supports UTF-8 on every platform, so the empty catch is not reached in
			// practice.
			try {
				word = URLEncoder.encode(word, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			// Every parameter travels in the query string, which is why fillBody writes nothing.
			setAbsoluteURI(ProtocolDef.REQUEST_URL_WORD + "?protocol=wordSearch&word=" + word + "&flg=" + flg);
		}

		@Override
		public BaseHttpResponse createResponse() {
			return new SearchResponse();
		}

		@Override
		protected void fillBody(XmlSerializer serializer) throws IOException {
		}
	}

	/**
	 * Holds the text of the body's result, key, pron and def tags.
	 */
	static class SearchResponse extends BaseXMLResponse {
		String result, key, pron, def;

		@Override
		protected boolean extractBody(kXMLElement headerElement, kXMLElement bodyElement) {
			result = Utility.getSubTagContent(bodyElement, "result");
			key = Utility.getSubTagContent(bodyElement, "key");
			pron = Utility.getSubTagContent(bodyElement, "pron");
			def = Utility.getSubTagContent(bodyElement, "def");
			// Always reports success; show decides from result whether the word was found.
			return true;
		}
	}
}
