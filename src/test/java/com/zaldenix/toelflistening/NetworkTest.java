package com.zaldenix.toelflistening;

import static org.junit.Assert.*;

import android.os.Looper;

import com.zaldenix.core.common.network.ClientSession;
import com.zaldenix.core.common.protocol.BaseHttpRequest;
import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.core.microclass.protocol.AddCreditsRequest;
import com.zaldenix.core.microclass.protocol.AddCreditsResponse;
import com.zaldenix.stub.StubServer;
import com.zaldenix.toelflistening.entity.StudyRecordInfo;
import com.zaldenix.toelflistening.entity.TestRecord;
import com.zaldenix.toelflistening.protocol.*;
import com.zaldenix.toelflistening.util.JsonUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

/** The request classes against the server replacement, and the response-only classes. */
public class NetworkTest extends HostTest {
	private StubServer server;

	@Before
	public void startServer() {
		server = StubServer.startOnce();
	}

	@SuppressWarnings("unchecked")
	private static <T> T call(BaseHttpRequest request) throws IOException {
		return (T) ClientSession.Instace().syncGetResponse(request);
	}

	private static <T> T last(List<T> list) {
		return list.get(list.size() - 1);
	}

	@Test
	public void blogListsComeNewestFirstAndAWrongSignIsRefused() throws Exception {
		BlogListResponseNew latest = call(new BlogListRequestNew("295544", "1", "2"));
		assertEquals(251, latest.result);
		assertEquals(2, latest.blogList.size());
		assertEquals("3004", latest.blogList.get(0).blogid);
		assertEquals("Five minutes a day with TPO lectures", latest.blogList.get(0).subject);
		BlogListResponse old = call(new BlogListRequest("295544", "2", "3"));
		assertEquals(251, old.result);
		assertEquals(1, old.blogList.size());
		assertEquals("3001", old.blogList.get(0).blogid);
		// the new request always asks for id 295544 but signs the id it was given
		BlogListResponseNew refused = call(new BlogListRequestNew("7", "1", "2"));
		assertEquals(0, refused.result);
		assertTrue(refused.blogList.isEmpty());
	}

	@Test
	public void studyRecordIsSignedAndKept() throws Exception {
		StudyRecordInfo sri = new StudyRecordInfo();
		sri.uid = "1001";
		sri.appId = "220";
		sri.BeginTime = "2024-05-01 10:00:00";
		sri.EndTime = "2024-05-01 10:05:00";
		sri.Lesson = "TPO1";
		sri.LessonId = "101 TPO1";
		sri.EndFlg = "1";
		sri.Device = "robolectric";
		sri.DeviceId = "dev";
		sri.TestNumber = "101";
		UploadStudyRecordResponse res = call(new UploadStudyRecordRequestNew(sri));
		assertEquals("1", res.result);
		Map<String, String> kept = last(server.studyRecords);
		assertEquals("2024-05-01 10:00:00", kept.get("BeginTime"));
		assertEquals("101", kept.get("LessonId"));
	}

	@Test
	public void testRecordsAreKeptAndSignedOnesEarnPoints() throws Exception {
		TestRecord record = new TestRecord();
		record.uid = "1001";
		record.LessonId = "101";
		record.TestNumber = 1;
		record.UserAnswer = "B";
		record.RightAnswer = "B";
		record.AnswerResult = 1;
		record.TestTime = "2024-05-01 10:01:00";
		ArrayList<TestRecord> records = new ArrayList<TestRecord>();
		records.add(record);
		String json = URLEncoder.encode(JsonUtil.buildJsonForTestRecord(records), "UTF-8");
		int before = server.testRecords.size();

		UploadTestRecordResponse signed = call(new UploadTestRecordRequest(json, "dev", "", "1001"));
		assertEquals("1", signed.result);
		assertEquals("20", signed.jiFen);
		UploadTestRecordResponse old = call(new UploadTestRecordRequestOld(json, "dev", "ToelfListening"));
		assertEquals("1", old.result);
		assertEquals("0", old.jiFen);
		assertEquals("1", ((UploadTestRecordResponse) call(new TestRecordRequestNew(json, "dev", "ToelfListening"))).result);
		assertEquals(before + 3, server.testRecords.size());
		assertEquals("B", last(server.testRecords).getString("UserAnswer"));
	}

	@Test
	public void mailIsInsertedThenDeleted() throws Exception {
		MailOpResponse inserted = call(new MailOpRequest("net-mail", "tom", "hi & bye", "", "1002"));
		assertEquals("1", inserted.result);
		assertEquals("1", inserted.total);
		assertEquals("hi & bye", last(server.mails).get("comment"));
		MailOpResponse deleted = call(new MailOpRequest("net-mail", last(server.mails).get("id")));
		assertEquals("1", deleted.result);
		assertEquals("0", deleted.total);
	}

	@Test
	public void billingAnswersUnpaidAndAdNamesItsImages() throws Exception {
		CheckAmountResponse amount = call(new CheckAmountRequest("1001"));
		assertEquals("0", amount.result);
		assertEquals("0", amount.amount);
		AdResponse ad = call(new AdRequest());
		assertEquals("2024-01-01", ad.adPicTime);
		assertEquals(server.url + "/ad/base.jpg", ad.basePicUrl);
	}

	@Test
	public void creditsComeOncePerTitle() throws Exception {
		AddCreditsResponse first = call(new AddCreditsRequest("net-share", "101", "19"));
		assertEquals(200, first.result);
		assertEquals(5, first.addcredit);
		assertEquals(5, first.totalcredit);
		AddCreditsResponse again = call(new AddCreditsRequest("net-share", "101", "49"));
		assertEquals(201, again.result);
		assertEquals(0, again.addcredit);
		assertEquals(5, again.totalcredit);
	}

	@Test
	public void exeProtocolAnswersOnAThreadWithoutLooper() throws Exception {
		final BlockingQueue<Object> got = new LinkedBlockingQueue<Object>();
		ProtocolResponse receiver = new ProtocolResponse() {
			@Override
			public void finish(BaseHttpResponse bhr) {
				got.add(Looper.myLooper() == null ? bhr : "looper");
			}

			@Override
			public void error() {
				got.add("error");
			}
		};
		ExeProtocol.exe(new MbTextRequest("2", "1"), receiver);
		MbTextResponse res = (MbTextResponse) got.poll(10, TimeUnit.SECONDS);
		assertEquals("1", res.result);
		assertEquals(2, res.mbTextList.size());
		assertEquals(2, res.mbTextList.get(1).TitleId);
		assertEquals(1, res.mbTextList.get(1).answer);
		ExeProtocol.exe(new BaseHttpRequest() {
			{
				setAbsoluteURI("http://app.zaldenix.com/nowhere");
			}

			@Override
			public BaseHttpResponse createResponse() {
				return new MbTextResponse();
			}
		}, receiver);
		assertEquals("error", got.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void responseOnlyClassesParseTheirBody() throws Exception {
		ViewCountPackResponse pack = new ViewCountPackResponse();
		assertTrue(pack.parse("{\"ResultCode\":\"1\"}"));
		assertEquals("1", pack.ResultCode);
		ViewCountPackResponse unreadable = new ViewCountPackResponse();
		assertTrue(unreadable.parse("<html>"));
		assertNull(unreadable.jsonBody);
		ViewCountTitleResponse title = new ViewCountTitleResponse();
		assertTrue(title.parse("{\"count\":3}"));
		assertEquals(3, title.jsonBody.getInt("count"));
		assertNull(title.ResultCode);
		assertTrue(new ViewCountTitleResponse().parse("<html>"));
		assertTrue(new ExpressionResponse().parse("{}"));
		assertTrue(new BlogExpressionResponse().parse("ok"));
	}
}
