/*
 * Fills the post screen from the shared DataManager.blogContent: subject, author, formatted date,
 * and the body rendered from HTML with tappable links.
 */
package com.zaldenix.toelflistening.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.zaldenix.toelflistening.R;
import com.zaldenix.toelflistening.adapter.BlogListAdapter;
import com.zaldenix.toelflistening.entity.BlogContent;
import com.zaldenix.toelflistening.manager.DataManager;
import com.zaldenix.toelflistening.widget.TitleBar;

/**
 * One news post: the one BlogList put in DataManager.blogContent, with the reply count from the intent.
 */
public class BlogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_content);
		// Read without a null check, so the post must be set before this activity starts.
		BlogContent blog = DataManager.Instance().blogContent;
		((TitleBar) findViewById(R.id.title_bar)).setTitleText(getString(R.string.blog_title));
		((TextView) findViewById(R.id.blog_subject)).setText(blog.subject);
		((TextView) findViewById(R.id.blog_author)).setText(blog.username);
		((TextView) findViewById(R.id.blog_date)).setText(BlogListAdapter.formatDate(blog.dateline));
		((TextView) findViewById(R.id.blog_replynum)).setText(
				getString(R.string.blog_replynum, getIntent().getStringExtra("replynum")));
		TextView message = (TextView) findViewById(R.id.blog_message);
		// A null message shows as empty text instead of going to Html.fromHtml.
		message.setText(blog.message == null ? "" : Html.fromHtml(blog.message));
		// Without this, links in the rendered HTML would show but not respond to taps.
		message.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
