/*
 * Shows each Answer as a question whose text goes through SubtitleSynView with the word callback,
 * followed by one tappable view per option line. The stored choice under TitleNum_QuesIndex is the
 * only record of what was picked: getRightNum, the highlights and the answer line all read it
 * back. A tap saves a TestRecord carrying the study record's identity and the time this adapter
 * was created, then redraws.
 */
package com.zaldenix.toelflistening.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenix.toelflistening.R;
import com.zaldenix.toelflistening.entity.Answer;
import com.zaldenix.toelflistening.entity.Explain;
import com.zaldenix.toelflistening.entity.StudyRecordInfo;
import com.zaldenix.toelflistening.entity.TestRecord;
import com.zaldenix.toelflistening.sqlite.ZDBHelper;
import com.zaldenix.toelflistening.util.GetDeviceInfo;
import com.zaldenix.toelflistening.util.TestLibSPUtils;
import com.zaldenix.toelflistening.widget.subtitle.SubtitleSynView;
import com.zaldenix.toelflistening.widget.subtitle.TextPageSelectTextCallBack;

import java.util.ArrayList;

/**
 * A title's questions, each with its options (AnswerText, one a line "A. ..."). A tapped option is
 * kept in TestLibSPUtils and saved as a test record waiting for upload. compareAnswer shows the
 * right answers, wants the explains as well.
 */
public class TitleQuestionAdapter extends BaseAdapter {
	/**
	 * Backgrounds for the picked option while answering, and for right and wrong options once
	 * answers are compared.
	 */
	private static final int CHOSEN = Color.rgb(0xBB, 0xDE, 0xFB);
	private static final int RIGHT = Color.rgb(0xC8, 0xE6, 0xC9);
	private static final int WRONG = Color.rgb(0xFF, 0xCD, 0xD2);
	public ArrayList<Answer> answerList;
	public ArrayList<Explain> explainList;
	public String beginTime;
	private Context mContext;
	private TextPageSelectTextCallBack tp;
	private StudyRecordInfo studyRecordInfo;
	private boolean wants;
	private boolean compareAnswer;
	private GetDeviceInfo deviceInfo;

	public TitleQuestionAdapter(Context context, ArrayList<Answer> answerList, ArrayList<Explain> explainList,
			String packName, TextPageSelectTextCallBack tp, StudyRecordInfo studyRecordInfo, boolean wants,
			boolean compareAnswer, int position) {
		mContext = context;
		this.answerList = answerList;
		this.explainList = explainList;
		this.tp = tp;
		this.studyRecordInfo = studyRecordInfo;
		this.wants = wants;
		this.compareAnswer = compareAnswer;
		deviceInfo = new GetDeviceInfo(context);
		// Taken once at construction, so every record from this adapter shares the same begin
		// time.
		beginTime = deviceInfo.getCurrentTime();
	}

	/** How many questions of the title have the right option chosen. */
	public int getRightNum() {
		int right = 0;
		for (Answer answer : answerList) {
			// answer.Answer is the receiver, so an unanswered question, whose choice is null,
			// counts as wrong.
			if (answer.Answer.equals(chosen(answer))) {
				right++;
			}
		}
		return right;
	}

	private String chosen(Answer answer) {
		// The key joins TitleNum and QuesIndex with an underscore: title 12, question 3 gives
		// 12_3.
		return TestLibSPUtils.getString(mContext, answer.TitleNum + "_" + answer.QuesIndex);
	}

	private void choose(Answer answer, String option) {
		TestLibSPUtils.putString(mContext, answer.TitleNum + "_" + answer.QuesIndex, option);
		TestRecord record = new TestRecord();
		record.uid = studyRecordInfo.uid;
		record.appId = studyRecordInfo.appId;
		record.appName = studyRecordInfo.appName;
		record.LessonId = studyRecordInfo.LessonId;
		record.TestNumber = answer.TitleNum;
		record.testindex = answer.QuesIndex;
		record.UserAnswer = option;
		record.RightAnswer = answer.Answer;
		record.AnswerResult = option.equals(answer.Answer) ? 1 : 0;
		record.BeginTime = beginTime;
		record.TestTime = deviceInfo.getCurrentTime();
		record.IsUpload = false;
		new ZDBHelper(mContext).saveTestRecord(record);
		// Redraws so the tapped option gets its highlight.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return answerList.size();
	}

	@Override
	public Object getItem(int position) {
		return answerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.title_question_item, parent, false);
		}
		final Answer answer = answerList.get(position);
		SubtitleSynView.setWords((TextView) convertView.findViewById(R.id.question_text),
				answer.QuesIndex + ". " + answer.QuesText, tp);
		String chosen = chosen(answer);
		LinearLayout options = (LinearLayout) convertView.findViewById(R.id.question_options);
		// Options are rebuilt on every bind, because a recycled row still holds the previous
		// question's options.
		options.removeAllViews();
		for (String line : answer.AnswerText.split("\n")) {
			// The option letter is the line's first character, so "B. ..." gives B; every line
			// must therefore hold at least one character.
			final String option = line.substring(0, 1);
			TextView optionView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_question_option,
					options, false);
			optionView.setText(line);
			// When comparing, the right option is always marked right, even if chosen, and a
			// different chosen option is marked wrong: right answer B with C chosen marks B right
			// and C wrong. Without comparing, only the choice is marked.
			if (compareAnswer && option.equals(answer.Answer)) {
				optionView.setBackgroundColor(RIGHT);
			} else if (option.equals(chosen)) {
				optionView.setBackgroundColor(compareAnswer ? WRONG : CHOSEN);
			}
			// Taps stay active in compare mode as well, and each one saves another record.
			optionView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					choose(answer, option);
				}
			});
			options.addView(optionView);
		}
		TextView answerView = (TextView) convertView.findViewById(R.id.question_answer);
		answerView.setVisibility(compareAnswer ? View.VISIBLE : View.GONE);
		// An unanswered question shows - in place of the chosen option.
		answerView.setText(mContext.getString(R.string.question_answer, answer.Answer, chosen == null ? "-" : chosen));
		TextView explainView = (TextView) convertView.findViewById(R.id.question_explain);
		explainView.setVisibility(View.GONE);
		// Every explain is scanned; if several match the question the last one shown wins, and
		// none appear unless wants is set.
		for (Explain explain : explainList) {
			if (wants && explain.QuesIndex == answer.QuesIndex) {
				explainView.setText(explain.Explain);
				explainView.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
}
